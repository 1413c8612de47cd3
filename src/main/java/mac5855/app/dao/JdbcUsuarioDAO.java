/*
 * Looks up users in the usuarios table and records their last login. The public lookups funnel
 * into findAllWhere, which appends a condition to a select, binds string values in order and maps
 * email, senha, tipo and ultimo_login onto Usuario objects. find builds on findByEmail to match
 * email and password, and every query opens and releases its own connection via JdbcDAOFactory.
 */
package mac5855.app.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

import mac5855.app.models.Usuario;

public class JdbcUsuarioDAO implements UsuarioDAO {

	@Override
	public void create(Usuario newInstance) {
		
	}

	@Override
	public void update(Usuario transientObject) {
		
	}

	@Override
	public void delete(String id) {
		
	}

	@Override
	public Usuario findById(String id) {
		return null;
	}

	@Override
	public Usuario[] findAll() {
		return null;
	}

	@Override
	public Usuario find(Usuario object) {
		Usuario usuario = findByEmail(object.getEmail());
		// Null comes back both for an unknown email and for a wrong password, so callers can't
		// tell the two apart.
		if (usuario != null && usuario.getSenha().equals(object.getSenha())) {
			return usuario;
		}
		return null;
	}

	@Override
	public void updateLastLogon(Usuario usuario) {
		Connection conn = JdbcDAOFactory.createConnection();

		try {
			PreparedStatement stmt = conn.prepareStatement("update usuarios set ultimo_login = ? where email = ?");
			// ultimoLogin must be set; its millisecond value is copied into a SQL Timestamp.
			stmt.setTimestamp(1, new Timestamp(usuario.getUltimoLogin().getTime()));
			stmt.setString(2, usuario.getEmail());
			// Zero matching rows is not an error; the update just changes nothing.
			stmt.executeUpdate();
			stmt.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		JdbcDAOFactory.releaseConnection(conn);
	}

	@Override
	public Usuario findByEmail(String email) {
		Usuario[] usuarios = findAllWhere("email = ?", email);
		// If several rows share the email, the first one the database returns wins.
		return usuarios.length > 0 ? usuarios[0] : null;
	}

	@Override
	public Usuario[] findAllByEmailOrNomeAndTipo(String emailOrNome, String tipo) {
		// Wraps the text for a substring match: "ana" becomes "%ana%", bound to both email and
		// nome; a null emailOrNome gives "%null%".
		String texto = "%" + emailOrNome + "%";
		if (tipo != null) {
			// The parentheses keep the or inside the and, and three values are bound instead of
			// two.
			return findAllWhere("(email like ? or nome like ?) and tipo = ?", texto, texto, tipo);
		}
		return findAllWhere("email like ? or nome like ?", texto, texto);
	}

	private Usuario[] findAllWhere(String where, String... valores) {
		Connection conn = JdbcDAOFactory.createConnection();
		List<Usuario> usuarios = new ArrayList<Usuario>();

		try {
			PreparedStatement stmt = conn.prepareStatement("select * from usuarios where " + where);
			// JDBC placeholders are 1-based, so valores[0] goes to parameter 1; the number of
			// values must match the ? marks in where.
			for (int i = 0; i < valores.length; i++) {
				stmt.setString(i + 1, valores[i]);
			}
			ResultSet rs = stmt.executeQuery();
			while(rs.next()) {
				Usuario usuario = new Usuario();
				usuario.setEmail(rs.getString("email"));
				usuario.setSenha(rs.getString("senha"));
				usuario.setTipo(rs.getString("tipo"));
				usuario.setUltimoLogin(rs.getTimestamp("ultimo_login"));
				usuarios.add(usuario);
			}
			rs.close();
			stmt.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		JdbcDAOFactory.releaseConnection(conn);

		return usuarios.toArray(new Usuario[usuarios.size()]);
	}

}
