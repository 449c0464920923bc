/*
 * Maps ProdutoCategoria objects to rows of the PRODUTO_CATEGORIA table for greenDAO's AbstractDao.
 * Properties ordinals, CREATE TABLE order and cursor offsets share one order, and bind indexes are
 * one higher. Two timestamp columns and the key are nullable. PRODUTO_ERPID and CATALOGO_CMD_ID
 * are NOT NULL and together carry a unique index, so each pair of values can occur in at most one
 * row.
 */
package br.com.belrevik.censi.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import br.com.belrevik.censi.model.ProdutoCategoria;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for table "PRODUTO_CATEGORIA".
*/
public class ProdutoCategoriaDao extends AbstractDao<ProdutoCategoria, Long> {

    public static final String TABLENAME = "PRODUTO_CATEGORIA";

    /**
     * Properties of entity ProdutoCategoria.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DataAtualizacao = new Property(1, java.util.Date.class, "dataAtualizacao", false, "DATA_ATUALIZACAO");
        public final static Property DataCadastro = new Property(2, java.util.Date.class, "dataCadastro", false, "DATA_CADASTRO");
        public final static Property ProdutoErpid = new Property(3, String.class, "produtoErpid", false, "PRODUTO_ERPID");
        /**
         * A primitive int, so the entity never holds null here and readEntity reads it without an
         * isNull check.
         */
        public final static Property CatalogoCmdId = new Property(4, int.class, "catalogoCmdId", false, "CATALOGO_CMD_ID");
    }

    /**
     * Stays null when the one-argument constructor is used; attachEntity passes it on as it is.
     */
    private DaoSession daoSession;

    public ProdutoCategoriaDao(DaoConfig config) {
        super(config);
    }
    
    public ProdutoCategoriaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The same constraint string is reused for the unique index, so ifNotExists true also
        // skips creating an index that already exists.
        db.execSQL("CREATE TABLE " + constraint + "\"PRODUTO_CATEGORIA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATA_ATUALIZACAO\" INTEGER," + // 1: dataAtualizacao
                "\"DATA_CADASTRO\" INTEGER," + // 2: dataCadastro
                "\"PRODUTO_ERPID\" TEXT NOT NULL ," + // 3: produtoErpid
                "\"CATALOGO_CMD_ID\" INTEGER NOT NULL );"); // 4: catalogoCmdId
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_PRODUTO_CATEGORIA_PRODUTO_ERPID_CATALOGO_CMD_ID ON PRODUTO_CATEGORIA" +
                " (\"PRODUTO_ERPID\",\"CATALOGO_CMD_ID\")" +
                ";");
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // SQLite removes the table's indexes with the table, so the unique index needs no separate
        // drop.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRODUTO_CATEGORIA\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ProdutoCategoria entity) {
        // Clears earlier values so that a skipped null id or date binds as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        java.util.Date dataAtualizacao = entity.getDataAtualizacao();
        if (dataAtualizacao != null) {
            stmt.bindLong(2, dataAtualizacao.getTime());
        }
 
        java.util.Date dataCadastro = entity.getDataCadastro();
        if (dataCadastro != null) {
            stmt.bindLong(3, dataCadastro.getTime());
        }
        // Bound without a null check to match the NOT NULL columns; Android's bindString throws
        // IllegalArgumentException for null, and a pair already stored violates the unique index
        // when the statement runs.
        stmt.bindString(4, entity.getProdutoErpid());
        stmt.bindLong(5, entity.getCatalogoCmdId());
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(ProdutoCategoria entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ProdutoCategoria readEntity(Cursor cursor, int offset) {
        // Offsets 3 and 4 are read without isNull checks because the schema forbids NULL in those
        // columns.
        ProdutoCategoria entity = new ProdutoCategoria( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)), // dataAtualizacao
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // dataCadastro
            cursor.getString(offset + 3), // produtoErpid
            cursor.getInt(offset + 4) // catalogoCmdId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ProdutoCategoria entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDataAtualizacao(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setDataCadastro(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setProdutoErpid(cursor.getString(offset + 3));
        entity.setCatalogoCmdId(cursor.getInt(offset + 4));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ProdutoCategoria entity, long rowId) {
        // Writes the assigned row id back so the entity holds its key after insert.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ProdutoCategoria entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }

}
