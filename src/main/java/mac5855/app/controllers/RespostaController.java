/*
 * Answer actions run through Controller, selected by the action parameter. With no action, it
 * creates an answer from the session user, the required question id, the title and the current
 * date, then shows that question. "show" forwards to a question page. "vote_through" and
 * "vote_down" record a positive or negative vote for an answer and return to its question.
 * "del_Resposta" deletes an answer and forwards to "/". Unrecognised actions produce no response
 * here.
 */
package mac5855.app.controllers;

import java.util.Date;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import mac5855.app.dao.DAOFactory;
import mac5855.app.dao.PerguntaDAO;
import mac5855.app.dao.RespostaDAO;
import mac5855.app.dao.UsuarioDAO;
import mac5855.app.models.Pergunta;
import mac5855.app.models.Resposta;
import mac5855.app.models.Usuario;

public class RespostaController implements BusinessLogic {
	private static final long serialVersionUID = 1L;

	@Override
	public void execute(HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		String action = request.getParameter("action");
		System.out.println("action:" + action);

		if (action == null) {
			System.out.println("Executando a logica e redirecionando...");

			// Obtencao do e-mail do user na sessao.
			HttpSession session = request.getSession();
			// The email stored under "User" at login identifies the answer's author.
			String userEmail = (String) session.getAttribute("User");
			System.out.println("Email user:" + userEmail);

			// Obtencao do Usuario
			UsuarioDAO usuarioDAO = DAOFactory.getDAOFactory(DAOFactory.JDBC)
					.getUsuarioDAO();
			Usuario usuario = usuarioDAO.findByEmail(userEmail);
			System.out.println(usuario);

			// Cria a resposta
			Resposta resposta = new Resposta();
			
			// Data
			resposta.setData(new Date());
						
			// A pergunta - ID
			PerguntaDAO perguntaDAO = DAOFactory.getDAOFactory(
					DAOFactory.JDBC).getPerguntaDAO();
			Pergunta pergunta = new Pergunta();
			// pergunta_id is mandatory: a missing or non-numeric value throws
			// NumberFormatException, which Controller wraps in a ServletException.
			pergunta = perguntaDAO.findById(Integer.parseInt(request
					.getParameter("pergunta_id")));
			

			// Adiciona a referencia da pergunta
			resposta.setPergunta(pergunta);

			// Título
			resposta.setTitulo(request.getParameter("titulo"));

			// Adiciona a referencia do user
			resposta.setUsuario(usuario);

			// Cria a resposta
			RespostaDAO respostaDAO = DAOFactory.getDAOFactory(
					DAOFactory.JDBC).getRespostaDAO();
			// Persisted only after the question, title, author and date are set.
			respostaDAO.create(resposta);

			// The id comes from the loaded question rather than the request parameter.
			RequestDispatcher rd = request
					.getRequestDispatcher("/show_pergunta.jsp?id="
							+ pergunta.getId());
			rd.forward(request, response);

		} else if (action.equals("show")) {
			String id = request.getParameter("id");
			RequestDispatcher rd = request
					.getRequestDispatcher("/show_pergunta.jsp?id=" + id);
			rd.forward(request, response);
		} else if (action.equals("vote_through")) {
			//voto positivo
			int id = Integer.parseInt(request.getParameter("id"));
			RespostaDAO respostaDAO = DAOFactory.getDAOFactory(DAOFactory.JDBC).getRespostaDAO();
			
			// The answer's question is fetched before voting so the forward can return to that
			// page.
			Pergunta pergunta = respostaDAO.findById(id).getPergunta();
			
			// true records a positive vote.
			respostaDAO.vote(id, true);
			
			RequestDispatcher rd = request
				.getRequestDispatcher("/show_pergunta.jsp?id=" + pergunta.getId());
			rd.forward(request, response);
			
		} else if (action.equals("vote_down")) {
			//voto negativo
			int id = Integer.parseInt(request.getParameter("id"));
			RespostaDAO respostaDAO = DAOFactory.getDAOFactory(DAOFactory.JDBC).getRespostaDAO();
			
			Pergunta pergunta = respostaDAO.findById(id).getPergunta();
			
			// false records a negative vote.
			respostaDAO.vote(id, false);
			
			RequestDispatcher rd = request
				.getRequestDispatcher("/show_pergunta.jsp?id=" + pergunta.getId());
			rd.forward(request, response);
			
		} else if (action.equals("del_Resposta")) {
			//remove a resposta
			int id = Integer.parseInt(request.getParameter("id"));
			RespostaDAO respostaDAO = DAOFactory.getDAOFactory(DAOFactory.JDBC).getRespostaDAO();
			// No question is looked up before deleting, so the forward goes to the site root
			// instead of a question page.
			respostaDAO.delete(id);

			RequestDispatcher rd = request.getRequestDispatcher("/");
			rd.forward(request, response);
		}

	}
}
