/*
 * Base state and helpers for one paged data synchronization step: subclasses fetch a page in
 * synchronize, report how many records it holds, and store each record through dataHandle, while
 * this class tracks the page counter, a progress status and any exception. The last-sync value for
 * an entity is kept in the Parametro table as a SYNCHRONISM row named after the DAO's table. That
 * row is read through getDataAtualizacaoByEntity and written from dataSinc through
 * updateDataAtualizacao. The getId and getReferenceCode helpers read one column of the first row
 * matching equality filters, so handlers can resolve references to rows already stored.
 */
package br.com.belrevik.censi.module.sincronismo.service;

import android.database.Cursor;
import android.util.Log;

import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.model.Parametro;
import br.com.belrevik.censi.model.dao.ParametroDao;
import br.com.belrevik.censi.model.enums.EnumSyncStatusProgress;
import br.com.belrevik.censi.model.enums.EnumTipoParametro;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.query.QueryBuilder;

public abstract class AbstractSynchronism {


    protected static String pathExportJson = "app/exportar-json/";
    /**
     * currentPage starts at 1 and totalPages at 0, so hasMorePages is false until totalPages is
     * set to at least the current page; a step that never sets totalPages runs as a single page.
     */
    private int currentPage = 1;
    private final String uri;
    private String dataSinc;
    private String syncName;
    private int totalPages;
    private EnumSyncStatusProgress syncStatusProgress = EnumSyncStatusProgress.WAITING;
    private Exception exception;
    /**
     * When false, updateDataAtualizacao writes nothing, so the stored last-sync value stays as it
     * was.
     */
    private boolean isUpdateSyncParm = true;

    public AbstractSynchronism(String syncName,String uri) {
        this.syncName = syncName;
        this.uri = uri;
    }

    public abstract void synchronize();

    public abstract void dataHandle(int index);

    public abstract int getDataCount();

    public abstract AbstractDao<?, ?> getDao();

    /**
     * Retorna a data de última atualização, caso nunca tenha sido sincronizado
     * a entidade então será retornado vazio
     */
    public String getDataAtualizacaoByEntity(AbstractDao<?, ?> dao) {
        String tableName = dao.getTablename();
        QueryBuilder<Parametro> query = DaoFactory.getInstance().getDaoParametro().queryBuilder();
        query.where(ParametroDao.Properties.Nome.eq(tableName), ParametroDao.Properties.Tipo.eq(EnumTipoParametro.SYNCHRONISM.getValue()));
        // greenDAO's unique() expects at most one row for this name and type and throws if more
        // match; no row or a null value gives an empty string.
        Parametro param = query.unique();
        if (param == null || param.getValor() == null)
            return "";
        else
            return param.getValor();
    }

    public void updateDataAtualizacao(AbstractDao<?, ?> dao) {
        // A null dataSinc is stored as a null value, which getDataAtualizacaoByEntity later reads
        // back as an empty string.
        if(isUpdateSyncParm) {
            String tableName = dao.getTablename();
            ParametroDao parametroDao = DaoFactory.getInstance().getDaoParametro();
            Parametro p = new Parametro();
            p.setTipo(EnumTipoParametro.SYNCHRONISM.getValue());
            p.setNome(tableName);
            p.setValor(getDataSinc());
            p.setDescricao(EnumTipoParametro.SYNCHRONISM.getLabel());
            parametroDao.insertOrReplace(p);
        }
    }

    public boolean hasMorePages() {
        // True while the current page is within the total; with totalPages 3 it is true for pages
        // 1 to 3 and false once setNextPage moves to 4.
        return currentPage <= totalPages;
    }

    public Exception getException() {
        return exception;
    }

    /**
     * Forces ERROR whatever the current status is; the runner checks for ERROR to stop handling
     * records and to skip later steps.
     */
    public void setException(Exception e) {
        Log.e(CensiApplication.TAG, "Exceção de sincronismo: ", e);
        this.syncStatusProgress = EnumSyncStatusProgress.ERROR;
        this.exception = e;
    }

    public String getUri() {
        return this.uri;
    }

    public String getSyncName() {
        return syncName;
    }

