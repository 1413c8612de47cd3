/*
 * Reads categories from the categorias table over JDBC. Each query opens its own connection from
 * JdbcDAOFactory, maps every row to a Categoria through the id and nome columns, and hands the
 * connection back through releaseConnection after the try block, once any SQLException has been
 * printed.
 */
package mac5855.app.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import mac5855.app.models.Categoria;

public class JdbcCategoriaDAO implements CategoriaDAO {

	@Override
	public void create(Categoria newInstance) {
		
	}

	@Override
	public void update(Categoria transientObject) {
		
	}

	@Override
	public void delete(Integer id) {
		
	}

	@Override
	public Categoria findById(Integer id) {
		return null;
	}

	@Override
	public Categoria[] findAll() {
		Connection conn = JdbcDAOFactory.createConnection();
		List<Categoria> categorias = new ArrayList<Categoria>();

		try {
			PreparedStatement stmt = conn.prepareStatement("select * from categorias");
			ResultSet rs = stmt.executeQuery();
			// The query has no order by, so rows come back in whatever order the database chooses;
			// an empty table gives a zero-length array, not null.
			while(rs.next()) {
				Categoria categoria = new Categoria();
				categoria.setId(rs.getInt("id"));
				categoria.setNome(rs.getString("nome"));
				categorias.add(categoria);
			}
			rs.close();
			stmt.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		JdbcDAOFactory.releaseConnection(conn);

		return categorias.toArray(new Categoria[categorias.size()]);
	}

	@Override
	public Categoria find(Categoria object) {
		Connection conn = JdbcDAOFactory.createConnection();

		Categoria categoria = null;
		try {
			PreparedStatement stmt = conn.prepareStatement("select * from categorias where id = ?");
			// Only the id of the probe object is used, its nome is ignored; a missing row or a
			// SQLException leaves categoria null, which is returned.
			stmt.setInt(1, object.getId());
			ResultSet rs = stmt.executeQuery();
			if (rs.next()) {
				categoria = new Categoria();
				categoria.setId(rs.getInt("id"));
				categoria.setNome(rs.getString("nome"));
			}
			rs.close();
			stmt.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		JdbcDAOFactory.releaseConnection(conn);

		return categoria;
	}

}
