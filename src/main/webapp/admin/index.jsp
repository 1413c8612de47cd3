<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8"
	import="mac5855.app.models.Denuncia, mac5855.app.models.Pergunta, mac5855.app.models.Resposta" %>
<%
	Denuncia[] denuncias = (Denuncia[]) request.getAttribute("denuncias");
	Pergunta[] perguntas = (Pergunta[]) request.getAttribute("perguntas_denunciadas");
	Resposta[] respostas = (Resposta[]) request.getAttribute("respostas_denunciadas");
%>
<html>
<head><title>MAC5855</title></head>
<body>
<p><a href="/admin/">Denúncias</a> | <a href="/restricted/home.jsp">Perguntas</a></p>
<% if (denuncias != null) { %>
<h1>Denúncias</h1>
<ul>
<% for (Denuncia denuncia : denuncias) { %>
	<li><%= denuncia.getMotivo() %>:
	<% if (denuncia.getPergunta() != null) { %>pergunta <a href="/show_pergunta.jsp?id=<%= denuncia.getPergunta().getId() %>"><%= denuncia.getPergunta().getTitulo() %></a><% } %>
	<% if (denuncia.getResposta() != null) { %>resposta <%= denuncia.getResposta().getTitulo() %>
		<a href="/restricted/controller?business=RespostaController&action=del_Resposta&id=<%= denuncia.getResposta().getId() %>">Remover</a><% } %></li>
<% } %>
</ul>
<% } %>
<% if (perguntas != null) { %>
<h1>Perguntas denunciadas</h1>
<ul>
<% for (Pergunta pergunta : perguntas) { %>
	<li><a href="/show_pergunta.jsp?id=<%= pergunta.getId() %>"><%= pergunta.getTitulo() %></a></li>
<% } %>
</ul>
<% } %>
<% if (respostas != null) { %>
<h1>Respostas denunciadas</h1>
<ul>
<% for (Resposta resposta : respostas) { %>
	<li><%= resposta.getTitulo() %>
		<a href="/restricted/controller?business=RespostaController&action=del_Resposta&id=<%= resposta.getId() %>">Remover</a></li>
<% } %>
</ul>
<% } %>
</body>
</html>
