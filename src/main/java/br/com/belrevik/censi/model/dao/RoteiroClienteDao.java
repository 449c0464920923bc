/*
 * Maps RoteiroCliente entities to and from the ROTEIRO_CLIENTE SQLite table through greenDAO's
 * AbstractDao, keyed by a text reference code. Writes go through bindValues, which binds each
 * non-null field to its 1-based statement slot. Reads go through the two readEntity overloads,
 * which take the same twelve columns in the same order, starting at a cursor offset. The
 * Properties ordinals, the CREATE TABLE column order, the bind indexes and the cursor offsets must
 * therefore stay aligned. Two cached queries list rows by client or route reference code, and the
 * deep methods join CLIENTE and ROTEIRO so one cursor row fills the entity and both related
 * objects.
 */
package br.com.belrevik.censi.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import br.com.belrevik.censi.model.RoteiroCliente;
import br.com.belrevik.censi.model.base.converters.SimNaoIntKeyPropertyConverter;
import br.com.belrevik.censi.model.base.converters.SituacaoIntKeyPropertyConverter;
import br.com.belrevik.censi.model.base.converters.SituacaoSincronismoPropertyConverter;
import br.com.belrevik.censi.model.enums.EnumSimNao;
import br.com.belrevik.censi.model.enums.EnumSituacao;
import br.com.belrevik.censi.model.enums.EnumSituacaoSincronismo;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The key type is String, and updateKeyAfterInsert returns the entity's own reference code, so
 * SQLite row ids are never used as keys.
 */
public class RoteiroClienteDao extends AbstractDao<RoteiroCliente, String> {

    public static final String TABLENAME = "ROTEIRO_CLIENTE";

    /**
     * The converters are shared by bindValues and both readEntity overloads, so a change to how a
     * value is written must be mirrored where it is read back.
     */
    private final SituacaoIntKeyPropertyConverter ativoConverter = new SituacaoIntKeyPropertyConverter();
    private final SituacaoSincronismoPropertyConverter situacaoSincronismoConverter = new SituacaoSincronismoPropertyConverter();
    private final SimNaoIntKeyPropertyConverter rowDelConverter = new SimNaoIntKeyPropertyConverter();

