/*
 * Mutable model of a report: an id, a reason text in motivo, a date, and references to the
 * Pergunta, Resposta and Usuario it involves. Every field is a plain getter and setter pair with
 * no validation.
 */
package mac5855.app.models;

import java.util.Date;

public class Denuncia {
	private int id;
	private String motivo;
	private Date data;
	/**
	 * The question, answer and user are held as whole objects rather than ids, and each stays null
	 * until its setter is called.
	 */
	private Pergunta pergunta;
	private Resposta resposta;
	private Usuario usuario;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getMotivo() {
		return motivo;
	}

	public void setMotivo(String motivo) {
		this.motivo = motivo;
	}

	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	public Pergunta getPergunta() {
		return pergunta;
	}

	public void setPergunta(Pergunta pergunta) {
		this.pergunta = pergunta;
	}

	public Resposta getResposta() {
		return resposta;
	}

	public void setResposta(Resposta resposta) {
		this.resposta = resposta;
	}

	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}
}
