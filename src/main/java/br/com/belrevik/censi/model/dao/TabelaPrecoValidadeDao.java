/*
 * Maps TabelaPrecoValidade rows of TABELA_PRECO_VALIDADE through greenDAO and links each row to
 * its TabelaPreco. Binding and reading follow the same ordinal scheme as TabelaPrecoDao, with
 * TABELA_PRECO_ID as a nullable link to TABELA_PRECO._id.
 * _queryTabelaPreco_TabelaPrecoValidadeList lists the rows of one price table through a query that
 * is built once and then reused. The deep methods build a LEFT JOIN select: they read the seven
 * own columns first, then let TabelaPrecoDao read the rest at offset 7. They need the DaoSession
 * from the two-argument constructor.
 */
package br.com.belrevik.censi.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import br.com.belrevik.censi.model.TabelaPreco;
import br.com.belrevik.censi.model.TabelaPrecoValidade;
import br.com.belrevik.censi.model.base.converters.SituacaoPropertyConverter;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/** 
 * DAO for table TABELA_PRECO_VALIDADE.
*/
public class TabelaPrecoValidadeDao extends AbstractDao<TabelaPrecoValidade, Long> {

    public static final String TABLENAME = "TABELA_PRECO_VALIDADE";

    /**
     * Properties of entity TabelaPrecoValidade.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DataAtualizacao = new Property(1, java.util.Date.class, "dataAtualizacao", false, "DATA_ATUALIZACAO");
        public final static Property DataCadastro = new Property(2, java.util.Date.class, "dataCadastro", false, "DATA_CADASTRO");
        /**
         * Validity dates are kept as TEXT strings, unlike the two audit dates, which are stored as
         * epoch milliseconds.
         */
        public final static Property DataFinal = new Property(3, String.class, "dataFinal", false, "DATA_FINAL");
        public final static Property DataInicial = new Property(4, String.class, "dataInicial", false, "DATA_INICIAL");
        public final static Property SituacaoValidade = new Property(5, String.class, "situacaoValidade", false, "SITUACAO_VALIDADE");
        /**
         * Nullable link to TABELA_PRECO._id; null means the row belongs to no price table.
         */
        public final static Property TabelaPrecoId = new Property(6, Long.class, "tabelaPrecoId", false, "TABELA_PRECO_ID");
    }

    /**
     * Built lazily on the first relationship lookup and then shared by all threads; see
     * _queryTabelaPreco_TabelaPrecoValidadeList.
     */
    private Query<TabelaPrecoValidade> tabelaPreco_TabelaPrecoValidadeListQuery;

    private final SituacaoPropertyConverter situacaoValidadeConverter = new SituacaoPropertyConverter();

    /**
     * attachEntity and the deep-loading methods need this; the deep methods fetch TabelaPrecoDao
     * from it. The one-argument constructor leaves it null.
     */
    private DaoSession daoSession;


    public TabelaPrecoValidadeDao(DaoConfig config) {
        super(config);
    }
    
    public TabelaPrecoValidadeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // DATA_FINAL, DATA_INICIAL and SITUACAO_VALIDADE are NOT NULL and are bound without null
        // checks, so the entity must provide them.
        db.execSQL("CREATE TABLE " + constraint + "\"TABELA_PRECO_VALIDADE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATA_ATUALIZACAO\" INTEGER," + // 1: dataAtualizacao
                "\"DATA_CADASTRO\" INTEGER," + // 2: dataCadastro
                "\"DATA_FINAL\" TEXT NOT NULL ," + // 3: dataFinal
                "\"DATA_INICIAL\" TEXT NOT NULL ," + // 4: dataInicial
                "\"SITUACAO_VALIDADE\" TEXT NOT NULL ," + // 5: situacaoValidade
                "\"TABELA_PRECO_ID\" INTEGER);"); // 6: tabelaPrecoId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TABELA_PRECO_VALIDADE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TabelaPrecoValidade entity) {
        // Cleared first because the statement is reused; nullable fields that are unset then bind
        // as NULL.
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
        stmt.bindString(4, entity.getDataFinal());
        stmt.bindString(5, entity.getDataInicial());
        // The converter must return a non-null value for the NOT NULL SITUACAO_VALIDADE column.
        stmt.bindString(6, situacaoValidadeConverter.convertToDatabaseValue(entity.getSituacaoValidade()));
 
        Long tabelaPrecoId = entity.getTabelaPrecoId();
        if (tabelaPrecoId != null) {
            // A null link skips binding, so the row is saved with TABELA_PRECO_ID as NULL.
            stmt.bindLong(7, tabelaPrecoId);
        }
    }

    @Override
    protected void attachEntity(TabelaPrecoValidade entity) {
        super.attachEntity(entity);
        // Gives the entity the session captured by the constructor.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TabelaPrecoValidade readEntity(Cursor cursor, int offset) {
        // Reads only this table's own columns; the related TabelaPreco is not read here but is set
        // by loadCurrentDeep.
        TabelaPrecoValidade entity = new TabelaPrecoValidade( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)), // dataAtualizacao
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // dataCadastro
            cursor.getString(offset + 3), // dataFinal
            cursor.getString(offset + 4), // dataInicial
            situacaoValidadeConverter.convertToEntityProperty(cursor.getString(offset + 5)), // situacaoValidade
            cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6) // tabelaPrecoId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TabelaPrecoValidade entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDataAtualizacao(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setDataCadastro(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setDataFinal(cursor.getString(offset + 3));
        entity.setDataInicial(cursor.getString(offset + 4));
        entity.setSituacaoValidade(situacaoValidadeConverter.convertToEntityProperty(cursor.getString(offset + 5)));
        entity.setTabelaPrecoId(cursor.isNull(offset + 6) ? null : cursor.getLong(offset + 6));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TabelaPrecoValidade entity, long rowId) {
        // Copies the row id that SQLite assigned into the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TabelaPrecoValidade entity) {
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
    
    /** Internal query to resolve the "tabelaPrecoValidadeList" to-many relationship of TabelaPreco. */
    public List<TabelaPrecoValidade> _queryTabelaPreco_TabelaPrecoValidadeList(Long tabelaPrecoId) {
        // Synchronizing on the DAO means concurrent first calls build the query only once.
        synchronized (this) {
            if (tabelaPreco_TabelaPrecoValidadeListQuery == null) {
                QueryBuilder<TabelaPrecoValidade> queryBuilder = queryBuilder();
                // The null is a placeholder for parameter 0, which setParameter fills on each
                // call.
                queryBuilder.where(Properties.TabelaPrecoId.eq(null));
                tabelaPreco_TabelaPrecoValidadeListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a per-thread copy, so setting the parameter here does not race
        // with other threads using the same query.
        Query<TabelaPrecoValidade> query = tabelaPreco_TabelaPrecoValidadeListQuery.forCurrentThread();
        query.setParameter(0, tabelaPrecoId);
        return query.list();
    }

    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // The string is cached after the first call. T is this table's alias and T0 is the
            // TabelaPreco alias. With 7 own columns followed by TabelaPrecoDao's 17, each joined
            // row has 24 columns.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getTabelaPrecoDao().getAllColumns());
            builder.append(" FROM TABELA_PRECO_VALIDADE T");
            // LEFT JOIN keeps validity rows whose TABELA_PRECO_ID is NULL or matches no row; their
            // T0 columns are then NULL.
            builder.append(" LEFT JOIN TABELA_PRECO T0 ON T.\"TABELA_PRECO_ID\"=T0.\"_id\"");
            // The trailing space lets callers append a WHERE clause directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected TabelaPrecoValidade loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads columns 0 to 6 into this entity, passing lock on to the base loader for
        // identity-scope handling.
        TabelaPrecoValidade entity = loadCurrent(cursor, 0, lock);
        // The TabelaPreco columns start right after this DAO's own columns, so the offset is 7.
        int offset = getAllColumns().length;

        TabelaPreco tabelaPreco = loadCurrentOther(daoSession.getTabelaPrecoDao(), cursor, offset);
        entity.setTabelaPreco(tabelaPreco);

        return entity;    
    }

    public TabelaPrecoValidade loadDeep(Long key) {
        // Deep loading by key requires exactly one primary-key column.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends T."_id"=? so the key is matched through this table's alias.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key is passed as its string form, because rawQuery takes only String arguments.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            // No row for the key returns null; a second row raises IllegalStateException.
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every exit path, including when the exception is thrown.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new TabelaPrecoValidade objects. */
    public List<TabelaPrecoValidade> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<TabelaPrecoValidade> list = new ArrayList<TabelaPrecoValidade>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch and sized for count entries,
            // which is why each row is loaded with lock false. An empty cursor returns an empty
            // list without locking. This method does not close the cursor.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }

    protected List<TabelaPrecoValidade> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // Closes the cursor even if reading fails.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<TabelaPrecoValidade> queryDeep(String where, String... selectionArg) {
        // where is appended right after the select and its trailing space. It must therefore begin
        // with WHERE (or another clause) and name columns through the T and T0 aliases, for
        // example WHERE T."TABELA_PRECO_ID"=? with one argument.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
