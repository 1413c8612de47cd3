/*
 * Mutable model of a user account with email, password senha, type tipo and last login time, all
 * filled by JdbcUsuarioDAO from a usuarios row.
 */
package mac5855.app.models;

import java.util.Date;

public class Usuario {
	private String email;
	private String senha;
	private String tipo;
	/**
	 * Null until set; updateLastLogon needs it set.
	 */
	private Date ultimoLogin;

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getSenha() {
		return senha;
	}

	public void setSenha(String senha) {
		this.senha = senha;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	public Date getUltimoLogin() {
		return ultimoLogin;
	}

	public void setUltimoLogin(Date ultimoLogin) {
		this.ultimoLogin = ultimoLogin;
	}
}
