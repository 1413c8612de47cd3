/*
 * Declares the data access contract for Categoria objects, keyed by Integer ids.
 */
package mac5855.app.dao;

import mac5855.app.models.Categoria;

public interface CategoriaDAO extends GenericDAO<Categoria, Integer> {
}
