/*
 * Maps Pergunta rows in the perguntas table, plus the favoritos link table, to and from objects
 * over JDBC. Methods that reach the database open a connection through
 * JdbcDAOFactory.createConnection and release it before returning. create wraps a SQLException and
 * rethrows it; the other methods print it and return their default. Rows read back become a
 * Pergunta by the same steps: scalar columns copied, then the Categoria resolved through
 * CategoriaDAO.find and the author through UsuarioDAO.findByEmail, each reached via
 * DAOFactory.getDAOFactory(JDBC). Votes are two counters, voto_positivo and voto_negativo, that
 * vote increments.
 */
package mac5855.app.dao;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import mac5855.app.models.Categoria;
import mac5855.app.models.Pergunta;
import mac5855.app.models.Usuario;

public class JdbcPerguntaDAO implements PerguntaDAO {
	
	@Override
	public void create(Pergunta newInstance) {
		Connection conn = null;
		conn = JdbcDAOFactory.createConnection();

		try {
			// The vote columns are not written here, so new rows start with whatever the table
			// gives voto_positivo and voto_negativo.
			PreparedStatement stmt = conn.prepareStatement("insert into perguntas (titulo, data, usuario_id, categoria_id) " +
					"values (?,?,?,?)");
			stmt.setString(1, newInstance.getTitulo());
			stmt.setDate(2, new Date(newInstance.getData().getTime()));
			// The author is stored by email in usuario_id, which is why readers resolve it with
			// findByEmail.
			stmt.setString(3, newInstance.getUsuario().getEmail());
			stmt.setInt(4, newInstance.getCategoria().getId());
			stmt.execute();
			stmt.close();
		} catch (SQLException e) {
			// Released before rethrowing, since the throw bypasses the release after the try
			// block.
			JdbcDAOFactory.releaseConnection(conn);
			throw new RuntimeException(e);
		}
		System.out.println("Gravado!");
		JdbcDAOFactory.releaseConnection(conn);		
	}

	@Override
	public void update(Pergunta transientObject) {
		
	}

