/*
 * Supplies JDBC connections and the Jdbc DAO implementations. The URL, user and password come from
 * /jdbc.properties on the classpath, loaded once in the static initializer together with the
 * PostgreSQL driver; each createConnection call opens a fresh DriverManager connection that
 * callers hand back through releaseConnection.
 */
package mac5855.app.dao;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

public class JdbcDAOFactory extends DAOFactory {
	// URL, user and password of the database, read from jdbc.properties
	private static final Properties properties = new Properties();

	static {
		// A failed load or a missing driver class aborts class initialization, so every later use
		// of this class fails as well.
		try (InputStream in = JdbcDAOFactory.class.getResourceAsStream("/jdbc.properties")) {
			properties.load(in);
			Class.forName("org.postgresql.Driver");
		} catch (IOException | ClassNotFoundException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public static Connection createConnection() {
		try {
			return DriverManager.getConnection(properties.getProperty("url"),
					properties.getProperty("user"), properties.getProperty("password"));
		} catch (SQLException e) {
			// Connection failures surface unchecked here, unlike the DAO queries, which print and
			// swallow SQLException.
			throw new RuntimeException(e);
		}
	}

	public static void releaseConnection(Connection conn) {
		try {
			conn.close();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each getter builds a new DAO object per call instead of sharing one.
	 */
	@Override
	public PerguntaDAO getPerguntaDAO() {
		return new JdbcPerguntaDAO();
	}

	@Override
	public RespostaDAO getRespostaDAO() {
		return new JdbcRespostaDAO();
	}

	@Override
	public CategoriaDAO getCategoriaDAO() {
		return new JdbcCategoriaDAO();
	}

	@Override
	public UsuarioDAO getUsuarioDAO() {
		return new JdbcUsuarioDAO();
	}

	@Override
	public DenunciaDAO getDenunciaDAO() {
		return new JdbcDenunciaDAO();
	}
}
