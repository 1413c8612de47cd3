/*
 * Mutable model of an answer, shaped like Pergunta but linked to the Pergunta it answers instead
 * of a Categoria. Every field is a plain getter and setter pair with no validation.
 */
package mac5855.app.models;

import java.util.Date;

public class Resposta {
	private int id;
	private String titulo;
	private Date data;
	/**
	 * Both vote counts start at zero and are only changed through their setters; no net total is
	 * kept.
	 */
	private int votoPositivo;
	private int votoNegativo;
	/**
	 * Holds the whole question object, not its id; null until setPergunta is called.
	 */
	private Pergunta pergunta;
	private Usuario usuario;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitulo() {
		return titulo;
	}

	public void setTitulo(String titulo) {
		this.titulo = titulo;
	}

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public int getVotoPositivo() {
		return votoPositivo;
	}

	public void setVotoPositivo(int votoPositivo) {
		this.votoPositivo = votoPositivo;
	}

	public int getVotoNegativo() {
		return votoNegativo;
	}

	public void setVotoNegativo(int votoNegativo) {
		this.votoNegativo = votoNegativo;
	}

	public Pergunta getPergunta() {
		return pergunta;
	}

	public void setPergunta(Pergunta pergunta) {
		this.pergunta = pergunta;
	}

	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}
}
