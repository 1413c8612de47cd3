<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" import="mac5855.app.models.Categoria" %>
<html>
<head><title>MAC5855</title></head>
<body>
<h1>Nova pergunta</h1>
<form method="post" action="/restricted/controller">
	<input type="hidden" name="business" value="PerguntaController">
	Título <input name="titulo" size="60">
	Categoria <select name="categoria_id">
<% for (Categoria categoria : (Categoria[]) request.getAttribute("categorias")) { %>
		<option value="<%= categoria.getId() %>"><%= categoria.getNome() %></option>
<% } %>
	</select>
	<input type="submit" value="Perguntar">
</form>
</body>
</html>
