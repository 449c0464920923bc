/*
 * Gives the app one shared greenDAO access point over a single SQLite file whose name depends on
 * who is logged in: the authenticated representative's code, the visitor database, or a default
 * name. The constructor opens the writable database through DatabaseOpenHelper into a static
 * connection and wraps it in a DaoMaster. Each getter then opens a new session from that master
 * and returns the matching DAO. getInstance builds the singleton lazily, getConn rebuilds it when
 * the connection has been nulled, and clearFactoryInstance closes the connection and drops the
 * instance so the next access reopens the file for the current user.
 */
package br.com.belrevik.censi.common.model.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.controller.representante.RepresentanteController;
import br.com.belrevik.censi.model.dao.BannersDao;
import br.com.belrevik.censi.model.dao.CategoriaCatalogoDao;
import br.com.belrevik.censi.model.dao.ClienteDao;
import br.com.belrevik.censi.model.dao.ClienteFilialDao;
import br.com.belrevik.censi.model.dao.ClienteProdutoDao;
import br.com.belrevik.censi.model.dao.CondicaoPagamentoDao;
import br.com.belrevik.censi.model.dao.CondicaoPagamentoDescontoDao;
import br.com.belrevik.censi.model.dao.ContatoDao;
import br.com.belrevik.censi.model.dao.DaoMaster;
import br.com.belrevik.censi.model.dao.DerivacaoDao;
import br.com.belrevik.censi.model.dao.DerivacaoItemDao;
import br.com.belrevik.censi.model.dao.DescontoDao;
import br.com.belrevik.censi.model.dao.DescontoItemDao;
import br.com.belrevik.censi.model.dao.FotoCatalogoDao;
import br.com.belrevik.censi.model.dao.IcmsOrigemDao;
import br.com.belrevik.censi.model.dao.IcmsSTDao;
import br.com.belrevik.censi.model.dao.IcmsStValidadeDao;
import br.com.belrevik.censi.model.dao.IcmsStValidadeUfDao;
import br.com.belrevik.censi.model.dao.ParametroDao;
import br.com.belrevik.censi.model.dao.PedidoDao;
import br.com.belrevik.censi.model.dao.PedidoHistoricoDao;
import br.com.belrevik.censi.model.dao.PedidoItemDao;
import br.com.belrevik.censi.model.dao.PedidoItemHistoricoDao;
import br.com.belrevik.censi.model.dao.ProdutoCatalogoDao;
import br.com.belrevik.censi.model.dao.ProdutoCategoriaDao;
import br.com.belrevik.censi.model.dao.ProdutoDao;
import br.com.belrevik.censi.model.dao.ProdutoRelacionadoDao;
import br.com.belrevik.censi.model.dao.RepresentanteDao;
import br.com.belrevik.censi.model.dao.RepresentanteDefinicaoDao;
import br.com.belrevik.censi.model.dao.RepresentanteMetaDao;
import br.com.belrevik.censi.model.dao.RoteiroClienteDao;
import br.com.belrevik.censi.model.dao.RoteiroDao;
import br.com.belrevik.censi.model.dao.StatusTitulosDao;
import br.com.belrevik.censi.model.dao.TabelaPrecoDao;
import br.com.belrevik.censi.model.dao.TabelaPrecoValidadeDao;
import br.com.belrevik.censi.model.dao.TabelaPrecoValidadeItemDao;
import br.com.belrevik.censi.model.dao.TitulosDao;

