/*
 * Reads and writes Resposta rows in the respostas table over JDBC, each tied to a Pergunta by
 * pergunta_id and to its author by the email in usuario_id. Database methods open a connection
 * from JdbcDAOFactory.createConnection and release it before returning. create wraps a
 * SQLException in a RuntimeException; the others print it. findById loads the parent Pergunta
 * through PerguntaDAO, while findByPergunta reuses the Pergunta the caller passes. vote increments
 * voto_positivo or voto_negativo in place.
 */
package mac5855.app.dao;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import mac5855.app.models.Pergunta;
import mac5855.app.models.Resposta;
import mac5855.app.models.Usuario;

public class JdbcRespostaDAO implements RespostaDAO {
	
	@Override
	public void create(Resposta resposta) {
		Connection conn = null;
		conn = JdbcDAOFactory.createConnection();
	
		// usuario_id receives the author's email and pergunta_id the parent's id.
		String sql = "insert into respostas (titulo, data, usuario_id, pergunta_id) values (?, ?, ?, ?)";
	
		try {
			PreparedStatement stm = conn.prepareStatement(sql);
			stm.setString(1, resposta.getTitulo());
			stm.setDate(2, new Date(resposta.getData().getTime()));
			stm.setString(3, resposta.getUsuario().getEmail());
			stm.setInt(4, resposta.getPergunta().getId());
			stm.execute();
			stm.close();
		} catch (SQLException e) {
			// Released here because throwing skips the release after the try block.
			JdbcDAOFactory.releaseConnection(conn);
			throw new RuntimeException(e);
		}
		System.out.println("Gravado!");
		JdbcDAOFactory.releaseConnection(conn);	
	}

	@Override
	public void update(Resposta transientObject) {
	}

	@Override
	public void delete(Integer id) {
		Connection conn = null;
		conn = JdbcDAOFactory.createConnection();

		try {
			// Errors are printed, not propagated; the connection is released either way.
			PreparedStatement stmt = conn.prepareStatement("delete from respostas where id = ?");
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
	public Resposta findById(Integer id) {
		Connection conn = JdbcDAOFactory.createConnection();
		
		Resposta resposta = null;
		try {
			PreparedStatement stmt = conn.prepareStatement("select * from respostas where id = ?");
			stmt.setInt(1, id);
			ResultSet rs = stmt.executeQuery();
			// An unknown id leaves resposta null.
			if (rs.next()) {
				resposta = new Resposta();
				resposta.setId(rs.getInt("id"));
				resposta.setTitulo(rs.getString("titulo"));
				resposta.setData(rs.getDate("data"));
				resposta.setVotoNegativo(rs.getInt("voto_negativo"));
				resposta.setVotoPositivo(rs.getInt("voto_positivo"));
				PerguntaDAO perguntaDAO = DAOFactory.getDAOFactory(DAOFactory.JDBC).getPerguntaDAO();
				// This nested findById opens its own connection while this one is still held, and
				// in turn resolves the Pergunta's Categoria and Usuario.
				Pergunta pergunta = perguntaDAO.findById(rs.getInt("pergunta_id"));
				resposta.setPergunta(pergunta);
				UsuarioDAO usuarioDAO = DAOFactory.getDAOFactory(DAOFactory.JDBC).getUsuarioDAO();
				Usuario usuario = usuarioDAO.findByEmail(rs.getString("usuario_id"));
				resposta.setUsuario(usuario);
			}
			rs.close();
			stmt.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		JdbcDAOFactory.releaseConnection(conn);
		
		return resposta;
	}

	@Override
	public Resposta[] findAll() {
		return null;
	}

	@Override
	public Resposta find(Resposta object) {
		return null;
	}

	@Override
	public Resposta[] findByPergunta(Pergunta pergunta) {
		Connection conn = JdbcDAOFactory.createConnection();
		List<Resposta> respostas = new ArrayList<Resposta>();
				
		try {
			PreparedStatement stmt = conn.prepareStatement("select * from respostas where pergunta_id = ?");
			// pergunta must be non-null with its id set; every mapped Resposta gets this same
			// instance rather than a reloaded copy.
			stmt.setInt(1, pergunta.getId());
			ResultSet rs = stmt.executeQuery();
			while(rs.next()) {
				Resposta resposta = new Resposta();
				resposta.setId(rs.getInt("id"));
				resposta.setTitulo(rs.getString("titulo"));
				resposta.setData(rs.getDate("data"));
				resposta.setVotoNegativo(rs.getInt("voto_negativo"));
				resposta.setVotoPositivo(rs.getInt("voto_positivo"));
				UsuarioDAO usuarioDAO = DAOFactory.getDAOFactory(DAOFactory.JDBC).getUsuarioDAO();
				Usuario usuario = usuarioDAO.findByEmail(rs.getString("usuario_id"));
				resposta.setUsuario(usuario);
				resposta.setPergunta(pergunta);
				respostas.add(resposta);
			}
			rs.close();
			stmt.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		JdbcDAOFactory.releaseConnection(conn);
		
		// On a failed query the array holds the rows mapped before it, possibly none.
		return respostas.toArray(new Resposta[respostas.size()]);
	}

	@Override
	public void vote(int id, boolean voteThrough) {
		Connection conn = JdbcDAOFactory.createConnection();
		// Only these two literals reach the SQL text as the column name.
		String column = voteThrough ? "voto_positivo" : "voto_negativo";
				
		try {
			PreparedStatement stmt = conn.prepareStatement("select "+column+" from respostas where id = ?");
			stmt.setInt(1, id);
			ResultSet rs = stmt.executeQuery();
			// Increments by reading then writing: a voto_negativo of 2 becomes 3. A missing id
			// updates nothing.
			if (rs.next()) {
				int pontos = rs.getInt(1);
				// Closed before the stmt variable is reassigned to the update.
				rs.close();
				stmt.close();
				
				stmt = conn.prepareStatement("update respostas set "+column+" = ? where id = ?");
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
}
