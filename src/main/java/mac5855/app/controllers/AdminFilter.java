/*
 * Guards the admin area. When the session has no user, the request is treated as a login attempt.
 * It succeeds only for an account of type "admin" whose stored last-login time is earlier than the
 * submitted last_logon value. On success the filter saves that time, puts the user's email and
 * type in the session, and forwards to /admin/ with every report attached. A session that already
 * holds a user goes down the chain only if its type is "admin", with reported questions and
 * reported answers attached as request attributes. Every other case forwards to "/", usually with
 * an "Error" attribute.
 */
package mac5855.app.controllers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import mac5855.app.dao.DAOFactory;
import mac5855.app.dao.DenunciaDAO;
import mac5855.app.dao.UsuarioDAO;
import mac5855.app.models.Denuncia;
import mac5855.app.models.Pergunta;
import mac5855.app.models.Resposta;
import mac5855.app.models.Usuario;

public class AdminFilter implements Filter {
	/**
	 * These session key values match AuthenticationFilter's, so a login made through either filter
	 * is seen by the other.
	 */
	public static String USER_KEY = "User";
	public static String USER_TYPE = "UserType";

	public static String FIELD_USER = "username";
	public static String FIELD_PASSWORD = "password";

	private FilterConfig filterConfig = null;

	public void init(FilterConfig filterConfig) throws ServletException {
		this.filterConfig = filterConfig;
	}

	public void destroy() {
		this.filterConfig = null;
	}

	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {
		// Stays 0 when last_logon is absent, so the check against the stored last-login time fails
		// for any stored time at or after the epoch.
		long today = 0;
		HttpSession session = ((HttpServletRequest) request).getSession();
		// See if user exists in session
		String user = (String) session.getAttribute(USER_KEY);
		String tipo = (String) session.getAttribute(USER_TYPE);

		RequestDispatcher rd = request.getRequestDispatcher("/");

		if (user == null) {

			String username = request.getParameter(FIELD_USER);
			String password = request.getParameter(FIELD_PASSWORD);

			String last_logon = request.getParameter("last_logon");
			if (last_logon != null) {
				// A non-numeric value throws NumberFormatException, and it propagates out of
				// doFilter.
				today = Long.parseLong(last_logon);

			}

			// if username not null, validate the credentials

			if (username != null && password != null && username.length() > 0) {

				Usuario usuario = validUser(username, password);

				if (usuario != null) {

					// The client timestamp must strictly increase. With a stored 1000, last_logon
					// 2000 is accepted and becomes the stored value, so sending 2000 again fails
					// because 2000 > 2000 is false.
					if (today > usuario.getUltimoLogin().getTime()) {

						// Update last login date

						usuario.setUltimoLogin(new Date(today));

						UsuarioDAO usuarioDAO = DAOFactory.getDAOFactory(
								DAOFactory.JDBC).getUsuarioDAO();
						// The new time is written to the store before the session is populated.
						usuarioDAO.updateLastLogon(usuario);

						// add to the session
						session.setAttribute(USER_KEY, usuario.getEmail());
						session.setAttribute(USER_TYPE, usuario.getTipo());

						
						//Lista de denuncias
						DenunciaDAO dao = DAOFactory.getDAOFactory(
								DAOFactory.JDBC).getDenunciaDAO();
						
						// Here only the raw report array is passed on; the split into questions
						// and answers happens on the logged-in branch.
						Denuncia denuncias[] =dao.findAll(); 
						
						request.setAttribute("denuncias", denuncias);

						// redirect to the ADMIN page
						rd = request.getRequestDispatcher("/admin/");
						rd.forward(request, response);

						return;

					} else {
						// Error
						request.setAttribute("Error",
								"Session has ended.  Please login.");
					}

				} else {
					// Error
					request.setAttribute("Error", "Invalid password.");
				}
			}

			// Reached when parameters are missing, credentials fail or the timestamp is stale; "/"
			// gets the Error attribute when one was set.
			rd.forward(request, response);

		} else {

			// The session already has a user, so only its stored type decides access.
			if (tipo.equals("admin")) {
				DenunciaDAO dao = DAOFactory.getDAOFactory(
						DAOFactory.JDBC).getDenunciaDAO();
				
				Denuncia denuncias[] = dao.findAll();
				
				//para perguntas
				List<Pergunta> perguntas = new ArrayList<Pergunta>();
				// Keeps reports that point at a question; a report with both a question and an
				// answer ends up in both arrays.
				for(Denuncia denuncia : denuncias){
					if(denuncia.getPergunta() != null)
						perguntas.add(denuncia.getPergunta());
				}
				
				Pergunta perguntasDenunciadas[] = perguntas.toArray(new Pergunta[perguntas.size()]);
				
				request.setAttribute("perguntas_denunciadas", perguntasDenunciadas);	
				
				//para respostas
				List<Resposta> respostas = new ArrayList<Resposta>();
				for(Denuncia denuncia : denuncias){
					if(denuncia.getResposta() != null)
						respostas.add(denuncia.getResposta());
				}
				
				Resposta respostasDenunciadas[] = respostas.toArray(new Resposta[respostas.size()]);
				
				request.setAttribute("respostas_denunciadas", respostasDenunciadas);

				// The only path that lets the request reach its target resource.
				chain.doFilter(request, response);
			} else {
				// Error
				request.setAttribute("Error", "Você não tem permissão.");

				rd.forward(request, response);
			}

		}

	}

	/**
	 * Looks up a user by example with email and password, and returns it only when its type is
	 * "admin". A valid non-admin account yields null, which the caller reports as "Invalid
	 * password."
	 */
	protected Usuario validUser(String username, String password) {
		UsuarioDAO usuarioDAO = DAOFactory.getDAOFactory(DAOFactory.JDBC)
				.getUsuarioDAO();

		if (username != null && username.length() > 0) {
			Usuario userFind = new Usuario();
			userFind.setEmail(username);
			userFind.setSenha(password);
			Usuario usuario = usuarioDAO.find(userFind);

			if (usuario != null && usuario.getTipo().equals("admin"))
				return usuario;
		}

		return null;
	}
}
