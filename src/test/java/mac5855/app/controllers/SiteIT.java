/*
 * Integration tests that drive the running site over HTTP on localhost:8080. Each SiteIT object
 * has its own HttpClient and CookieManager, so each one acts as a separate browser session.
 * Helpers post url-encoded forms, log in, ask a question, answer it and report it. Ids and links
 * are pulled out of the returned HTML with regexes and fed into the next request. Tests that need
 * a second user, such as the administrator or a login with an old timestamp, build another SiteIT.
 */
package mac5855.app.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

// Drives the site that `mvn verify` starts in Jetty, as a browser with a session cookie would.
public class SiteIT {
	private final CookieManager cookies = new CookieManager();
	private final HttpClient client = HttpClient.newBuilder().cookieHandler(cookies).build();
	/**
	 * Made from nanoTime and added to titles and reasons, so a test can find its own rows among
	 * those left by earlier runs.
	 */
	private final String marca = "t" + System.nanoTime();

	private String get(String path) throws Exception {
		HttpRequest request = HttpRequest.newBuilder(URI.create("http://localhost:8080" + path)).build();
		return client.send(request, HttpResponse.BodyHandlers.ofString()).body();
	}

	/**
	 * campos holds name/value pairs at even and odd indexes, and only the values are encoded. For
	 * example, ("titulo", "a b") gives the body titulo=a+b. An odd count makes campos[i + 1]
	 * throw.
	 */
	private String post(String path, String... campos) throws Exception {
		StringBuilder corpo = new StringBuilder();
		for (int i = 0; i < campos.length; i += 2) {
			// Only the first pair has no "&" before it.
			corpo.append(i == 0 ? "" : "&").append(campos[i]).append('=')
					.append(URLEncoder.encode(campos[i + 1], StandardCharsets.UTF_8));
		}
		HttpRequest request = HttpRequest.newBuilder(URI.create("http://localhost:8080" + path))
				.header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString(corpo.toString())).build();
		return client.send(request, HttpResponse.BodyHandlers.ofString()).body();
	}

	/**
	 * last_logon is the client's clock in milliseconds. The login test shows that a value 60000 ms
	 * in the past is answered with "Session has ended".
	 */
	private String login(String path, String email, String senha, long lastLogon) throws Exception {
		return post(path, "username", email, "password", senha, "last_logon", String.valueOf(lastLogon));
	}

	private String entra() throws Exception {
		return login("/restricted/home.jsp", "usuario@mac5855.br", "usuario", System.currentTimeMillis());
	}

	/**
	 * Asserts that the regex matches somewhere in the page, with the regex as the failure message,
	 * and returns group 1 of the first match.
	 */
	private static String procura(String regex, String pagina) {
		Matcher matcher = Pattern.compile(regex).matcher(pagina);
		assertTrue(regex, matcher.find());
		return matcher.group(1);
	}

	// Logs in, asks a question through the form and returns the page of the question.
	private String pergunta() throws Exception {
		entra();
		// The controller forwards to home.jsp, so this POST answer is the home page, which must
		// list a link to the new question.
		String home = post("/restricted/controller", "business", "PerguntaController",
				"titulo", "Pergunta " + marca, "categoria_id", "1");
		String id = procura("show_pergunta.jsp\\?id=(\\d+)\">Pergunta " + marca, home);
		return get("/show_pergunta.jsp?id=" + id);
	}

	private String responde(String pagina) throws Exception {
		return post("/restricted/controller", "business", "RespostaController",
				"pergunta_id", procura("name=\"pergunta_id\" value=\"(\\d+)", pagina), "titulo", "Resposta " + marca);
	}

	private String entraAdmin() throws Exception {
		return login("/admin/", "admin@mac5855.br", "admin", System.currentTimeMillis());
	}

	private String denuncia(String campo, String pagina, String motivo) throws Exception {
		// campo names both the hidden field read from the page and the form field posted back.
		return post("/restricted/controller", "business", "DenunciaController",
				campo, procura("name=\"" + campo + "\" value=\"(\\d+)", pagina), "motivo", motivo);
	}

	@Test
	public void login() throws Exception {
		String home = "usuario@mac5855.br | <a href=\"/restricted/cadastra_pergunta\">";
		assertTrue(login("/restricted/home.jsp", "usuario@mac5855.br", "errada", System.currentTimeMillis())
				.contains("Invalid password."));
		assertFalse(get("/restricted/home.jsp").contains(home));
		// Snapshot of the cookies before a successful login; the next asserts require that the
		// login changes them.
		String sessao = cookies.getCookieStore().getCookies().toString();
		assertTrue(entra().contains(home));
		assertNotEquals(sessao, cookies.getCookieStore().getCookies().toString());
		assertTrue(get("/restricted/home.jsp").contains(home));

		// A fresh instance has an empty cookie store, so it logs in as a separate session.
		SiteIT antiga = new SiteIT();
		assertTrue(antiga.login("/restricted/home.jsp", "usuario@mac5855.br", "usuario", System.currentTimeMillis() - 60000)
				.contains("Session has ended.  Please login."));
		assertFalse(antiga.get("/restricted/home.jsp").contains(home));
	}

	@Test
	public void admin() throws Exception {
		// A valid non-admin account at /admin/ still gets "Invalid password.", while the same user
		// logged in elsewhere gets "Você não tem permissão.".
		assertTrue(login("/admin/", "usuario@mac5855.br", "usuario", System.currentTimeMillis())
				.contains("Invalid password."));
		entra();
		assertTrue(get("/admin/").contains("Você não tem permissão."));

		SiteIT admin = new SiteIT();
		assertTrue(admin.entraAdmin().contains("<h1>Denúncias</h1>"));
		String depois = admin.get("/admin/");
		assertTrue(depois.contains("<h1>Perguntas denunciadas</h1>"));
		assertTrue(depois.contains("<h1>Respostas denunciadas</h1>"));
	}

	@Test
	public void perguntaCadastrada() throws Exception {
		entra();
		// The form lists category 2 by name, while pergunta() posts category 1, which the question
		// page shows as Java.
		assertTrue(get("/restricted/cadastra_pergunta").contains("<option value=\"2\">Banco de dados</option>"));
		String pagina = pergunta();
		assertTrue(pagina.contains("<h1>Pergunta " + marca + "</h1>"));
		assertTrue(pagina.contains("Categoria: Java | Autor: usuario@mac5855.br"));
	}

	@Test
	public void respostaEVotos() throws Exception {
		String pagina = responde(pergunta());
		assertTrue(pagina.contains("Resposta " + marca + " (usuario@mac5855.br)"));
		// The vote link is taken from the answer page. One vote_through followed by one vote_down
		// on the same answer must give +1 -0 and then +1 -1.
		String voto = procura("(/restricted/controller\\?business=RespostaController&action=vote_through&id=\\d+)", pagina);
		assertTrue(get(voto).contains("Votos: +1 -0"));
		assertTrue(get(voto.replace("vote_through", "vote_down")).contains("Votos: +1 -1"));
	}

	@Test
	public void denunciasERemocao() throws Exception {
		String pagina = responde(pergunta());
		denuncia("pergunta_id", pagina, "P" + marca);
		denuncia("resposta_id", pagina, "R" + marca);

		SiteIT admin = new SiteIT();
		String denuncias = admin.entraAdmin();
		String pergunta = procura("P" + marca + ":\\s+pergunta <a href=\"([^\"]+)\">Pergunta " + marca, denuncias);
		procura("R" + marca + ":\\s+(resposta) Resposta " + marca, denuncias);
		// The Remover link is the first one after this test's answer on the admin page.
		String remover = procura("Resposta " + marca + "\\s+<a href=\"([^\"]+)\">Remover", admin.get("/admin/"));
		admin.get(remover);
		assertFalse(admin.get("/admin/").contains("Resposta " + marca));
		// The question link comes from the admin's report list and is then opened in the user's
		// session.
		assertFalse(get(pergunta).contains("Resposta " + marca));
	}

	@Test
	public void show() throws Exception {
		String id = procura("name=\"pergunta_id\" value=\"(\\d+)", pergunta());
		// The show action of both controllers must render the same question page.
		for (String controller : new String[] {"RespostaController", "DenunciaController"}) {
			assertTrue(get("/restricted/controller?business=" + controller + "&action=show&id=" + id)
					.contains("<h1>Pergunta " + marca + "</h1>"));
		}
	}

	@Test
	public void negocioInvalido() throws Exception {
		entra();
		// The controller page must report the two failures by name: a class that is not found, and
		// a class that does not implement the expected interface.
		assertTrue(get("/restricted/controller?business=Nada")
				.contains("Não encontro a classe mac5855.app.controllers.Nada"));
		assertTrue(get("/restricted/controller?business=Controller")
				.contains("classe não implementa a interface: mac5855.app.controllers.Controller"));
	}
}