	@Override
	public void delete(Integer id) {
		Connection conn = null;
		conn = JdbcDAOFactory.createConnection();

		// A SQLException is printed, not propagated; the connection is released either way.
		try {
			PreparedStatement stmt = conn.prepareStatement("delete from perguntas where id = ?");
			stmt.setInt(1, id);
			stmt.execute();
			stmt.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		System.out.println("Gravado!");
		JdbcDAOFactory.releaseConnection(conn);
		
	}

	@Override
	public Pergunta findById(Integer id) {
		Connection conn = JdbcDAOFactory.createConnection();
		
		Pergunta pergunta = null;
		try {
			PreparedStatement stmt = conn.prepareStatement("select * from perguntas where id = ?");
			stmt.setInt(1, id);
			ResultSet rs = stmt.executeQuery();
			// No matching id leaves pergunta null, which is what callers receive for an unknown
			// id.
			if (rs.next()) {
				pergunta = new Pergunta();
				pergunta.setId(rs.getInt("id"));
				pergunta.setTitulo(rs.getString("titulo"));
				pergunta.setData(rs.getDate("data"));
				pergunta.setVotoPositivo(rs.getInt("voto_positivo"));
				pergunta.setVotoNegativo(rs.getInt("voto_negativo"));
				// Only the id is set here; categoriaDAO.find returns the full Categoria for it,
				// and getDAOFactory builds a new JdbcDAOFactory on each call.
				Categoria categoria = new Categoria();
				categoria.setId(rs.getInt("categoria_id"));
				CategoriaDAO categoriaDAO = DAOFactory.getDAOFactory(DAOFactory.JDBC).getCategoriaDAO();
				categoria = categoriaDAO.find(categoria);
				pergunta.setCategoria(categoria);
				UsuarioDAO usuarioDAO = DAOFactory.getDAOFactory(DAOFactory.JDBC).getUsuarioDAO();
				Usuario usuario = usuarioDAO.findByEmail(rs.getString("usuario_id"));
				pergunta.setUsuario(usuario);
			}
			rs.close();
			stmt.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		JdbcDAOFactory.releaseConnection(conn);
		
		return pergunta;
	}

	@Override
	public Pergunta[] findAll() {
		Connection conn = JdbcDAOFactory.createConnection();
		// Rows are collected in a list and copied into an array of exact size at the end.
		List<Pergunta> perguntas = new ArrayList<Pergunta>();
				
		try {
			PreparedStatement stmt = conn.prepareStatement("select * from perguntas");
			ResultSet rs = stmt.executeQuery();
			while(rs.next()) {
				Pergunta pergunta = new Pergunta();
				pergunta.setId(rs.getInt("id"));
				pergunta.setTitulo(rs.getString("titulo"));
				pergunta.setData(rs.getDate("data"));
				pergunta.setVotoPositivo(rs.getInt("voto_positivo"));
				pergunta.setVotoNegativo(rs.getInt("voto_negativo"));
				Categoria categoria = new Categoria();
				categoria.setId(rs.getInt("categoria_id"));
				CategoriaDAO categoriaDAO = DAOFactory.getDAOFactory(DAOFactory.JDBC).getCategoriaDAO();
				categoria = categoriaDAO.find(categoria);
				pergunta.setCategoria(categoria);
				UsuarioDAO usuarioDAO = DAOFactory.getDAOFactory(DAOFactory.JDBC).getUsuarioDAO();
				Usuario usuario = usuarioDAO.findByEmail(rs.getString("usuario_id"));
				pergunta.setUsuario(usuario);
				perguntas.add(pergunta);
			}
			rs.close();
			stmt.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		JdbcDAOFactory.releaseConnection(conn);
		
		// A failed query is printed, so the array holds the rows mapped before the failure,
		// possibly none.
		return perguntas.toArray(new Pergunta[perguntas.size()]);
	}

	@Override
	public Pergunta find(Pergunta object) {
		return null;
	}

	@Override
	public Pergunta[] findByCategoriaId(int id) {
		Connection conn = JdbcDAOFactory.createConnection();
		List<Pergunta> perguntas = new ArrayList<Pergunta>();
				
		try {
			// Same row mapping as findAll, restricted to one categoria_id; an unknown id yields an
			// empty array.
			PreparedStatement stmt = conn.prepareStatement("select * from perguntas where categoria_id = ?");
			stmt.setInt(1, id);
			ResultSet rs = stmt.executeQuery();
			while(rs.next()) {
				Pergunta pergunta = new Pergunta();
				pergunta.setId(rs.getInt("id"));
				pergunta.setTitulo(rs.getString("titulo"));
				pergunta.setData(rs.getDate("data"));
				pergunta.setVotoPositivo(rs.getInt("voto_positivo"));
				pergunta.setVotoNegativo(rs.getInt("voto_negativo"));
				Categoria categoria = new Categoria();
				categoria.setId(rs.getInt("categoria_id"));
				CategoriaDAO categoriaDAO = DAOFactory.getDAOFactory(DAOFactory.JDBC).getCategoriaDAO();
				categoria = categoriaDAO.find(categoria);
				pergunta.setCategoria(categoria);
				UsuarioDAO usuarioDAO = DAOFactory.getDAOFactory(DAOFactory.JDBC).getUsuarioDAO();
				Usuario usuario = usuarioDAO.findByEmail(rs.getString("usuario_id"));
				pergunta.setUsuario(usuario);
				perguntas.add(pergunta);
			}
			rs.close();
			stmt.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		JdbcDAOFactory.releaseConnection(conn);
		
		return perguntas.toArray(new Pergunta[perguntas.size()]);
	}

	@Override
	public void vote(int id, boolean voteThrough) {
		Connection conn = JdbcDAOFactory.createConnection();
		// The column name is concatenated into the SQL, but it only ever takes one of these two
		// fixed literals.
		String column = voteThrough ? "voto_positivo" : "voto_negativo";
				
		try {
			PreparedStatement stmt = conn.prepareStatement("select "+column+" from perguntas where id = ?");
			stmt.setInt(1, id);
			ResultSet rs = stmt.executeQuery();
			// Read-then-write increment: for example, a voto_positivo of 4 becomes 5. If no row
			// has this id, nothing is updated.
			if (rs.next()) {
				int pontos = rs.getInt(1);
				// Closed before the statement variable is reused for the update.
				rs.close();
				stmt.close();
				
				stmt = conn.prepareStatement("update perguntas set "+column+" = ? where id = ?");
				stmt.setInt(1, pontos+1);
				stmt.setInt(2, id);
				stmt.executeUpdate();
				stmt.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		JdbcDAOFactory.releaseConnection(conn);		
	}

	@Override
	public void addFavorite(int id, String userEmail) {
		Connection conn = null;
		conn = JdbcDAOFactory.createConnection();

		try {
			// Adds one favoritos row linking pergunta_id to the user's email; a SQLException is
			// printed, not thrown.
			PreparedStatement stmt = conn.prepareStatement("insert into favoritos (pergunta_id, usuario_id) " +
					"values (?,?)");
			stmt.setInt(1, id);
			stmt.setString(2, userEmail);
			stmt.execute();
			stmt.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		System.out.println("Gravado!");
		JdbcDAOFactory.releaseConnection(conn);				
	}

	@Override
	public boolean isFavorite(int id, String userEmail) {
		Connection conn = JdbcDAOFactory.createConnection();
		// Stays false when no row matches or the query fails.
		boolean isFav = false;
		
		try {
			PreparedStatement stmt = conn.prepareStatement("select * from favoritos where usuario_id = ? and pergunta_id = ?");
			stmt.setString(1, userEmail);
			stmt.setInt(2, id);
			System.out.println(stmt.toString());
			ResultSet rs = stmt.executeQuery();
			// Any matching favoritos row is enough; its columns are not read.
			if(rs.next()) {
				isFav = true;
			}
			rs.close();
			stmt.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		JdbcDAOFactory.releaseConnection(conn);
		
		return isFav;
	}

	@Override
	public Pergunta[] findAllByTituloAndCategoria(String titulo, Integer categoria_id) {
		Connection conn = JdbcDAOFactory.createConnection();
		List<Pergunta> perguntas = new ArrayList<Pergunta>();
		
		try {
			// The extra filter and its parameter appear together, so placeholder 2 exists only
			// when it is bound. For titulo "java" and categoria_id 3 the query matches titulo like
			// '%java%' and categoria_id = 3; with a null categoria_id only the title filter
			// applies.
			String sql = categoria_id != null ? " and categoria_id = ?" : "";
			PreparedStatement stmt = conn.prepareStatement("select * from perguntas where titulo like ?" + sql);
			// Wildcards on both sides match titulo anywhere in the title; % or _ inside titulo
			// also act as wildcards.
			stmt.setString(1, "%"+titulo+"%");
			if (categoria_id != null) {
				stmt.setInt(2, categoria_id);
			}
			ResultSet rs = stmt.executeQuery();
			while(rs.next()) {
				Pergunta pergunta = new Pergunta();
				pergunta.setId(rs.getInt("id"));
				pergunta.setTitulo(rs.getString("titulo"));
				pergunta.setData(rs.getDate("data"));
				pergunta.setVotoPositivo(rs.getInt("voto_positivo"));
				pergunta.setVotoNegativo(rs.getInt("voto_negativo"));
				Categoria categoria = new Categoria();
				categoria.setId(rs.getInt("categoria_id"));
				CategoriaDAO categoriaDAO = DAOFactory.getDAOFactory(DAOFactory.JDBC).getCategoriaDAO();
				categoria = categoriaDAO.find(categoria);
				pergunta.setCategoria(categoria);
				UsuarioDAO usuarioDAO = DAOFactory.getDAOFactory(DAOFactory.JDBC).getUsuarioDAO();
				Usuario usuario = usuarioDAO.findByEmail(rs.getString("usuario_id"));
				pergunta.setUsuario(usuario);
				perguntas.add(pergunta);
			}
			rs.close();
			stmt.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		JdbcDAOFactory.releaseConnection(conn);
		
		return perguntas.toArray(new Pergunta[perguntas.size()]);
	}

}
