/*
 * Tests the JDBC DAOs directly on the database. Users are inserted with raw SQL, while questions,
 * answers and reports are made through the DAO factory. Each name, title and reason carries marca,
 * so counts and lookups can be narrowed to rows made by the current test instance. The helpers
 * build on one another: novaPergunta makes a new author, novaResposta answers as that author, and
 * denuncia reports a question or an answer.
 */
package mac5855.app.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.Timestamp;
import java.util.Date;

import org.junit.Test;

import mac5855.app.models.Categoria;
import mac5855.app.models.Denuncia;
import mac5855.app.models.Pergunta;
import mac5855.app.models.Resposta;
import mac5855.app.models.Usuario;

// Runs on the database that db/setup.sh makes; each test makes its own rows.
public class JdbcDAOTest {
	private final DAOFactory factory = DAOFactory.getDAOFactory(DAOFactory.JDBC);
	private final String marca = "t" + System.nanoTime();

	private Usuario novoUsuario(String nome, String tipo) throws Exception {
		Connection conn = JdbcDAOFactory.createConnection();
		// The insert has no column list, so it depends on the table's column order. The parameters
		// are the e-mail nome@marca, a fixed password 'senha', the name nome+marca, the type and a
		// zero timestamp.
		PreparedStatement stmt = conn.prepareStatement("insert into usuarios values (?, 'senha', ?, ?, ?)");
		stmt.setString(1, nome + "@" + marca);
		stmt.setString(2, nome + marca);
		stmt.setString(3, tipo);
		stmt.setTimestamp(4, new Timestamp(0));
		stmt.execute();
		JdbcDAOFactory.releaseConnection(conn);
		// The user is read back through the DAO after the connection is released, so the caller
		// gets the object as the DAO loads it.
		return factory.getUsuarioDAO().findByEmail(nome + "@" + marca);
	}

	private Pergunta novaPergunta(String titulo, int categoriaId) throws Exception {
		Pergunta pergunta = new Pergunta();
		pergunta.setTitulo(titulo);
		pergunta.setData(new Date());
		pergunta.setUsuario(novoUsuario("autor", "usuario"));
		Categoria categoria = new Categoria();
		categoria.setId(categoriaId);
		pergunta.setCategoria(categoria);
		factory.getPerguntaDAO().create(pergunta);
		// A null category searches all categories. Taking [0] relies on marca keeping the title
		// unique.
		return factory.getPerguntaDAO().findAllByTituloAndCategoria(titulo, null)[0];
	}

	private Resposta novaResposta(Pergunta pergunta) {
		Resposta resposta = new Resposta();
		resposta.setTitulo("resposta " + marca);
		resposta.setData(new Date());
		resposta.setPergunta(pergunta);
		resposta.setUsuario(pergunta.getUsuario());
		factory.getRespostaDAO().create(resposta);
		return factory.getRespostaDAO().findByPergunta(pergunta)[0];
	}

	private void denuncia(Pergunta pergunta, Resposta resposta) {
		Denuncia denuncia = new Denuncia();
		denuncia.setMotivo(marca);
		denuncia.setData(new Date());
		denuncia.setPergunta(pergunta);
		denuncia.setResposta(resposta);
		// The reporter is the author of whichever side is set, so passing null for both throws
		// NullPointerException.
		denuncia.setUsuario(pergunta != null ? pergunta.getUsuario() : resposta.getUsuario());
		factory.getDenunciaDAO().create(denuncia);
	}

	@Test
	public void usuarioPorSenhaEUltimoLogin() throws Exception {
		UsuarioDAO dao = factory.getUsuarioDAO();
		Usuario usuario = novoUsuario("login", "usuario");
		Usuario busca = new Usuario();
		busca.setEmail(usuario.getEmail());
		busca.setSenha("senha");
		// find matches on e-mail and password together; a wrong password returns null.
		assertEquals("usuario", dao.find(busca).getTipo());
		busca.setSenha("errada");
		assertNull(dao.find(busca));

		// The trailing 123 ms checks that milliseconds survive the round trip through
		// updateLastLogon.
		usuario.setUltimoLogin(new Date(1700000000123L));
		dao.updateLastLogon(usuario);
		assertEquals(1700000000123L, dao.findByEmail(usuario.getEmail()).getUltimoLogin().getTime());
	}

	@Test
	public void usuariosPorEmailOuNomeETipo() throws Exception {
		novoUsuario("ana", "usuario");
		novoUsuario("bia", "admin");
		UsuarioDAO dao = factory.getUsuarioDAO();
		// Both users have marca in their e-mail and name, and a null type matches both of them;
		// "admin" keeps only bia.
		assertEquals(2, dao.findAllByEmailOrNomeAndTipo(marca, null).length);
		Usuario[] admins = dao.findAllByEmailOrNomeAndTipo(marca, "admin");
		assertEquals(1, admins.length);
		assertEquals("bia@" + marca, admins[0].getEmail());
	}

