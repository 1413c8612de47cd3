/*
 * Stores a new question posted by the logged-in user. It reads the e-mail kept in the session
 * attribute "User", loads that user through the JDBC DAO factory, builds a Pergunta dated now with
 * the posted title and category id, saves it through PerguntaDAO.create, and then forwards to the
 * restricted home page.
 */
package mac5855.app.controllers;

import java.util.Date;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import mac5855.app.dao.DAOFactory;
import mac5855.app.dao.PerguntaDAO;
import mac5855.app.dao.UsuarioDAO;
import mac5855.app.models.Categoria;
import mac5855.app.models.Pergunta;
import mac5855.app.models.Usuario;

public class PerguntaController implements BusinessLogic {

	@Override
	public void execute(HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		// Obtencao do e-mail do user na sessao.
		HttpSession session = request.getSession();
		String userEmail = (String) session.getAttribute("User");

		// Obtencao do Usuario
		UsuarioDAO usuarioDAO = DAOFactory.getDAOFactory(DAOFactory.JDBC).getUsuarioDAO();
		Usuario usuario = usuarioDAO.findByEmail(userEmail);

		// Cria a pergunta
		Pergunta pergunta = new Pergunta();

		// Data
		pergunta.setData(new Date());

		// Título
		pergunta.setTitulo(request.getParameter("titulo"));

		// A categoria - ID
		Categoria categoria = new Categoria();
		// categoria_id must be a decimal integer, because a missing or non-numeric value makes
		// parseInt throw before create runs. Only the id is set on the Categoria.
		categoria.setId(Integer.parseInt(request.getParameter("categoria_id")));
		pergunta.setCategoria(categoria);

		// Adiciona a referencia do user
		pergunta.setUsuario(usuario);

		// Cria a pergunta
		PerguntaDAO perguntaDAO = DAOFactory.getDAOFactory(DAOFactory.JDBC).getPerguntaDAO();
		perguntaDAO.create(pergunta);

		// A forward keeps this same request, so home.jsp becomes the answer to the POST itself.
		RequestDispatcher rd = request.getRequestDispatcher("/restricted/home.jsp");
		rd.forward(request, response);
	}
}
