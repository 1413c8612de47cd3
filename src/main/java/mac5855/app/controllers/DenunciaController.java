/*
 * Report action run through Controller. With no action parameter, it builds a report from the
 * session user, an optional question id and/or answer id, the "motivo" text and the current date.
 * It then stores the report and forwards to the page of the question involved. With action "show",
 * it forwards to the question page for the given id. Any other action value produces no response
 * from this class.
 */
package mac5855.app.controllers;

import java.util.Date;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import mac5855.app.dao.DAOFactory;
import mac5855.app.dao.DenunciaDAO;
import mac5855.app.dao.PerguntaDAO;
import mac5855.app.dao.RespostaDAO;
import mac5855.app.dao.UsuarioDAO;
import mac5855.app.models.Denuncia;
import mac5855.app.models.Pergunta;
import mac5855.app.models.Resposta;
import mac5855.app.models.Usuario;

public class DenunciaController implements BusinessLogic {
    @Override
    public void execute(HttpServletRequest request, HttpServletResponse response) throws Exception {
        
        String action = request.getParameter("action");
        System.out.println("action:"+ action);
        
        if(action == null) {
        	//cadastra denuncia
        	RequestDispatcher rd = null;
        	System.out.println("Executando a logica e redirecionando...");
           
        	//Obtencao do e-mail do user na sessao.
            HttpSession session = request.getSession();
            // The email placed in the session under "User" by the login filters; it is used to
            // load the reporting user.
            String userEmail = (String) session.getAttribute("User");
            System.out.println("Email user:" + userEmail);
            
            //Obtencao do Usuario
            UsuarioDAO usuarioDAO = DAOFactory.getDAOFactory(DAOFactory.JDBC).getUsuarioDAO();
            Usuario usuario = usuarioDAO.findByEmail(userEmail);
            System.out.println(usuario);
            
            //Cria a denuncia
            Denuncia denuncia = new Denuncia();
            
            //Busca a pergunta denunciada
            if(request.getParameter("pergunta_id") != null && request.getParameter("pergunta_id").length() > 0){
            	PerguntaDAO perguntaDAO = DAOFactory.getDAOFactory(DAOFactory.JDBC).getPerguntaDAO(); 
            	Pergunta pergunta = new Pergunta();
            	try{
            		pergunta = perguntaDAO.findById(Integer.parseInt(request.getParameter("pergunta_id")));
            		rd = request.getRequestDispatcher("/show_pergunta.jsp?id=" + pergunta.getId());
            		//referencia da pergunta
            		denuncia.setPergunta(pergunta);
            	}catch(NumberFormatException e){
            		// A non-numeric id is only logged, and the report is kept without a question.
            		e.printStackTrace();
            	}
            	
            }
            
            // Runs after the question block, so when both ids are sent the forward target is
            // replaced by the answer's question page.
            if(request.getParameter("resposta_id") != null && request.getParameter("resposta_id").length() > 0){
            	//Resposta
            	RespostaDAO respostaDAO = DAOFactory.getDAOFactory(DAOFactory.JDBC).getRespostaDAO(); 
            	Resposta resposta = new Resposta();
            	try{
            		resposta = respostaDAO.findById(Integer.parseInt(request.getParameter("resposta_id")));
            		rd = request.getRequestDispatcher("/show_pergunta.jsp?id=" + resposta.getPergunta().getId());
            		
            		//referencia da resposta
            		denuncia.setResposta(resposta);
            	}catch(NumberFormatException e){
            		// As above, a bad answer id is logged and the report is kept without an
            		// answer.
            		e.printStackTrace();
            	}
            }
            
            //Motivo
            denuncia.setMotivo(request.getParameter("motivo"));
            
            //Informa a data
            denuncia.setData(new Date());
            
            //Adiciona a referencia do user
            denuncia.setUsuario(usuario);
            
            //Cria a denuncia
            DenunciaDAO denunciaDAO = DAOFactory.getDAOFactory(DAOFactory.JDBC).getDenunciaDAO();
            // Stored only after every field is set.
            denunciaDAO.create(denuncia);
            
            rd.forward(request, response);
            
        }else if(action.equals("show")){
        	String id = request.getParameter("id");
        	// The raw id is appended to the path as a query string, and the page reads it from
        	// there.
        	RequestDispatcher rd = request.getRequestDispatcher("/show_pergunta.jsp?id=" + id);
        	rd.forward(request, response);        
        }
    }
}