	@Test
	public void perguntaEncontrada() throws Exception {
		Pergunta pergunta = novaPergunta("Pergunta " + marca, 2);
		// Only the id was set when the question was created, so the category name and the author
		// e-mail must come from the DAO's read.
		assertEquals("Banco de dados", pergunta.getCategoria().getNome());
		assertEquals("autor@" + marca, pergunta.getUsuario().getEmail());

		PerguntaDAO dao = factory.getPerguntaDAO();
		assertTrue(contem(dao.findAll(), pergunta));
		assertTrue(contem(dao.findByCategoriaId(2), pergunta));
		assertFalse(contem(dao.findByCategoriaId(3), pergunta));
		assertEquals(1, dao.findAllByTituloAndCategoria(marca, 2).length);
		assertEquals(0, dao.findAllByTituloAndCategoria(marca, 3).length);

		// A Categoria with no id set must make create throw a RuntimeException.
		pergunta.setCategoria(new Categoria());
		assertThrows(RuntimeException.class, () -> dao.create(pergunta));
	}

	private boolean contem(Pergunta[] perguntas, Pergunta pergunta) {
		for (Pergunta p : perguntas) {
			// Ids are compared because each query returns its own objects.
			if (p.getId() == pergunta.getId()) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void votosContados() throws Exception {
		Pergunta pergunta = novaPergunta("Votos " + marca, 1);
		Resposta resposta = novaResposta(pergunta);
		// Two up votes and one down vote on the question, and one down vote on the answer. The
		// expected 2/1 and 0/1 show that question votes and answer votes are counted apart.
		factory.getPerguntaDAO().vote(pergunta.getId(), true);
		factory.getPerguntaDAO().vote(pergunta.getId(), true);
		factory.getPerguntaDAO().vote(pergunta.getId(), false);
		factory.getRespostaDAO().vote(resposta.getId(), false);

		pergunta = factory.getPerguntaDAO().findById(pergunta.getId());
		assertEquals(2, pergunta.getVotoPositivo());
		assertEquals(1, pergunta.getVotoNegativo());
		resposta = factory.getRespostaDAO().findById(resposta.getId());
		assertEquals(0, resposta.getVotoPositivo());
		assertEquals(1, resposta.getVotoNegativo());
	}

	@Test
	public void favorito() throws Exception {
		Pergunta pergunta = novaPergunta("Favorita " + marca, 1);
		String email = pergunta.getUsuario().getEmail();
		// The favorite is keyed by question id and e-mail; it is false before addFavorite and true
		// after.
		assertFalse(factory.getPerguntaDAO().isFavorite(pergunta.getId(), email));
		factory.getPerguntaDAO().addFavorite(pergunta.getId(), email);
		assertTrue(factory.getPerguntaDAO().isFavorite(pergunta.getId(), email));
	}

	@Test
	public void denunciasContadasEListadas() throws Exception {
		Pergunta pergunta = novaPergunta("Denunciada " + marca, 1);
		Resposta resposta = novaResposta(pergunta);
		denuncia(pergunta, null);
		denuncia(null, resposta);
		denuncia(null, resposta);

		DenunciaDAO dao = factory.getDenunciaDAO();
		assertEquals(1, dao.findNumDenunciasPergunta(pergunta.getId()));
		assertEquals(2, dao.findNumDenunciasResposta(resposta.getId()));
		int dePergunta = 0, deResposta = 0;
		// findAll returns every report in the table, so only those whose reason is marca are
		// counted.
		for (Denuncia denuncia : dao.findAll()) {
			if (marca.equals(denuncia.getMotivo())) {
				// A question report must come back with no answer. Any other report from this test
				// is taken to be an answer report.
				if (denuncia.getPergunta() != null) {
					assertEquals(pergunta.getTitulo(), denuncia.getPergunta().getTitulo());
					assertNull(denuncia.getResposta());
					dePergunta++;
				} else {
					assertEquals(resposta.getTitulo(), denuncia.getResposta().getTitulo());
					deResposta++;
				}
			}
		}
		assertEquals(1, dePergunta);
		assertEquals(2, deResposta);
	}

	@Test
	public void denunciadasRemovidas() throws Exception {
		Pergunta pergunta = novaPergunta("Removida " + marca, 1);
		Resposta resposta = novaResposta(pergunta);
		novaResposta(pergunta);
		denuncia(null, resposta);
		denuncia(pergunta, null);
		// The question now has two answers, two reports and a favorite, so the deletes below have
		// to cope with related rows.
		factory.getPerguntaDAO().addFavorite(pergunta.getId(), pergunta.getUsuario().getEmail());

		factory.getRespostaDAO().delete(resposta.getId());
		assertNull(factory.getRespostaDAO().findById(resposta.getId()));
		// Deleting one answer must leave the other one.
		assertEquals(1, factory.getRespostaDAO().findByPergunta(pergunta).length);

		factory.getPerguntaDAO().delete(pergunta.getId());
		assertNull(factory.getPerguntaDAO().findById(pergunta.getId()));
		// Deleting the question must also remove its remaining answer and its report.
		assertEquals(0, factory.getRespostaDAO().findByPergunta(pergunta).length);
		assertEquals(0, factory.getDenunciaDAO().findNumDenunciasPergunta(pergunta.getId()));

		// answering or reporting a pergunta that is gone fails loudly
		assertThrows(RuntimeException.class, () -> factory.getRespostaDAO().create(resposta));
		assertThrows(RuntimeException.class, () -> denuncia(pergunta, null));
	}
}
