#!/bin/bash
# Starts PostgreSQL and creates the role and the database mac5855 with its schema where they are missing.
set -e
cd "$(dirname "$0")"
command -v pg_ctlcluster >/dev/null || { apt-get update && apt-get install -y postgresql; }
service postgresql start
sql() { runuser -u postgres -- psql -tAc "$1"; }
[ "$(sql "select 1 from pg_roles where rolname = 'mac5855'")" = 1 ] || sql "create role mac5855 login password 'mac5855'"
[ "$(sql "select 1 from pg_database where datname = 'mac5855'")" = 1 ] || sql "create database mac5855 owner mac5855"
export PGPASSWORD=mac5855
[ "$(psql -h localhost -U mac5855 -tAc "select to_regclass('usuarios') is not null")" = t ] || psql -h localhost -U mac5855 -q -v ON_ERROR_STOP=1 -f schema.sql