    public void setSyncName(String syncName) {
        this.syncName = syncName;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getTotalPages() {
        return totalPages;
    }

    public void setTotalPages(int totalPages) {
        this.totalPages = totalPages;
    }

    public EnumSyncStatusProgress getStatusSynchronization() {
        return syncStatusProgress;
    }

    /**
     * setFinished, setWaiting and setSynchronizing leave ERROR and NO_DATA untouched, so a failure
     * or empty result is not hidden by later status calls.
     */
    public void setFinished() {
        if (!syncStatusProgress.equals(EnumSyncStatusProgress.ERROR) && !syncStatusProgress.equals(EnumSyncStatusProgress.NO_DATA)) {
            this.syncStatusProgress = EnumSyncStatusProgress.FINISHED;
        }
    }

    /**
     * Overwrites any status, including ERROR.
     */
    public void setNoData() {
        this.syncStatusProgress = EnumSyncStatusProgress.NO_DATA;
    }

    public void setWaiting() {
        if (!syncStatusProgress.equals(EnumSyncStatusProgress.ERROR) && !syncStatusProgress.equals(EnumSyncStatusProgress.NO_DATA)) {
            this.syncStatusProgress = EnumSyncStatusProgress.WAITING;
        }
    }

    public void setSynchronizing() {
        if (!syncStatusProgress.equals(EnumSyncStatusProgress.ERROR) && !syncStatusProgress.equals(EnumSyncStatusProgress.NO_DATA)) {
            this.syncStatusProgress = EnumSyncStatusProgress.SYNCHRONIZING;
        }
    }

    /**
     * Returns the same field as getStatusSynchronization.
     */
    public EnumSyncStatusProgress getSyncStatusProgress()
    {
    	return this.syncStatusProgress;
    }

    public void setNextPage() {
        this.currentPage++;
    }

    public String getDataSinc() {
        return dataSinc;
    }

    public void setDataSinc(String dataSinc) {
        this.dataSinc = dataSinc;
    }

    /**
     * Wraps the single filter into one-element arrays for the array overload.
     */
    public Long getId(AbstractDao<?, ?> dao, Property where, Object value) {
        Property[] wheres = new Property[1];
        wheres[0] = where;
        Object[] wheresValue = new Object[1];
        wheresValue[0] = value;
        return getId(dao, wheres, wheresValue);
    }

    /**
     * Filters are combined, pairing wheres[i] with wheresValue[i], so wheresValue needs at least
     * as many entries; with no filters the whole table is queried. Only the first row's _id is
     * read, and null is returned when nothing matches.
     */
    public Long getId(AbstractDao<?, ?> dao, Property[] wheres, Object[] wheresValue) {
        QueryBuilder<?> query = dao.queryBuilder();
        for (int i = 0; i < wheres.length; i++) {
            query.where(wheres[i].eq(wheresValue[i]));
        }

        Cursor c = query.buildCursor().query();
        Long id = null;
        if (c.moveToNext()) {
            id = c.getLong(c.getColumnIndex("_id"));
        }
        c.close();
        return id;
    }

    public String getReferenceCode(AbstractDao<?, ?> dao, String keyName, Property where, Object value) {
        Property[] wheres = new Property[1];
        wheres[0] = where;
        Object[] wheresValue = new Object[1];
        wheresValue[0] = value;
        return getReferenceCode(dao, keyName, wheres, wheresValue);
    }

    /**
     * Same query as getId, but reads the column named keyName as text from the first match;
     * keyName must be in the result, since getColumnIndex returns -1 for an unknown column.
     */
    public String getReferenceCode(AbstractDao<?, ?> dao, String keyName, Property[] wheres, Object[] wheresValue) {
        QueryBuilder<?> query = dao.queryBuilder();
        for (int i = 0; i < wheres.length; i++) {
            query.where(wheres[i].eq(wheresValue[i]));
        }

        Cursor c = query.buildCursor().query();
        String value = null;
        if (c.moveToNext()) {
            value = c.getString(c.getColumnIndex(keyName));
        }
        c.close();
        return value;
    }

    public void setUpdateSyncParm(boolean b) {
        this.isUpdateSyncParm = b;
    }
}
