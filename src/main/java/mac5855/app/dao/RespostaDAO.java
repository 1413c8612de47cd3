/*
 * Extends the Integer-keyed contract for Resposta with lookup by parent Pergunta and vote
 * counting.
 */
package mac5855.app.dao;

import mac5855.app.models.Pergunta;
import mac5855.app.models.Resposta;

public interface RespostaDAO extends GenericDAO<Resposta, Integer> {

	Resposta[] findByPergunta(Pergunta pergunta);

	void vote(int id, boolean voteThrough);

}
