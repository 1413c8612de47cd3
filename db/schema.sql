create table usuarios (
	email varchar(255) primary key,
	senha varchar(255) not null,
	nome varchar(255),
	tipo varchar(20) not null,
	ultimo_login timestamp not null
);

create table categorias (
	id serial primary key,
	nome varchar(255) not null
);

create table perguntas (
	id serial primary key,
	titulo text not null,
	data date not null,
	voto_positivo integer not null default 0,
	voto_negativo integer not null default 0,
	usuario_id varchar(255) not null references usuarios,
	categoria_id integer not null references categorias
);

create table respostas (
	id serial primary key,
	titulo text not null,
	data date not null,
	voto_positivo integer not null default 0,
	voto_negativo integer not null default 0,
	usuario_id varchar(255) not null references usuarios,
	pergunta_id integer not null references perguntas on delete cascade
);

create table denuncias (
	id serial primary key,
	motivo text,
	data date not null,
	usuario_id varchar(255) not null references usuarios,
	pergunta_id integer references perguntas on delete cascade,
	resposta_id integer references respostas on delete cascade
);

create table favoritos (
	pergunta_id integer not null references perguntas on delete cascade,
	usuario_id varchar(255) not null references usuarios
);

insert into usuarios (email, senha, nome, tipo, ultimo_login) values
	('usuario@mac5855.br', 'usuario', 'Usuário', 'usuario', '2000-01-01'),
	('admin@mac5855.br', 'admin', 'Administrador', 'admin', '2000-01-01');

insert into categorias (nome) values ('Java'), ('Banco de dados'), ('Web');
