/*
 * Guards restricted pages with the same login flow as AdminFilter, but accepts any user type. The
 * request is treated as a login attempt when either the session user or the session type is
 * missing. Valid credentials plus a last_logon value newer than the stored one update the
 * last-login time, rotate the session id, store email and type, and forward to
 * /restricted/home.jsp. A request that is already authenticated passes down the chain unchanged.
 */
package mac5855.app.controllers;

import java.io.IOException;
import java.util.Date;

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
import mac5855.app.dao.UsuarioDAO;
import mac5855.app.models.Usuario;

public class AuthenticationFilter implements Filter {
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
		long today = 0;
		HttpSession session = ((HttpServletRequest) request).getSession();
		// See if user exists in session
		String user = (String) session.getAttribute(USER_KEY);
		String tipo = (String) session.getAttribute(USER_TYPE);

		RequestDispatcher rd = request.getRequestDispatcher("/");

		// Both attributes must be present; a session holding only one is treated as not logged in.
		if (user == null || tipo == null) {

			String username = request.getParameter(FIELD_USER);
			String password = request.getParameter(FIELD_PASSWORD);

			String last_logon = request.getParameter("last_logon");
			if (last_logon != null) {
				// Non-numeric input throws NumberFormatException out of the filter; an absent
				// value leaves today at 0.
				today = Long.parseLong(last_logon);

			}

			// if username not null, validate the credentials

			if (username != null && password != null && username.length() > 0) {

				Usuario usuario = validUser(username, password);

				if (usuario != null) {

					// Strictly increasing rule: a stored 5000 with last_logon 6000 passes, while
					// 5000 or less is answered with "Session has ended."
					if (today > usuario.getUltimoLogin().getTime()) {

						// Update last login date for the user
						// info

						usuario.setUltimoLogin(new Date(today));

						UsuarioDAO usuarioDAO = DAOFactory.getDAOFactory(
								DAOFactory.JDBC).getUsuarioDAO();
						usuarioDAO.updateLastLogon(usuario);
						
						
						// add to the session
						((HttpServletRequest) request).changeSessionId();
						session.setAttribute(USER_KEY, usuario.getEmail());
						session.setAttribute(USER_TYPE, usuario.getTipo());

						// redirect to the home page
						rd = request
								.getRequestDispatcher("/restricted/home.jsp");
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

			// Covers missing parameters, bad credentials and a stale timestamp; "/" is shown with
			// any Error attribute that was set.
			rd.forward(request, response);
		} else {
			// An authenticated request of any type continues unchanged.
			chain.doFilter(request, response);
		}

	}

	/**
	 * Returns whatever the DAO matches for this email and password, without checking the user
	 * type.
	 */
	protected Usuario validUser(String username, String password) {
		UsuarioDAO usuarioDAO = DAOFactory.getDAOFactory(DAOFactory.JDBC)
				.getUsuarioDAO();

		if (username != null && username.length() > 0) {
			Usuario userFind = new Usuario();
			userFind.setEmail(username);
			userFind.setSenha(password);
			Usuario usuario = usuarioDAO.find(userFind);

			if (usuario != null)
				return usuario;
		}

		return null;
	}
}
