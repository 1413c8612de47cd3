/*
 * Persists and reads Denuncia rows through JDBC, where each row points at either a Pergunta
 * (pergunta_id) or a Resposta (resposta_id). Methods that reach the database take a connection
 * from JdbcDAOFactory.createConnection and hand it back with releaseConnection before returning.
 * findAll rebuilds the linked Pergunta and Resposta through the DAOs obtained from DAOFactory. The
 * two count methods answer how many Denuncia rows reference a given id.
 */
package mac5855.app.dao;

import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import mac5855.app.models.Denuncia;
import mac5855.app.models.Pergunta;
import mac5855.app.models.Resposta;

public class JdbcDenunciaDAO implements DenunciaDAO {

	@Override
	public void create(Denuncia newInstance) {
		Connection conn = null;
		conn = JdbcDAOFactory.createConnection();

		try {
			// The Pergunta wins when it is set. Otherwise getResposta() must be non-null or this
			// throws NullPointerException, and the column name only ever comes from these two
			// literals.
			String column = newInstance.getPergunta() != null ? "pergunta_id" : "resposta_id";
			int id = newInstance.getPergunta() != null ? newInstance.getPergunta().getId() : newInstance.getResposta().getId();
			PreparedStatement stmt = conn.prepareStatement("insert into denuncias (motivo, data, usuario_id, "+column+") " +
					"values (?,?,?,?)");
			stmt.setString(1, newInstance.getMotivo());
			stmt.setDate(2, new Date(newInstance.getData().getTime()));
			// usuario_id stores the user's email, not a numeric key.
			stmt.setString(3, newInstance.getUsuario().getEmail());
			stmt.setInt(4, id);
			stmt.execute();
			stmt.close();
		} catch (SQLException e) {
			// Release here because the throw skips the release below; callers see the SQLException
			// wrapped in a RuntimeException.
			JdbcDAOFactory.releaseConnection(conn);
			throw new RuntimeException(e);
		}
		System.out.println("Gravado!");
		JdbcDAOFactory.releaseConnection(conn);	
		
	}

	@Override
	public void update(Denuncia transientObject) {
		
	}

	@Override
	public void delete(Integer id) {
		
	}

	@Override
	public Denuncia findById(Integer id) {
		return null;
	}

	@Override
	public Denuncia[] findAll() {
		Connection conn = JdbcDAOFactory.createConnection();
		PerguntaDAO perguntaDAO = DAOFactory.getDAOFactory(DAOFactory.JDBC).getPerguntaDAO();
		RespostaDAO respostaDAO = DAOFactory.getDAOFactory(DAOFactory.JDBC).getRespostaDAO();
		List<Denuncia> denuncias = new ArrayList<Denuncia>();
				
		try {
			PreparedStatement stmt = conn.prepareStatement("select * from denuncias");
			ResultSet rs = stmt.executeQuery();
			while(rs.next()) {
				Denuncia denuncia = new Denuncia();
				denuncia.setId(rs.getInt("id"));
				denuncia.setMotivo(rs.getString("motivo"));
				denuncia.setData(rs.getDate("data"));
								
				// Each referenced Pergunta and Resposta is loaded with its own findById call,
				// which opens another connection.
				Integer pergunta_id = rs.getInt("pergunta_id");
				if (pergunta_id != null) {
					Pergunta pergunta = perguntaDAO.findById(pergunta_id);
					denuncia.setPergunta(pergunta);
				}
				
				Integer resposta_id = rs.getInt("resposta_id");
				if (resposta_id != null) {
					Resposta resposta = respostaDAO.findById(resposta_id);
					denuncia.setResposta(resposta);
				}
				denuncias.add(denuncia);
			}
			rs.close();
			stmt.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		JdbcDAOFactory.releaseConnection(conn);
		
		// A failed query is only printed, so the array holds whatever rows were mapped before it,
		// possibly none.
		return denuncias.toArray(new Denuncia[denuncias.size()]);
	}

	@Override
	public Denuncia find(Denuncia object) {
		return null;
	}

	@Override
	public int findNumDenunciasPergunta(Integer pergunta_id) {
		Connection conn = JdbcDAOFactory.createConnection();
		int num = 0;
		try {
			// count(*) always yields one row; num stays 0 only if the query fails, since the
			// SQLException is printed rather than thrown.
			PreparedStatement stmt = conn.prepareStatement("select count(*) from denuncias where pergunta_id = ?");
			stmt.setInt(1, pergunta_id);
			ResultSet rs = stmt.executeQuery();
			if (rs.next()) {
				num = rs.getInt(1);
			}
			rs.close();
			stmt.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		JdbcDAOFactory.releaseConnection(conn);
		
		return num;
	}

	@Override
	public int findNumDenunciasResposta(Integer resposta_id) {
		Connection conn = JdbcDAOFactory.createConnection();
		int num = 0;
		try {
			PreparedStatement stmt = conn.prepareStatement("select count(*) from denuncias where resposta_id = ?");
			stmt.setInt(1, resposta_id);
			ResultSet rs = stmt.executeQuery();
			if (rs.next()) {
				num = rs.getInt(1);
			}
			rs.close();
			stmt.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		JdbcDAOFactory.releaseConnection(conn);
		
		return num;
	}




}
