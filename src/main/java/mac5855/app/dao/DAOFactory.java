package mac5855.app.dao;

/**
 * Abstract factory: callers choose an implementation by its constant, then ask it for the DAO of
 * each entity.
 */
public abstract class DAOFactory {
	// List of DAO types supported by the factory
	public static final int JDBC = 1;
	
	// There will be a method for each DAO that can be 
	// created. The concrete factories will have to 
	// implement these methods.
	public abstract PerguntaDAO getPerguntaDAO();
	public abstract RespostaDAO getRespostaDAO();
	public abstract CategoriaDAO getCategoriaDAO();
	public abstract UsuarioDAO getUsuarioDAO();
	public abstract DenunciaDAO getDenunciaDAO();
	
	/**
	 * A new factory object is built on every call, and the JDBC DAOs call this once per row they
	 * load.
	 */
	public static DAOFactory getDAOFactory(
		int whichFactory) {
	
		switch (whichFactory) {
			case JDBC :
				return new JdbcDAOFactory();
			// Unsupported factory types yield null.
			default :
				return null;
		}
	}

}