    /**
     * Properties of entity RoteiroCliente.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal must equal the column's position in createTable and its offset in
         * readEntity; ReferenceCode is the only property flagged as primary key.
         */
        public final static Property ReferenceCode = new Property(0, String.class, "referenceCode", true, "REFERENCE_CODE");
        public final static Property ClienteReferenceCode = new Property(1, String.class, "clienteReferenceCode", false, "CLIENTE_REFERENCE_CODE");
        public final static Property RoteiroReferenceCode = new Property(2, String.class, "roteiroReferenceCode", false, "ROTEIRO_REFERENCE_CODE");
        public final static Property ClienteErpid = new Property(3, Long.class, "clienteErpid", false, "CLIENTE_ERPID");
        public final static Property Situacao = new Property(4, Integer.class, "situacao", false, "SITUACAO");
        public final static Property Observacao = new Property(5, String.class, "observacao", false, "OBSERVACAO");
        public final static Property Motivo = new Property(6, String.class, "motivo", false, "MOTIVO");
        public final static Property Posicao = new Property(7, Integer.class, "posicao", false, "POSICAO");
        public final static Property Ativo = new Property(8, Integer.class, "ativo", false, "ATIVO");
        /**
         * Stored as an INTEGER holding the Date's epoch milliseconds.
         */
        public final static Property DataCheckout = new Property(9, java.util.Date.class, "dataCheckout", false, "DATA_CHECKOUT");
        public final static Property SituacaoSincronismo = new Property(10, String.class, "situacaoSincronismo", false, "SITUACAO_SINCRONISMO");
        public final static Property RowDel = new Property(11, Integer.class, "rowDel", false, "ROW_DEL");
    }

    /**
     * Left null by the one-argument constructor; attachEntity and the deep-loading methods read
     * it, so deep loading needs the two-argument constructor.
     */
    private DaoSession daoSession;

    /**
     * Built lazily on first use under the DAO's lock and then reused; each call works on a
     * per-thread copy.
     */
    private Query<RoteiroCliente> cliente_RoteiroClienteListQuery;
    private Query<RoteiroCliente> roteiro_RoteiroClienteListQuery;

    public RoteiroClienteDao(DaoConfig config) {
        super(config);
    }

    public RoteiroClienteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order matches the Properties ordinals. REFERENCE_CODE is NOT NULL, so
        // inserting an entity whose reference code is null fails, because bindValues leaves that
        // slot unbound and it binds as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ROTEIRO_CLIENTE\" (" +
                "\"REFERENCE_CODE\" TEXT PRIMARY KEY NOT NULL ," + // 0: referenceCode
                "\"CLIENTE_REFERENCE_CODE\" TEXT," + // 1: clienteReferenceCode
                "\"ROTEIRO_REFERENCE_CODE\" TEXT," + // 2: roteiroReferenceCode
                "\"CLIENTE_ERPID\" INTEGER," + // 3: clienteErpid
                "\"SITUACAO\" INTEGER," + // 4: situacao
                "\"OBSERVACAO\" TEXT," + // 5: observacao
                "\"MOTIVO\" TEXT," + // 6: motivo
                "\"POSICAO\" INTEGER," + // 7: posicao
                "\"ATIVO\" INTEGER," + // 8: ativo
                "\"DATA_CHECKOUT\" INTEGER," + // 9: dataCheckout
                "\"SITUACAO_SINCRONISMO\" TEXT," + // 10: situacaoSincronismo
                "\"ROW_DEL\" INTEGER);"); // 11: rowDel
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // For example, ifExists true gives DROP TABLE IF EXISTS "ROTEIRO_CLIENTE".
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ROTEIRO_CLIENTE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, RoteiroCliente entity) {
        // The statement is reused across entities and null fields are skipped rather than bound,
        // so without clearing, a null field would keep the previous entity's value.
        stmt.clearBindings();
 
        String referenceCode = entity.getReferenceCode();
        if (referenceCode != null) {
            // Slots are 1-based, so each slot is the property ordinal plus one; rowDel, ordinal
            // 11, goes to slot 12.
            stmt.bindString(1, referenceCode);
        }
 
        String clienteReferenceCode = entity.getClienteReferenceCode();
        if (clienteReferenceCode != null) {
            stmt.bindString(2, clienteReferenceCode);
        }
 
        String roteiroReferenceCode = entity.getRoteiroReferenceCode();
        if (roteiroReferenceCode != null) {
            stmt.bindString(3, roteiroReferenceCode);
        }
 
        Long clienteErpid = entity.getClienteErpid();
        if (clienteErpid != null) {
            stmt.bindLong(4, clienteErpid);
        }
 
        Integer situacao = entity.getSituacao();
        if (situacao != null) {
            stmt.bindLong(5, situacao);
        }
 
        String observacao = entity.getObservacao();
        if (observacao != null) {
            stmt.bindString(6, observacao);
        }
 
        String motivo = entity.getMotivo();
        if (motivo != null) {
            stmt.bindString(7, motivo);
        }
 
        Integer posicao = entity.getPosicao();
        if (posicao != null) {
            stmt.bindLong(8, posicao);
        }
 
        EnumSituacao ativo = entity.getAtivo();
        if (ativo != null) {
            // The enum is stored as the integer the converter produces, and readEntity turns it
            // back with convertToEntityProperty on getInt.
            stmt.bindLong(9, ativoConverter.convertToDatabaseValue(ativo));
        }
 
        java.util.Date dataCheckout = entity.getDataCheckout();
        if (dataCheckout != null) {
            // Stored as epoch milliseconds; readEntity rebuilds the Date with new Date(long).
            stmt.bindLong(10, dataCheckout.getTime());
        }
 
        EnumSituacaoSincronismo situacaoSincronismo = entity.getSituacaoSincronismo();
        if (situacaoSincronismo != null) {
            // Unlike the other two enum fields, this one is stored as TEXT, and readEntity reads
            // it back with getString.
            stmt.bindString(11, situacaoSincronismoConverter.convertToDatabaseValue(situacaoSincronismo));
        }
 
        EnumSimNao rowDel = entity.getRowDel();
        if (rowDel != null) {
            stmt.bindLong(12, rowDelConverter.convertToDatabaseValue(rowDel));
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(RoteiroCliente entity) {
        super.attachEntity(entity);
        // Hands the entity this DAO's session, which is null if the one-argument constructor was
        // used.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The offset lets the same reader work when this table's columns start later in a joined
        // cursor, as loadCurrentDeep does.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RoteiroCliente readEntity(Cursor cursor, int offset) {
        // Each column is null-checked first so that an SQL NULL becomes a Java null rather than a
        // primitive default such as 0.
        RoteiroCliente entity = new RoteiroCliente( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // referenceCode
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // clienteReferenceCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // roteiroReferenceCode
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // clienteErpid
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // situacao
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // observacao
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // motivo
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7), // posicao
            cursor.isNull(offset + 8) ? null : ativoConverter.convertToEntityProperty(cursor.getInt(offset + 8)), // ativo
            cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)), // dataCheckout
            cursor.isNull(offset + 10) ? null : situacaoSincronismoConverter.convertToEntityProperty(cursor.getString(offset + 10)), // situacaoSincronismo
            cursor.isNull(offset + 11) ? null : rowDelConverter.convertToEntityProperty(cursor.getInt(offset + 11)) // rowDel
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RoteiroCliente entity, int offset) {
        // Refreshes an existing instance in place, with the same column mapping as the
        // constructing overload.
        entity.setReferenceCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setClienteReferenceCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRoteiroReferenceCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setClienteErpid(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setSituacao(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setObservacao(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMotivo(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setPosicao(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
        entity.setAtivo(cursor.isNull(offset + 8) ? null : ativoConverter.convertToEntityProperty(cursor.getInt(offset + 8)));
        entity.setDataCheckout(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
        entity.setSituacaoSincronismo(cursor.isNull(offset + 10) ? null : situacaoSincronismoConverter.convertToEntityProperty(cursor.getString(offset + 10)));
        entity.setRowDel(cursor.isNull(offset + 11) ? null : rowDelConverter.convertToEntityProperty(cursor.getInt(offset + 11)));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(RoteiroCliente entity, long rowId) {
        // The key is the text reference code set by the caller, so rowId plays no part.
        return entity.getReferenceCode();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(RoteiroCliente entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getReferenceCode();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class update existing rows of this table.
        return true;
    }
    
    /** Internal query to resolve the "roteiroClienteList" to-many relationship of Roteiro. */
    public List<RoteiroCliente> _queryRoteiro_RoteiroClienteList(String roteiroReferenceCode) {
        // Only the one-time build is locked, so two threads calling at once for the first time
        // still build a single query; the listing runs outside the lock.
        synchronized (this) {
            if (roteiro_RoteiroClienteListQuery == null) {
                QueryBuilder<RoteiroCliente> queryBuilder = queryBuilder();
                // The null here is a placeholder. Parameter 0 is set on each call, so calling with
                // "R1" lists the rows whose ROTEIRO_REFERENCE_CODE equals 'R1'.
                queryBuilder.where(Properties.RoteiroReferenceCode.eq(null));
                roteiro_RoteiroClienteListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a thread-bound instance, so setParameter on one thread does not
        // change the parameter used by another.
        Query<RoteiroCliente> query = roteiro_RoteiroClienteListQuery.forCurrentThread();
        query.setParameter(0, roteiroReferenceCode);
        return query.list();
    }

    /** Internal query to resolve the "roteiroClienteList" to-many relationship of Cliente. */
    public List<RoteiroCliente> _queryCliente_RoteiroClienteList(String clienteReferenceCode) {
        synchronized (this) {
            if (cliente_RoteiroClienteListQuery == null) {
                QueryBuilder<RoteiroCliente> queryBuilder = queryBuilder();
                // Same placeholder pattern as the route query, filtered by CLIENTE_REFERENCE_CODE
                // instead.
                queryBuilder.where(Properties.ClienteReferenceCode.eq(null));
                cliente_RoteiroClienteListQuery = queryBuilder.build();
            }
        }
        Query<RoteiroCliente> query = cliente_RoteiroClienteListQuery.forCurrentThread();
        query.setParameter(0, clienteReferenceCode);
        return query.list();
    }

    /**
     * Caches the joined SELECT prefix once built; rebuilding it always yields the same string.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Produces SELECT T.*, T0.*, T1.* as explicit column lists. The LEFT JOINs keep rows
            // whose client or route is missing, with NULL in those columns. The trailing space
            // lets callers append a WHERE clause directly.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getClienteDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getRoteiroDao().getAllColumns());
            builder.append(" FROM ROTEIRO_CLIENTE T");
            builder.append(" LEFT JOIN CLIENTE T0 ON T.\"CLIENTE_REFERENCE_CODE\"=T0.\"REFERENCE_CODE\"");
            builder.append(" LEFT JOIN ROTEIRO T1 ON T.\"ROTEIRO_REFERENCE_CODE\"=T1.\"REFERENCE_CODE\"");
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    /**
     * Columns are laid out as this table's block at 0, then the client block, then the route
     * block. With this table's 12 columns, the client block starts at offset 12, and the route
     * block starts at 12 plus the client column count.
     */
    protected RoteiroCliente loadCurrentDeep(Cursor cursor, boolean lock) {
        RoteiroCliente entity = loadCurrent(cursor, 0, lock);
        int offset = getAllColumns().length;

        entity.setCliente(loadCurrentOther(daoSession.getClienteDao(), cursor, offset));
        offset += daoSession.getClienteDao().getAllColumns().length;

        entity.setRoteiro(loadCurrentOther(daoSession.getRoteiroDao(), cursor, offset));

        return entity;    
    }
    
    /**
     * The key is turned into text with toString and bound as the only argument of an equality on
     * the primary key column, so 42L is matched as "42". A null key returns null without querying.
     */
    public RoteiroCliente loadDeep(Long key) {
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null; a first row that is not also the last means a second match, which
            // throws IllegalStateException.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock true because, unlike loadAllDeepFromCursor, no identity-scope lock is
            // already held here.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The finally block closes the cursor on every path, including the early null return
            // and the thrown exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new RoteiroCliente objects. */
    public List<RoteiroCliente> loadAllDeepFromCursor(Cursor cursor) {
        // The list is presized to the cursor's row count, and an empty cursor returns an empty
        // list.
        int count = cursor.getCount();
        List<RoteiroCliente> list = new ArrayList<>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop and sized for count entries.
            // Each row is therefore loaded with lock false, and the finally block releases the
            // lock even if a row fails to load.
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
    
    /**
     * Closes the cursor whether loading succeeds or throws.
     */
    protected List<RoteiroCliente> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    
    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<RoteiroCliente> queryDeep(String where, String... selectionArg) {
        // The where text is appended straight after the prefix, so it must begin with its own
        // keyword, such as WHERE. Columns must be qualified with T, T0 or T1, since REFERENCE_CODE
        // exists in all three tables. The selectionArg values bind to the ? placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 

}
