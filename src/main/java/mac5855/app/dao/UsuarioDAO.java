/*
 * String-keyed contract for Usuario, adding lookup by email, a combined email-or-nome filter by
 * tipo, and last-logon updates.
 */
package mac5855.app.dao;

import mac5855.app.models.Usuario;

public interface UsuarioDAO extends GenericDAO<Usuario, String> {

	void updateLastLogon(Usuario usuario);
	
	Usuario findByEmail(String email);

	Usuario[] findAllByEmailOrNomeAndTipo(String emailOrNome, String tipo);

}
