/*
 * Looks up title status records through the DAO from DaoFactory. getAll returns every status
 * ordered by its Situacao value, for the filter picker. getByKey finds a single status by matching
 * any given property against a string, which the list rows use to get a status description.
 */
package br.com.belrevik.censi.module.titles;

import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.model.StatusTitulos;
import br.com.belrevik.censi.model.dao.StatusTitulosDao;

import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;
import de.greenrobot.dao.query.WhereCondition;

import java.util.List;

public class StatusTitulosManager {
    private final StatusTitulosDao dao;

    public StatusTitulosManager() {
        this.dao = DaoFactory.getInstance().getStatusTitulosDao();
    }

    public StatusTitulos getByKey(final Property statusTituloProprety, final String key) {
        final WhereCondition whereCondition = statusTituloProprety.eq(key);
        final QueryBuilder<StatusTitulos> queryStatusTitulosBuilder = this.dao.queryBuilder().where(whereCondition);
        // unique returns null when no row matches. greenDAO throws an exception if more than one
        // row matches.
        return queryStatusTitulosBuilder.unique();
    }

    public List<StatusTitulos> getAll() {
        final QueryBuilder<StatusTitulos> queryStatusTitulosBuilder = this.dao.queryBuilder();
        return queryStatusTitulosBuilder.orderAsc(StatusTitulosDao.Properties.Situacao).list();
    }

}
