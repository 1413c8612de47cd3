/*
 * Adds per-Pergunta and per-Resposta Denuncia counts to the generic Integer-keyed contract.
 */
package mac5855.app.dao;

import mac5855.app.models.Denuncia;

public interface DenunciaDAO extends GenericDAO<Denuncia, Integer> {

	int findNumDenunciasPergunta(Integer id);
	
	int findNumDenunciasResposta(Integer id);

}
