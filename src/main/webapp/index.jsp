<%@ page contentType="text/html; charset=UTF-8" pageEncoding="UTF-8" %>
<html>
<head><title>MAC5855</title></head>
<body>
<h1>MAC5855: perguntas e respostas</h1>
<% if (request.getAttribute("Error") != null) { %>
<p><b><%= request.getAttribute("Error") %></b></p>
<% } %>
<% String[][] logins = {{"Entrar", "/restricted/home.jsp"}, {"Administrador", "/admin/"}};
for (String[] login : logins) { %>
<h2><%= login[0] %></h2>
<form method="post" action="<%= login[1] %>">
	E-mail <input name="username"> Senha <input type="password" name="password">
	<input type="hidden" name="last_logon" value="<%= System.currentTimeMillis() %>">
	<input type="submit" value="<%= login[0] %>">
</form>
<% } %>
</body>
</html>
