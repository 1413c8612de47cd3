/*
 * Contract for action classes that Controller instantiates by name and runs.
 */
package mac5855.app.controllers;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public interface BusinessLogic {
    public void execute(HttpServletRequest request, HttpServletResponse response) throws Exception;
}
