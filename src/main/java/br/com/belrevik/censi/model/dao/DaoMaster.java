/*
 * Sets up the whole database schema: it lists every DAO, creates or drops all their tables, and
 * builds DaoSession objects from the registered DAO configurations. The same DAO classes appear,
 * in the same order, in createAllTables, dropAllTables and the constructor, so a new entity needs
 * an entry in all three. OpenHelper creates the tables when Android first creates the database
 * file. DevOpenHelper handles a version change by dropping and recreating every table.
 * SCHEMA_VERSION is what Android compares with the version stored in the file to decide whether an
 * upgrade is needed.
 */
package br.com.belrevik.censi.model.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 44): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to SQLiteOpenHelper and the base DAO master; raising it makes Android call onUpgrade
     * on databases created with a lower number.
     */
    public static final int SCHEMA_VERSION = 44;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        // Tables are created one after another; an exception stops the loop, and tables later in
        // the list are not created.
        BannersDao.createTable(db, ifNotExists);
        RepresentanteDao.createTable(db, ifNotExists);
        RepresentanteMetaDao.createTable(db, ifNotExists);
        RepresentanteDefinicaoDao.createTable(db, ifNotExists);
        CondicaoPagamentoDao.createTable(db, ifNotExists);
        CondicaoPagamentoDescontoDao.createTable(db, ifNotExists);
        TabelaPrecoDao.createTable(db, ifNotExists);
        TabelaPrecoValidadeDao.createTable(db, ifNotExists);
        TabelaPrecoValidadeItemDao.createTable(db, ifNotExists);
        ClienteDao.createTable(db, ifNotExists);
        ClienteFilialDao.createTable(db, ifNotExists);
        PedidoDao.createTable(db, ifNotExists);
        PedidoItemDao.createTable(db, ifNotExists);
        DerivacaoItemDao.createTable(db, ifNotExists);
        PedidoHistoricoDao.createTable(db, ifNotExists);
        PedidoItemHistoricoDao.createTable(db, ifNotExists);
        DescontoDao.createTable(db, ifNotExists);
        DescontoItemDao.createTable(db, ifNotExists);
        ProdutoDao.createTable(db, ifNotExists);
        DerivacaoDao.createTable(db, ifNotExists);
        ParametroDao.createTable(db, ifNotExists);
        IcmsSTDao.createTable(db, ifNotExists);
        IcmsStValidadeDao.createTable(db, ifNotExists);
        IcmsStValidadeUfDao.createTable(db, ifNotExists);
        ClienteProdutoDao.createTable(db, ifNotExists);
        ProdutoCatalogoDao.createTable(db, ifNotExists);
        CategoriaCatalogoDao.createTable(db, ifNotExists);
        FotoCatalogoDao.createTable(db, ifNotExists);
        ProdutoCategoriaDao.createTable(db, ifNotExists);
        ProdutoRelacionadoDao.createTable(db, ifNotExists);
        IcmsOrigemDao.createTable(db, ifNotExists);
        ContatoDao.createTable(db, ifNotExists);
        RoteiroDao.createTable(db, ifNotExists);
        RoteiroClienteDao.createTable(db, ifNotExists);
        CidadeDao.createTable(db, ifNotExists);
        EstadoDao.createTable(db, ifNotExists);
        StatusTitulosDao.createTable(db, ifNotExists);
        TitulosDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, tables that are already missing are skipped instead of causing an
        // error.
        BannersDao.dropTable(db, ifExists);
        RepresentanteDao.dropTable(db, ifExists);
        RepresentanteMetaDao.dropTable(db, ifExists);
        RepresentanteDefinicaoDao.dropTable(db, ifExists);
        CondicaoPagamentoDao.dropTable(db, ifExists);
        CondicaoPagamentoDescontoDao.dropTable(db, ifExists);
        TabelaPrecoDao.dropTable(db, ifExists);
        TabelaPrecoValidadeDao.dropTable(db, ifExists);
        TabelaPrecoValidadeItemDao.dropTable(db, ifExists);
        ClienteDao.dropTable(db, ifExists);
        ClienteFilialDao.dropTable(db, ifExists);
        PedidoDao.dropTable(db, ifExists);
        PedidoItemDao.dropTable(db, ifExists);
        DerivacaoItemDao.dropTable(db, ifExists);
        PedidoHistoricoDao.dropTable(db, ifExists);
        PedidoItemHistoricoDao.dropTable(db, ifExists);
        DescontoDao.dropTable(db, ifExists);
        DescontoItemDao.dropTable(db, ifExists);
        ProdutoDao.dropTable(db, ifExists);
        DerivacaoDao.dropTable(db, ifExists);
        ParametroDao.dropTable(db, ifExists);
        IcmsSTDao.dropTable(db, ifExists);
        IcmsStValidadeDao.dropTable(db, ifExists);
        IcmsStValidadeUfDao.dropTable(db, ifExists);
        ClienteProdutoDao.dropTable(db, ifExists);
        ProdutoCatalogoDao.dropTable(db, ifExists);
        CategoriaCatalogoDao.dropTable(db, ifExists);
        FotoCatalogoDao.dropTable(db, ifExists);
        ProdutoCategoriaDao.dropTable(db, ifExists);
        ProdutoRelacionadoDao.dropTable(db, ifExists);
        IcmsOrigemDao.dropTable(db, ifExists);
        ContatoDao.dropTable(db, ifExists);
        RoteiroDao.dropTable(db, ifExists);
        RoteiroClienteDao.dropTable(db, ifExists);
        CidadeDao.dropTable(db, ifExists);
        EstadoDao.dropTable(db, ifExists);
        StatusTitulosDao.dropTable(db, ifExists);
        TitulosDao.dropTable(db, ifExists);
    }
    
    /**
     * Leaves onUpgrade unimplemented, so each concrete helper must choose how an older schema
     * version is migrated.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Runs only when the database file is new, so ifNotExists is false and an existing
            // table would make creation fail.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all tables on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // All rows in every table are lost; the tables are then recreated empty through
            // onCreate at the current SCHEMA_VERSION.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        super(db, SCHEMA_VERSION);
        // Each registration creates a DAO configuration in daoConfigMap, which every DaoSession
        // built below receives.
        registerDaoClass(BannersDao.class);
        registerDaoClass(RepresentanteDao.class);
        registerDaoClass(RepresentanteMetaDao.class);
        registerDaoClass(RepresentanteDefinicaoDao.class);
        registerDaoClass(CondicaoPagamentoDao.class);
        registerDaoClass(CondicaoPagamentoDescontoDao.class);
        registerDaoClass(TabelaPrecoDao.class);
        registerDaoClass(TabelaPrecoValidadeDao.class);
        registerDaoClass(TabelaPrecoValidadeItemDao.class);
        registerDaoClass(ClienteDao.class);
        registerDaoClass(ClienteFilialDao.class);
        registerDaoClass(PedidoDao.class);
        registerDaoClass(PedidoItemDao.class);
        registerDaoClass(DerivacaoItemDao.class);
        registerDaoClass(PedidoHistoricoDao.class);
        registerDaoClass(PedidoItemHistoricoDao.class);
        registerDaoClass(DescontoDao.class);
        registerDaoClass(DescontoItemDao.class);
        registerDaoClass(ProdutoDao.class);
        registerDaoClass(DerivacaoDao.class);
        registerDaoClass(ParametroDao.class);
        registerDaoClass(IcmsSTDao.class);
        registerDaoClass(IcmsStValidadeDao.class);
        registerDaoClass(IcmsStValidadeUfDao.class);
        registerDaoClass(ClienteProdutoDao.class);
        registerDaoClass(ProdutoCatalogoDao.class);
        registerDaoClass(CategoriaCatalogoDao.class);
        registerDaoClass(FotoCatalogoDao.class);
        registerDaoClass(ProdutoCategoriaDao.class);
        registerDaoClass(ProdutoRelacionadoDao.class);
        registerDaoClass(IcmsOrigemDao.class);
        registerDaoClass(ContatoDao.class);
        registerDaoClass(RoteiroDao.class);
        registerDaoClass(RoteiroClienteDao.class);
        registerDaoClass(CidadeDao.class);
        registerDaoClass(EstadoDao.class);
        registerDaoClass(StatusTitulosDao.class);
        registerDaoClass(TitulosDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Uses the Session identity scope, so within one session the same key loads to the same
        // object instance.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller choose the identity scope type, for example to turn off per-session
        // caching of entities.
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