import de.greenrobot.dao.AbstractDao;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class DaoFactory {

    /**
     * File name used when no representative is authenticated and no visitor is logged in.
     */
    public final static String DEFAULT_DB_NAME = "CensiDatabase";
    /**
     * File name for the visitor session; getDatabasePath also falls back to it whenever no
     * representative is authenticated.
     */
    public final static String VISITANTE_DB_NAME = "DataBaseVisitante";

    /**
     * Static connection shared by every instance; the constructor assigns it, closeConnection
     * nulls it, and getConn treats null as the signal to rebuild the singleton.
     */
    private static SQLiteDatabase db;
    /**
     * Bound to the connection opened when this instance was built; clearFactoryInstance drops both
     * together so the next instance gets a fresh master over a fresh connection.
     */
    private final DaoMaster daoMaster;
    private static DaoFactory instance;

    private final String dbName;

    private AbstractDao clienteDao;

    private PedidoItemHistoricoDao pedidoItemConsultaDao;

    /**
     * A null context falls back to the application context, so callers without one can still build
     * the factory.
     */
    private DaoFactory(Context ctx) {
        if (ctx == null) {
            ctx = CensiApplication.getAppContext();
        }

        // Precedence is authenticated representative, then visitor, then default; e.g. a
        // representative with code 123 gets a database file named "123".
        Integer codigoRepresentanteAutenticado = new RepresentanteController().getCodigoRepresentanteAutenticado();
        if (codigoRepresentanteAutenticado != null) {
            // Represetnante autenticado
            this.dbName = String.valueOf(codigoRepresentanteAutenticado);
        } else if (CensiApplication.isVisitanteLogado()) {
            this.dbName = VISITANTE_DB_NAME;
        } else {
            // Não sabe quem é o represetnante
            this.dbName = DEFAULT_DB_NAME;
        }

        // The helper creates or opens the file named by dbName and runs onUpgrade when the schema
        // version changes.
        DatabaseOpenHelper helper = new DatabaseOpenHelper(ctx, dbName, null);
        // Closes any previous user's connection before the static field is overwritten, so the old
        // connection is not left open with nothing referencing it.
        closeConnection();
        db = helper.getWritableDatabase();
        this.daoMaster = new DaoMaster(db);
    }

    /**
     * Every DAO getter below opens a new session from the same master, so two calls return DAOs
     * from different sessions over the same connection.
     */
    public StatusTitulosDao getStatusTitulosDao () {
        return this.daoMaster.newSession().getStatusTitulosDao();
    }

    /**
     * Only an open connection is closed and nulled; a connection that is already closed is left in
     * the field as it is.
     */
    static public void closeConnection() {
        if (db != null && db.isOpen()) {
            db.close();
            db = null;
        }
    }

    /**
     * When the connection is null, the singleton is discarded and rebuilt through getInstance,
     * whose constructor assigns db again before it is returned.
     */
    static public SQLiteDatabase getConn() {
        if (db == null) {
            instance = null;
            getInstance();
        }
        return db;
    }

    /**
     * The context only matters on the first call; once an instance exists, later calls return it
     * and ignore ctx.
     */
    public static DaoFactory getInstance(Context ctx) {
        if (instance == null) {
            instance = new DaoFactory(ctx);
        }
        return instance;
    }

    /**
     * Chooses the file by a different test than the constructor: the representative's ERP id when
     * authenticated, otherwise the visitor file, with no case for the default name.
     */
    public static File getDatabasePath() throws Exception {
        File dbTempFile;

        if (CensiApplication.isRepresentanteAutenticado()) {
            dbTempFile = CensiApplication.getAppContext().getDatabasePath(CensiApplication.getRepresentante().getErpid().toString());
        } else {
            dbTempFile = CensiApplication.getAppContext().getDatabasePath(VISITANTE_DB_NAME);
        }

        return dbTempFile;
    }

    /**
     * Writes a zip holding one entry, named after the database file, to database.zip in the app's
     * external documents folder, replacing any earlier file there.
     */
    public static File zipDatabase() throws Exception {
        File dbFile = getDatabasePath();
        File destFile = new File(CensiApplication.getAppContext().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "database.zip");
        // Opened before the try block, so a failure here propagates without any cleanup being
        // needed.
        FileOutputStream dest = new FileOutputStream(destFile);
        ZipOutputStream zipFile = new ZipOutputStream(new BufferedOutputStream(dest));
        BufferedInputStream origin = null;
        try {
            byte data[] = new byte[2048];

            // A missing database file throws here; the finally block still closes the zip stream.
            FileInputStream fi = new FileInputStream(dbFile);
            origin = new BufferedInputStream(fi, 2048);

            ZipEntry entry = new ZipEntry(dbFile.getName());
            zipFile.putNextEntry(entry);

            int count;
            // read returns -1 at end of file and may return less than 2048; a 5000-byte file is
            // copied as 2048, 2048 and 904 bytes.
            while ((count = origin.read(data, 0, 2048)) != -1) {
                zipFile.write(data, 0, count);
            }

        } finally {
            if (origin != null) {
                origin.close();
            }
            // Closing the zip stream finishes the entry, writes the zip directory and closes the
            // buffered and file streams beneath it.
            zipFile.close();
        }

        return destFile;
    }

    /**
     * Call after the logged-in user changes so the next getInstance opens that user's file rather
     * than the previous one.
     */
    public static void clearFactoryInstance() {
        DaoFactory.closeConnection();
        DaoFactory.instance = null;
    }

    /**
     * Uses the application context, so it can be called from code that has no context of its own.
     */
    public static DaoFactory getInstance() {
        return getInstance(CensiApplication.getAppContext());
    }

    public BannersDao getBannersDao() {
        return this.daoMaster.newSession().getBannersDao();
    }

    public ProdutoRelacionadoDao getProdutoRelacionadoDao () { return this.daoMaster.newSession().getProdutoRelacionadoDao(); }

    public CondicaoPagamentoDao getCondicaoPagamentoDao() {
        return this.daoMaster.newSession().getCondicaoPagamentoDao();
    }

    public TabelaPrecoDao getTabelaPrecoDao() {
        return this.daoMaster.newSession().getTabelaPrecoDao();
    }

    public TabelaPrecoValidadeDao getTabelaPrecoValidadeDao() {
        return this.daoMaster.newSession().getTabelaPrecoValidadeDao();
    }

    public TabelaPrecoValidadeItemDao getTabelaPrecoValidadeItemDao() {
        return this.daoMaster.newSession().getTabelaPrecoValidadeItemDao();
    }

    public ProdutoDao getProdutoDao() {
        return this.daoMaster.newSession().getProdutoDao();
    }

    public ClienteDao getClienteDao() {
        return this.daoMaster.newSession().getClienteDao();
    }

    public CondicaoPagamentoDescontoDao getCondicaoPagamentoDescontoDao() {
        return this.daoMaster.newSession().getCondicaoPagamentoDescontoDao();
    }

    public DescontoDao getDescontoDao() {
        return this.daoMaster.newSession().getDescontoDao();
    }

    public DescontoItemDao getDescontoItemDao() {
        return this.daoMaster.newSession().getDescontoItemDao();
    }

    public RepresentanteDao getRepresentanteDao() {
        return this.daoMaster.newSession().getRepresentanteDao();
    }

    /**
     * Returns the same kind of DAO as getRepresentanteMetaDao below.
     */
    public RepresentanteMetaDao getMetaRepresentanteDao() {
        return this.daoMaster.newSession().getRepresentanteMetaDao();
    }

    public RepresentanteDefinicaoDao getRepresentanteDefinicaoDao() {
        return this.daoMaster.newSession().getRepresentanteDefinicaoDao();
    }

    public RepresentanteMetaDao getRepresentanteMetaDao() {
        return this.daoMaster.newSession().getRepresentanteMetaDao();
    }

    public ClienteFilialDao getFilialDao() {
        return this.daoMaster.newSession().getClienteFilialDao();
    }

    public PedidoDao getPedidoDao() {
        return this.daoMaster.newSession().getPedidoDao();
    }

    public PedidoItemDao getPedidoItemDao() {
        return this.daoMaster.newSession().getPedidoItemDao();
    }

    public DerivacaoDao getDerivacaoDao() {
        return this.daoMaster.newSession().getDerivacaoDao();
    }

    public DerivacaoItemDao getDerivacaoItemDao() {
        return this.daoMaster.newSession().getDerivacaoItemDao();
    }

    /**
     * Typed as the raw AbstractDao, so callers must cast to reach city-specific queries.
     */
    public AbstractDao getCidadeDao() {
        return this.daoMaster.newSession().getCidadeDao();
    }

    public AbstractDao getEstadoDao() {
        return this.daoMaster.newSession().getEstadoDao();
    }

    /**
     * Deletes every row from the tables listed, one DAO at a time, then logs out; contacts,
     * routes, route clients and ICMS origin are not listed and keep their rows. The deletes are
     * not wrapped in a transaction, so an exception partway leaves the earlier tables emptied and
     * skips the logout.
     */
    public void clearDatabase() {
        getBannersDao().deleteAll();
        getDaoCategoriaCatalogo().deleteAll();
        getClienteDao().deleteAll();

        getFilialDao().deleteAll();
        getDaoClienteProduto().deleteAll();
        getCondicaoPagamentoDao().deleteAll();
        getCondicaoPagamentoDescontoDao().deleteAll();
        getDerivacaoDao().deleteAll();
        getDerivacaoItemDao().deleteAll();
        getDescontoDao().deleteAll();
        getDescontoItemDao().deleteAll();
        getDaoFotoCatalogo().deleteAll();
        getDaoIcmsST().deleteAll();
        getDaoIcmsSTValidade().deleteAll();
        getDaoIcmsSTValidadeUf().deleteAll();
        getDaoParametro().deleteAll();
        getPedidoDao().deleteAll();
        getPedidoHistoricoDao().deleteAll();
        getPedidoItemDao().deleteAll();
        getPedidoItemConsultaDao().deleteAll();
        getDaoProdutoCatalogo().deleteAll();
        getDaoProdutoCategoria().deleteAll();
        getProdutoDao().deleteAll();
        getProdutoRelacionadoDao().deleteAll();
        getRepresentanteDao().deleteAll();
        getRepresentanteDefinicaoDao().deleteAll();
        getRepresentanteMetaDao().deleteAll();
        getTabelaPrecoDao().deleteAll();
        getTabelaPrecoValidadeDao().deleteAll();
        getTabelaPrecoValidadeItemDao().deleteAll();
        getTitulosDao().deleteAll();
        getStatusTitulosDao().deleteAll();
        // Runs only after all deletes succeed, ending the session whose data was just removed.
        CensiApplication.logout();
    }

    public PedidoHistoricoDao getPedidoHistoricoDao() {
        return this.daoMaster.newSession().getPedidoHistoricoDao();
    }

    /**
     * Despite its name, returns the order item history DAO.
     */
    public PedidoItemHistoricoDao getPedidoItemConsultaDao() {
        return this.daoMaster.newSession().getPedidoItemHistoricoDao();
    }

    public ParametroDao getDaoParametro() {
        return this.daoMaster.newSession().getParametroDao();
    }

    public IcmsSTDao getDaoIcmsST() {
        return this.daoMaster.newSession().getIcmsSTDao();
    }

    public IcmsStValidadeDao getDaoIcmsSTValidade() {
        return this.daoMaster.newSession().getIcmsStValidadeDao();
    }

    public IcmsStValidadeUfDao getDaoIcmsSTValidadeUf() {
        return this.daoMaster.newSession().getIcmsStValidadeUfDao();
    }

    public ClienteProdutoDao getDaoClienteProduto () {
        return this.daoMaster.newSession().getClienteProdutoDao();
    }

    public ProdutoCatalogoDao getDaoProdutoCatalogo () {
        return this.daoMaster.newSession().getProdutoCatalogoDao();
    }

    public CategoriaCatalogoDao getDaoCategoriaCatalogo () {
        return this.daoMaster.newSession().getCategoriaCatalogoDao();
    }

    public FotoCatalogoDao getDaoFotoCatalogo () {
        return this.daoMaster.newSession().getFotoCatalogoDao();
    }

    public ProdutoCategoriaDao getDaoProdutoCategoria () {
        return this.daoMaster.newSession().getProdutoCategoriaDao();
    }

    public IcmsOrigemDao getDaoIcmsOrigem() {
        return this.daoMaster.newSession().getIcmsOrigemDao();
    }

    public ContatoDao getContatoDao() {
        return this.daoMaster.newSession().getContatoDao();
    }

    public RoteiroDao getRoteiroDao() {
        return this.daoMaster.newSession().getRoteiroDao();
    }

    public RoteiroClienteDao getRoteiroClienteDao() {
        return this.daoMaster.newSession().getRoteiroClienteDao();
    }

    public TitulosDao getTitulosDao() {
        return this.daoMaster.newSession().getTitulosDao();
    }

    /**
     * Extends the generated open helper only to replace its upgrade behaviour with a migration.
     */
    public static class DatabaseOpenHelper extends DaoMaster.OpenHelper {

        public DatabaseOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // On a version change only these eleven DAO classes are handed to MigrationHelper;
            // tables not listed here are not passed to it.
            MigrationHelper.getInstance().migrate(db,
                    PedidoDao.class,
                    PedidoItemDao.class,
                    ClienteDao.class,
                    ClienteFilialDao.class,
                    ProdutoDao.class,
                    CondicaoPagamentoDescontoDao.class,
                    DerivacaoItemDao.class,
                    RepresentanteDao.class,
                    RoteiroDao.class,
                    RoteiroClienteDao.class,
                    TitulosDao.class);
        }
    }

}
