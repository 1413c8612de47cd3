/*
 * Front servlet that dispatches every request it receives. A URI ending in "cadastra_pergunta"
 * loads all categories and forwards to the question form. Any other request names a class through
 * the "business" parameter. That class is loaded by reflection from mac5855.app.controllers, must
 * implement BusinessLogic, and is instantiated fresh for each request before execute runs. Lookup,
 * instantiation and execution failures are all rethrown as ServletException.
 */
package mac5855.app.controllers;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import mac5855.app.dao.CategoriaDAO;
import mac5855.app.dao.DAOFactory;
import mac5855.app.models.Categoria;

public class Controller extends HttpServlet {
	private static final long serialVersionUID = 1L;
    
    @Override
    protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

    	
        // A suffix match, checked before the business parameter, so any path ending in this text
        // shows the form.
        if (request.getRequestURI().endsWith("cadastra_pergunta")){
        	CategoriaDAO categoriaDAO = DAOFactory.getDAOFactory(DAOFactory.JDBC).getCategoriaDAO();
        	Categoria categorias[] = categoriaDAO.findAll(); 
        	request.setAttribute("categorias", categorias);
        	
        	RequestDispatcher rd = request.getRequestDispatcher("/restricted/cadastra_pergunta.jsp");
        	rd.forward(request, response);	
        	return;
        }
        
        // get the parameter with name "business"
        String business = request.getParameter("business");

        // get the classname
        String className = "mac5855.app.controllers." + business;
        Class clazz;
        BusinessLogic businessLogic;

        // get the class
        try {
            clazz = Class.forName(className);
        } catch(ClassNotFoundException e) {
            throw new ServletException("Não encontro a classe " + className);
        }

        // check if the class implements the BusinessLogic interface
        boolean implementsBLInterface = BusinessLogic.class.isAssignableFrom(clazz);

        // if the class does not implement the BusinessLogic interface
        if (! implementsBLInterface) {

            // throw an exception
            throw new ServletException("classe não implementa a interface: " + className);
        }

        try {

            // create an instance of the class
            businessLogic = (BusinessLogic) clazz.newInstance();
        } catch(InstantiationException e) {
            throw new ServletException(e);
        } catch(IllegalAccessException e) {
            throw new ServletException(e);
        }

        // perform the business logic
        try {
            businessLogic.execute(request, response);
        } catch(Exception e) {
            // Wraps any checked or unchecked exception from the action, keeping it as the cause.
            throw new ServletException("A lógica de negócios causou uma exceção", e);
        }
    }
}
