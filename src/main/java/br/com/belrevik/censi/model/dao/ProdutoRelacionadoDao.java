/*
 * Maps ProdutoRelacionado entities to and from the PRODUTO_RELACIONADO table through greenDAO's
 * AbstractDao, keyed by an auto-incremented long _id. Six columns share one order across
 * Properties, createTable, bindValues and both readEntity methods; the two dates are kept as epoch
 * milliseconds and produtoPai, ordem and relacionado as plain integers. On insert the database
 * assigns the id and updateKeyAfterInsert writes it back into the entity, while attachEntity hands
 * each entity the DAO session.
 */
package br.com.belrevik.censi.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import br.com.belrevik.censi.model.ProdutoRelacionado;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/** 
 * DAO for table "PRODUTO_RELACIONADO".
*/
public class ProdutoRelacionadoDao extends AbstractDao<ProdutoRelacionado, Long> {

    public static final String TABLENAME = "PRODUTO_RELACIONADO";

    /**
     * Properties of entity ProdutoRelacionado.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Maps to the column named _id rather than ID, at ordinal 0 and flagged as primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DataAtualizacao = new Property(1, Date.class, "dataAtualizacao", false, "DATA_ATUALIZACAO");
        public final static Property DataCadastro = new Property(2, Date.class, "dataCadastro", false, "DATA_CADASTRO");
        public final static Property ProdutoPai = new Property(3, Integer.class, "produtoPai", false, "PRODUTO_PAI");
        public final static Property Ordem = new Property(4, Integer.class, "ordem", false, "ORDEM");
        public final static Property Relacionado = new Property(5, Integer.class, "relacionado", false, "RELACIONADO");
    }

    /**
     * Set only by the two-argument constructor and passed to entities by attachEntity, so with the
     * one-argument constructor entities receive null.
     */
    private DaoSession daoSession;


    public ProdutoRelacionadoDao(DaoConfig config) {
        super(config);
    }
    
    public ProdutoRelacionadoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY, so in SQLite it aliases the rowid; AUTOINCREMENT keeps new
        // ids above any id used before, even after deletes.
        db.execSQL("CREATE TABLE " + constraint + "\"PRODUTO_RELACIONADO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATA_ATUALIZACAO\" INTEGER," + // 1: dataAtualizacao
                "\"DATA_CADASTRO\" INTEGER," + // 2: dataCadastro
                "\"PRODUTO_PAI\" INTEGER," + // 3: produtoPai
                "\"ORDEM\" INTEGER," + // 4: ordem
                "\"RELACIONADO\" INTEGER);"); // 5: relacionado
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRODUTO_RELACIONADO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ProdutoRelacionado entity) {
        // Clears the previous entity's values on the reused statement so the null fields skipped
        // below become SQL NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // With a null id nothing is bound at position 1, and SQLite assigns a new value to the
            // INTEGER PRIMARY KEY on insert.
            stmt.bindLong(1, id);
        }
 
        Date dataAtualizacao = entity.getDataAtualizacao();
        if (dataAtualizacao != null) {
            // Example: a Date 1000 ms after the epoch is stored as 1000 and read back as new
            // Date(1000).
            stmt.bindLong(2, dataAtualizacao.getTime());
        }
 
        Date dataCadastro = entity.getDataCadastro();
        if (dataCadastro != null) {
            stmt.bindLong(3, dataCadastro.getTime());
        }
 
        Integer produtoPai = entity.getProdutoPai();
        if (produtoPai != null) {
            // The Integer is widened to long for bindLong; readEntity reads it back with getInt.
            stmt.bindLong(4, produtoPai);
        }
 
        Integer ordem = entity.getOrdem();
        if (ordem != null) {
            stmt.bindLong(5, ordem);
        }
 
        Integer relacionado = entity.getRelacionado();
        if (relacionado != null) {
            stmt.bindLong(6, relacionado);
        }
    }

    @Override
    protected void attachEntity(ProdutoRelacionado entity) {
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
    public ProdutoRelacionado readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, which must match the column order;
        // isNull keeps a NULL column null instead of 0.
        ProdutoRelacionado entity = new ProdutoRelacionado( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : new Date(cursor.getLong(offset + 1)), // dataAtualizacao
            cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)), // dataCadastro
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // produtoPai
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // ordem
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5) // relacionado
        );
         
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ProdutoRelacionado entity, int offset) {
        // Refreshes an existing instance in place, including its id, and sets null for each NULL
        // column.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDataAtualizacao(cursor.isNull(offset + 1) ? null : new Date(cursor.getLong(offset + 1)));
        entity.setDataCadastro(cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)));
        entity.setProdutoPai(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setOrdem(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setRelacionado(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ProdutoRelacionado entity, long rowId) {
        // Because _id aliases the rowid, the rowId from the insert is the new primary key; storing
        // it lets later updates and deletes find the row. Example: the first insert into a new
        // table returns 1, so the entity's id becomes 1.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ProdutoRelacionado entity) {
        // A null entity gives a null key, as does an entity not yet inserted whose id is still
        // null.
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
