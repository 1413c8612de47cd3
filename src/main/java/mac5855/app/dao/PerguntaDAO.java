/*
 * Extends the Integer-keyed contract for Pergunta with category and title searches, vote counting,
 * and per-user favorites keyed by email.
 */
package mac5855.app.dao;

import mac5855.app.models.Pergunta;

public interface PerguntaDAO extends GenericDAO<Pergunta, Integer> {

	Pergunta[] findByCategoriaId(int id);
	
	void vote(int id, boolean voteThrough);

	void addFavorite(int id, String userEmail);
	
	boolean isFavorite(int id, String userEmail);

	Pergunta[] findAllByTituloAndCategoria(String titulo, Integer categoria_id);
}
