<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
	import="mac5855.app.dao.DAOFactory, mac5855.app.models.Pergunta, mac5855.app.models.Resposta" %>
<%
	DAOFactory factory = DAOFactory.getDAOFactory(DAOFactory.JDBC);
	Pergunta pergunta = factory.getPerguntaDAO().findById(Integer.valueOf(request.getParameter("id")));
%>
<html>
<head><title>MAC5855</title></head>
<body>
<p><a href="/restricted/home.jsp">Perguntas</a></p>
<h1><%= pergunta.getTitulo() %></h1>
<p>Categoria: <%= pergunta.getCategoria().getNome() %> | Autor: <%= pergunta.getUsuario().getEmail() %>
	| Votos: +<%= pergunta.getVotoPositivo() %> -<%= pergunta.getVotoNegativo() %></p>
<form method="post" action="/restricted/controller">
	<input type="hidden" name="business" value="DenunciaController">
	<input type="hidden" name="pergunta_id" value="<%= pergunta.getId() %>">
	Motivo <input name="motivo"> <input type="submit" value="Denunciar pergunta">
</form>
<h2>Respostas</h2>
<% for (Resposta resposta : factory.getRespostaDAO().findByPergunta(pergunta)) { %>
<p><%= resposta.getTitulo() %> (<%= resposta.getUsuario().getEmail() %>)
	| Votos: +<%= resposta.getVotoPositivo() %> -<%= resposta.getVotoNegativo() %>
	<a href="/restricted/controller?business=RespostaController&action=vote_through&id=<%= resposta.getId() %>">Votar a favor</a>
	<a href="/restricted/controller?business=RespostaController&action=vote_down&id=<%= resposta.getId() %>">Votar contra</a></p>
<form method="post" action="/restricted/controller">
	<input type="hidden" name="business" value="DenunciaController">
	<input type="hidden" name="resposta_id" value="<%= resposta.getId() %>">
	Motivo <input name="motivo"> <input type="submit" value="Denunciar resposta">
</form>
<% } %>
<h2>Responder</h2>
<form method="post" action="/restricted/controller">
	<input type="hidden" name="business" value="RespostaController">
	<input type="hidden" name="pergunta_id" value="<%= pergunta.getId() %>">
	<textarea name="titulo" rows="4" cols="60"></textarea>
	<input type="submit" value="Responder">
</form>
</body>
</html>
