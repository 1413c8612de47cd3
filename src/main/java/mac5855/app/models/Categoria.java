/*
 * Mutable data holder for a category with a numeric id and a name, nome, both filled by
 * JdbcCategoriaDAO.
 */
package mac5855.app.models;

public class Categoria {
	private int id;
	private String nome;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}
}
