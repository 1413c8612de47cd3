/*
 * Mutable model of a question: id, titulo, date, positive and negative vote counts, and links to
 * its Categoria and Usuario. Every field is a plain getter and setter pair with no validation.
 */
package mac5855.app.models;

import java.util.Date;

public class Pergunta {
	private int id;
	private String titulo;
	private Date data;
	/**
	 * Up and down votes are two separate counts; nothing here derives a net score, so a caller
	 * wanting one subtracts, e.g. 7 and 2 give 5.
	 */
	private int votoPositivo;
	private int votoNegativo;
	private Categoria categoria;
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

	public Categoria getCategoria() {
		return categoria;
	}

	public void setCategoria(Categoria categoria) {
		this.categoria = categoria;
	}

	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}
}
