/*
 * Maps ClienteFilial entities to rows of the CLIENTE_FILIAL table for greenDAO, keyed by a text
 * reference code. Writes go through bindValues, which fills a reused SQLite statement, and reads
 * go through readEntity, which turns cursor columns back into objects. Both depend on the column
 * order fixed in Properties and createTable. The deep-load methods share one cached SELECT that
 * left-joins CLIENTE, read the filial columns first and the Cliente columns after them, and attach
 * the Cliente to the filial. The DaoSession kept by the two-argument constructor is needed by
 * attachEntity, the deep loads and the Cliente lookups.
 */
package br.com.belrevik.censi.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import br.com.belrevik.censi.model.Cliente;
import br.com.belrevik.censi.model.ClienteFilial;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/** 
 * DAO for table &quot;CLIENTE_FILIAL&quot;.
*/
public class ClienteFilialDao extends AbstractDao<ClienteFilial, String> {

    /**
     * The SQL strings in this class repeat this name literally, so renaming the table means
     * changing those strings as well as this constant.
     */
    public static final String TABLENAME = "CLIENTE_FILIAL";

    /**
     * Properties of entity ClienteFilial.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key (the true flag). Each ordinal is the cursor column that
         * readEntity adds to offset, and bindValues binds it at ordinal plus one because SQLite
         * parameters count from 1.
         */
        public final static Property ReferenceCode = new Property(0, String.class, "referenceCode", true, "REFERENCE_CODE");
        public final static Property CodigoEmpresa = new Property(1, int.class, "codigoEmpresa", false, "CODIGO_EMPRESA");
        public final static Property Erpid = new Property(2, long.class, "erpid", false, "ERPID");
        public final static Property CodigoRepresentante = new Property(3, int.class, "codigoRepresentante", false, "CODIGO_REPRESENTANTE");
        public final static Property CondicaoPagamento = new Property(4, int.class, "condicaoPagamento", false, "CONDICAO_PAGAMENTO");
        public final static Property CodigoTabelaPreco = new Property(5, String.class, "codigoTabelaPreco", false, "CODIGO_TABELA_PRECO");
        public final static Property PecentualComissao = new Property(6, double.class, "pecentualComissao", false, "PECENTUAL_COMISSAO");
        public final static Property CodigoTransportadoraCliente = new Property(7, long.class, "codigoTransportadoraCliente", false, "CODIGO_TRANSPORTADORA_CLIENTE");
        public final static Property CodigoTransportadoraRedespacho = new Property(8, int.class, "codigoTransportadoraRedespacho", false, "CODIGO_TRANSPORTADORA_REDESPACHO");
        public final static Property CodigoFormaPagamento = new Property(9, int.class, "codigoFormaPagamento", false, "CODIGO_FORMA_PAGAMENTO");
        public final static Property PerTic = new Property(10, String.class, "perTic", false, "PER_TIC");
        /**
         * RowDel is the only boxed numeric type here, so it is the only numeric column that may be
         * NULL; readEntity maps a NULL cell back to null rather than 0.
         */
        public final static Property RowDel = new Property(11, Integer.class, "rowDel", false, "ROW_DEL");
        /**
         * The deep select joins this column to CLIENTE.REFERENCE_CODE, and
         * _queryCliente_FilialList filters on it.
         */
        public final static Property ClienteReferenceCode = new Property(12, String.class, "clienteReferenceCode", false, "CLIENTE_REFERENCE_CODE");
    }

    /**
     * Stays null when the one-argument constructor is used; getSelectDeep, loadCurrentDeep and
     * loadDeep dereference it, so they need the two-argument constructor.
     */
    private DaoSession daoSession;


    public ClienteFilialDao(DaoConfig config) {
        super(config);
    }
    
    public ClienteFilialDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CLIENTE_FILIAL\" (" + //
                "\"REFERENCE_CODE\" TEXT PRIMARY KEY NOT NULL ," + // 0: referenceCode
                "\"CODIGO_EMPRESA\" INTEGER NOT NULL ," + // 1: codigoEmpresa
                "\"ERPID\" INTEGER NOT NULL ," + // 2: erpid
                "\"CODIGO_REPRESENTANTE\" INTEGER NOT NULL ," + // 3: codigoRepresentante
                "\"CONDICAO_PAGAMENTO\" INTEGER NOT NULL ," + // 4: condicaoPagamento
                "\"CODIGO_TABELA_PRECO\" TEXT NOT NULL ," + // 5: codigoTabelaPreco
                "\"PECENTUAL_COMISSAO\" REAL NOT NULL ," + // 6: pecentualComissao
                "\"CODIGO_TRANSPORTADORA_CLIENTE\" INTEGER NOT NULL ," + // 7: codigoTransportadoraCliente
                "\"CODIGO_TRANSPORTADORA_REDESPACHO\" INTEGER NOT NULL ," + // 8: codigoTransportadoraRedespacho
                "\"CODIGO_FORMA_PAGAMENTO\" INTEGER NOT NULL ," + // 9: codigoFormaPagamento
                "\"PER_TIC\" TEXT," + // 10: perTic
                "\"ROW_DEL\" INTEGER," + // 11: rowDel
                "\"CLIENTE_REFERENCE_CODE\" TEXT NOT NULL );"); // 12: clienteReferenceCode
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLIENTE_FILIAL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ClienteFilial entity) {
        // greenDAO reuses compiled statements, so earlier values are cleared first. A field
        // skipped below because it is null then goes in as NULL rather than as the previous
        // entity's value.
        stmt.clearBindings();
 
        String referenceCode = entity.getReferenceCode();
        if (referenceCode != null) {
            stmt.bindString(1, referenceCode);
        }
        stmt.bindLong(2, entity.getCodigoEmpresa());
        stmt.bindLong(3, entity.getErpid());
        stmt.bindLong(4, entity.getCodigoRepresentante());
        stmt.bindLong(5, entity.getCondicaoPagamento());
        // codigoTabelaPreco is bound without a null check, matching its NOT NULL column, so
        // callers must set it before an insert or update; the same holds for clienteReferenceCode
        // at parameter 13.
        stmt.bindString(6, entity.getCodigoTabelaPreco());
        stmt.bindDouble(7, entity.getPecentualComissao());
        stmt.bindLong(8, entity.getCodigoTransportadoraCliente());
        stmt.bindLong(9, entity.getCodigoTransportadoraRedespacho());
        stmt.bindLong(10, entity.getCodigoFormaPagamento());
 
        String perTic = entity.getPerTic();
        if (perTic != null) {
            stmt.bindString(11, perTic);
        }
 
        Integer rowDel = entity.getRowDel();
        if (rowDel != null) {
            // The Integer unboxes to long; for example, rowDel 1 binds as 1 at parameter 12, which
            // is ordinal 11 plus one.
            stmt.bindLong(12, rowDel);
        }
        stmt.bindString(13, entity.getClienteReferenceCode());
    }

    @Override
    protected void attachEntity(ClienteFilial entity) {
        super.attachEntity(entity);
        // After the base class registers the entity, it is handed this DAO's session.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is column 0 counted from offset; with offset 13, for example, it would be read
        // from cursor column 13.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ClienteFilial readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow the Properties ordinals. Only referenceCode, perTic and
        // rowDel are guarded with isNull; the rest come from NOT NULL columns and are read
        // directly.
        ClienteFilial entity = new ClienteFilial( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // referenceCode
            cursor.getInt(offset + 1), // codigoEmpresa
            cursor.getLong(offset + 2), // erpid
            cursor.getInt(offset + 3), // codigoRepresentante
            cursor.getInt(offset + 4), // condicaoPagamento
            cursor.getString(offset + 5), // codigoTabelaPreco
            cursor.getDouble(offset + 6), // pecentualComissao
            cursor.getLong(offset + 7), // codigoTransportadoraCliente
            cursor.getInt(offset + 8), // codigoTransportadoraRedespacho
            cursor.getInt(offset + 9), // codigoFormaPagamento
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // perTic
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // rowDel
            cursor.getString(offset + 12) // clienteReferenceCode
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ClienteFilial entity, int offset) {
        // Refreshes an existing object in place with the same column mapping as the constructor
        // form above, so the two must change together.
        entity.setReferenceCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCodigoEmpresa(cursor.getInt(offset + 1));
        entity.setErpid(cursor.getLong(offset + 2));
        entity.setCodigoRepresentante(cursor.getInt(offset + 3));
        entity.setCondicaoPagamento(cursor.getInt(offset + 4));
        entity.setCodigoTabelaPreco(cursor.getString(offset + 5));
        entity.setPecentualComissao(cursor.getDouble(offset + 6));
        entity.setCodigoTransportadoraCliente(cursor.getLong(offset + 7));
        entity.setCodigoTransportadoraRedespacho(cursor.getInt(offset + 8));
        entity.setCodigoFormaPagamento(cursor.getInt(offset + 9));
        entity.setPerTic(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setRowDel(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setClienteReferenceCode(cursor.getString(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(ClienteFilial entity, long rowId) {
        // The key is the text referenceCode, not the SQLite rowid, so rowId is ignored and the
        // entity's own code is returned.
        return entity.getReferenceCode();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ClienteFilial entity) {
        if(entity != null) {
            return entity.getReferenceCode();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Cached SQL prefix: getSelectDeep builds it once and later calls reuse the string.
     */
    private String selectDeep;
    
    protected String getSelectDeep() {
        if (selectDeep == null) {
            // Lists this table's columns under alias T and then CLIENTE's columns under T0;
            // loadCurrentDeep relies on that order.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getClienteDao().getAllColumns());
            builder.append(" FROM CLIENTE_FILIAL T");
            // The LEFT JOIN keeps filial rows that have no matching CLIENTE row; their T0 columns
            // come back NULL.
            builder.append(" LEFT JOIN CLIENTE T0 ON T.\"CLIENTE_REFERENCE_CODE\"=T0.\"REFERENCE_CODE\"");
            // The trailing space lets loadDeep and queryDeep append their clauses directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected ClienteFilial loadCurrentDeep(Cursor cursor, boolean lock) {
        ClienteFilial entity = loadCurrent(cursor, 0, lock);
        // The Cliente columns start right after this table's 13 columns, so offset is 13 for the
        // joined read.
        int offset = getAllColumns().length;

        Cliente cliente = loadCurrentOther(daoSession.getClienteDao(), cursor, offset);
        // When the join found no Cliente, setCliente is skipped.
        if(cliente != null) {
            entity.setCliente(cliente);
        }

        return entity;    
    }

    public ClienteFilial loadDeep(Long key) {
        // Requires exactly one primary-key column. A null key returns null without querying.
        assertSinglePk();
        if (key == null) {
            return null;
        }
    
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // The key fills the single ? placeholder that appendColumnsEqValue added for the key
        // column.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock true because this single-row load is not already inside a locked
            // identity scope.
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    
    /** Reads all available rows from the given cursor and returns a list of new ClienteFilial objects. */
    public List<ClienteFilial> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<ClienteFilial> list = new ArrayList<ClienteFilial>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch and sized for count rows, so
            // each row is loaded with lock false. An empty cursor skips the locking and yields an
            // empty list.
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
    
    protected List<ClienteFilial> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            // The finally block closes the cursor even if reading a row throws.
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<ClienteFilial> queryDeep(String where, String... selectionArg) {
        // where is appended verbatim after the select prefix, so it should begin with a clause
        // such as "WHERE T.ERPID=?". The selectionArg values fill its placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

    /** Returns the ClienteFilial rows whose clienteReferenceCode matches the given value. */
    public List<ClienteFilial> _queryCliente_FilialList(String clienteReferenceCode) {
        // The shared query is built once under the DAO's lock. eq(null) only creates a parameter
        // slot, which each call fills below.
        synchronized (this) {
            if (cliente_FilialListQuery == null) {
                QueryBuilder<ClienteFilial> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.ClienteReferenceCode.eq(null));
                cliente_FilialListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setting parameter 0 does
        // not disturb other threads using the shared query.
        Query<ClienteFilial> query = cliente_FilialListQuery.forCurrentThread();
        query.setParameter(0, clienteReferenceCode);
        return query.list();
    }

    private Query<ClienteFilial> cliente_FilialListQuery;

}
