<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
	import="mac5855.app.dao.DAOFactory, mac5855.app.models.Pergunta" %>
<html>
<head><title>MAC5855</title></head>
<body>
<p><%= session.getAttribute("User") %> | <a href="/restricted/cadastra_pergunta">Fazer uma pergunta</a></p>
<h1>Perguntas</h1>
<ul>
<% for (Pergunta pergunta : DAOFactory.getDAOFactory(DAOFactory.JDBC).getPerguntaDAO().findAll()) { %>
	<li><a href="/show_pergunta.jsp?id=<%= pergunta.getId() %>"><%= pergunta.getTitulo() %></a></li>
<% } %>
</ul>
</body>
</html>
