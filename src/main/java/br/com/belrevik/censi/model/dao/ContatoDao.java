/*
 * Maps Contato objects to rows of the CONTATO table and back, keyed by the text column
 * REFERENCE_CODE. Column order is fixed by the Properties ordinals: the CREATE TABLE statement,
 * bindValues (1-based indices 1..12) and both readEntity methods (offset+0..offset+11) must all
 * agree, so a new column has to be added in the same position in every one of them. The "deep"
 * methods extend the plain reads with a LEFT JOIN to CLIENTE, so one cursor row fills a Contato
 * and its Cliente. They rely on the DaoSession given to the two-argument constructor to reach the
 * Cliente DAO.
 */
package br.com.belrevik.censi.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import br.com.belrevik.censi.model.Cliente;
import br.com.belrevik.censi.model.Contato;
import br.com.belrevik.censi.model.base.converters.SituacaoPropertyConverter;
import br.com.belrevik.censi.model.enums.EnumSituacao;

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
 * DAO for table "CONTATO".
*/
public class ContatoDao extends AbstractDao<Contato, String> {

    /**
     * Table name used by the SQL below; it must match the literal "CONTATO" inside createTable,
     * dropTable and getSelectDeep.
     */
    public static final String TABLENAME = "CONTATO";

    /**
     * Properties of entity Contato.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property ReferenceCode = new Property(0, String.class, "referenceCode", true, "REFERENCE_CODE");
        public final static Property DataNascimento = new Property(1, java.util.Date.class, "dataNascimento", false, "DATA_NASCIMENTO");
        public final static Property SetorContato = new Property(2, String.class, "setorContato", false, "SETOR_CONTATO");
        public final static Property SituacaoContato = new Property(3, String.class, "situacaoContato", false, "SITUACAO_CONTATO");
        public final static Property CodigoCliente = new Property(4, Long.class, "codigoCliente", false, "CODIGO_CLIENTE");
        public final static Property SequenciaContato = new Property(5, Integer.class, "sequenciaContato", false, "SEQUENCIA_CONTATO");
        public final static Property NomeContato = new Property(6, String.class, "nomeContato", false, "NOME_CONTATO");
        public final static Property CargoContato = new Property(7, String.class, "cargoContato", false, "CARGO_CONTATO");
        public final static Property FoneContato = new Property(8, String.class, "foneContato", false, "FONE_CONTATO");
        public final static Property EmailContato = new Property(9, String.class, "emailContato", false, "EMAIL_CONTATO");
        public final static Property CpfCliente = new Property(10, String.class, "cpfCliente", false, "CPF_CLIENTE");
        public final static Property ClienteReferenceCode = new Property(11, String.class, "clienteReferenceCode", false, "CLIENTE_REFERENCE_CODE");
    }

    /**
     * Stays null when the one-argument constructor is used, so attachEntity and every deep method
     * need the two-argument constructor.
     */
    private DaoSession daoSession;

	/**
	 * Converte SituacaoContato de String para enum
	 */
    private final SituacaoPropertyConverter situacaoContatoConverter = new SituacaoPropertyConverter();

    /**
     * Built lazily and cached by _queryCliente_ContatoList; guarded by this DAO's monitor while it
     * is created.
     */
    private Query<Contato> cliente_ContatoListQuery;

    public ContatoDao(DaoConfig config) {
        super(config);
    }
    
    public ContatoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, calling this on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Dates are stored as INTEGER milliseconds and the situation enum as TEXT, matching the
        // conversions in bindValues and readEntity; only REFERENCE_CODE and CLIENTE_REFERENCE_CODE
        // are NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTATO\" (" + //
                "\"REFERENCE_CODE\" TEXT PRIMARY KEY NOT NULL ," + // 0: referenceCode
                "\"DATA_NASCIMENTO\" INTEGER," + // 1: dataNascimento
                "\"SETOR_CONTATO\" TEXT," + // 2: setorContato
                "\"SITUACAO_CONTATO\" TEXT," + // 3: situacaoContato
                "\"CODIGO_CLIENTE\" INTEGER," + // 4: codigoCliente
                "\"SEQUENCIA_CONTATO\" INTEGER," + // 5: sequenciaContato
                "\"NOME_CONTATO\" TEXT," + // 6: nomeContato
                "\"CARGO_CONTATO\" TEXT," + // 7: cargoContato
                "\"FONE_CONTATO\" TEXT," + // 8: foneContato
                "\"EMAIL_CONTATO\" TEXT," + // 9: emailContato
                "\"CPF_CLIENTE\" TEXT," + // 10: cpfCliente
                "\"CLIENTE_REFERENCE_CODE\" TEXT NOT NULL );"); // 11: clienteReferenceCode
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTATO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Contato entity) {
        // The statement is reused between rows, so old values are cleared first; fields skipped
        // below because they are null then go in as SQL NULL instead of keeping the previous
        // entity's value.
        stmt.clearBindings();
 
        String referenceCode = entity.getReferenceCode();
        if (referenceCode != null) {
            stmt.bindString(1, referenceCode);
        }
 
        java.util.Date dataNascimento = entity.getDataNascimento();
        if (dataNascimento != null) {
            // Date becomes epoch milliseconds; readEntity rebuilds it with new Date(long), so the
            // round trip keeps millisecond precision.
            stmt.bindLong(2, dataNascimento.getTime());
        }
 
        String setorContato = entity.getSetorContato();
        if (setorContato != null) {
            stmt.bindString(3, setorContato);
        }
 
        EnumSituacao situacaoContato = entity.getSituacaoContato();
        if (situacaoContato != null) {
            // The enum is stored as the converter's string; readEntity turns it back with
            // convertToEntityProperty, so both directions must use the same converter.
            stmt.bindString(4, situacaoContatoConverter.convertToDatabaseValue(situacaoContato));
        }
 
        Long codigoCliente = entity.getCodigoCliente();
        if (codigoCliente != null) {
            stmt.bindLong(5, codigoCliente);
        }
 
        Integer sequenciaContato = entity.getSequenciaContato();
        if (sequenciaContato != null) {
            stmt.bindLong(6, sequenciaContato);
        }
 
        String nomeContato = entity.getNomeContato();
        if (nomeContato != null) {
            stmt.bindString(7, nomeContato);
        }
 
        String cargoContato = entity.getCargoContato();
        if (cargoContato != null) {
            stmt.bindString(8, cargoContato);
        }
 
        String foneContato = entity.getFoneContato();
        if (foneContato != null) {
            stmt.bindString(9, foneContato);
        }
 
        String emailContato = entity.getEmailContato();
        if (emailContato != null) {
            stmt.bindString(10, emailContato);
        }
 
        String cpfCliente = entity.getCpfCliente();
        if (cpfCliente != null) {
            stmt.bindString(11, cpfCliente);
        }
        // No null check here, unlike the other fields: the column is NOT NULL, and Android's
        // bindString rejects a null value with IllegalArgumentException, so every Contato needs a
        // client reference code before it is saved.
        stmt.bindString(12, entity.getClienteReferenceCode());
    }

    @Override
    protected void attachEntity(Contato entity) {
        super.attachEntity(entity);
        // Hands the entity the session from the two-argument constructor; with the one-argument
        // constructor this passes null.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the row, at offset 0 relative to where this entity's
        // columns begin in the cursor.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Contato readEntity(Cursor cursor, int offset) {
        // Arguments follow column order 0..11; a NULL column gives a null field, except the client
        // reference code, read directly because its column is NOT NULL.
        Contato entity = new Contato( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // referenceCode
            cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)), // dataNascimento
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // setorContato
            cursor.isNull(offset + 3) ? null : situacaoContatoConverter.convertToEntityProperty(cursor.getString(offset + 3)), // situacaoContato
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // codigoCliente
            cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // sequenciaContato
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // nomeContato
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // cargoContato
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // foneContato
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // emailContato
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // cpfCliente
            cursor.getString(offset + 11) // clienteReferenceCode
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Contato entity, int offset) {
        // Same column mapping as the constructor-based readEntity, but it overwrites the fields of
        // an existing object, so the two methods must be changed together.
        entity.setReferenceCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDataNascimento(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setSetorContato(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setSituacaoContato(cursor.isNull(offset + 3) ? null : situacaoContatoConverter.convertToEntityProperty(cursor.getString(offset + 3)));
        entity.setCodigoCliente(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setSequenciaContato(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setNomeContato(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCargoContato(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setFoneContato(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setEmailContato(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setCpfCliente(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setClienteReferenceCode(cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Contato entity, long rowId) {
        // The key is the text REFERENCE_CODE, not SQLite's row id, so rowId is ignored and the
        // entity's own code is returned.
        return entity.getReferenceCode();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Contato entity) {
        if(entity != null) {
            return entity.getReferenceCode();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Entities have a real primary key, so rows can be updated and refreshed in place.
        return true;
    }
    
    /** Internal query to resolve the "contatoList" to-many relationship of Cliente. */
    public List<Contato> _queryCliente_ContatoList(String clienteReferenceCode) {
        synchronized (this) {
            // The query is compiled once; the null in eq(null) only reserves parameter slot 0,
            // which is filled on each call below.
            if (cliente_ContatoListQuery == null) {
                QueryBuilder<Contato> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.ClienteReferenceCode.eq(null));
                cliente_ContatoListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so setParameter here cannot
        // change the parameter another thread is using.
        Query<Contato> query = cliente_ContatoListQuery.forCurrentThread();
        query.setParameter(0, clienteReferenceCode);
        return query.list();
    }

    /**
     * Cached SELECT ... FROM ... LEFT JOIN text; built once on first use by getSelectDeep.
     */
    private String selectDeep;

    /**
     * Builds the column list as all CONTATO columns (alias T) followed by all CLIENTE columns
     * (alias T0); loadCurrentDeep depends on this order to find the Cliente columns. The LEFT JOIN
     * keeps contacts whose client row is missing, with NULL client columns.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getClienteDao().getAllColumns());
            builder.append(" FROM CONTATO T");
            builder.append(" LEFT JOIN CLIENTE T0 ON T.\"CLIENTE_REFERENCE_CODE\"=T0.\"REFERENCE_CODE\"");
            // The trailing space lets callers append "WHERE ..." straight after the cached text.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected Contato loadCurrentDeep(Cursor cursor, boolean lock) {
        Contato entity = loadCurrent(cursor, 0, lock);
        // Cliente columns start right after this entity's columns: with 12 CONTATO columns, the
        // Cliente data begins at index 12.
        int offset = getAllColumns().length;

        Cliente cliente = loadCurrentOther(daoSession.getClienteDao(), cursor, offset);
         // The client is only set when loadCurrentOther returns one; otherwise the field is left
         // as it is.
         if(cliente != null) {
            entity.setCliente(cliente);
        }

        return entity;    
    }


    /**
     * The key is passed to SQL as its decimal string and matched against the primary-key column in
     * the WHERE clause built below. A null key returns null without querying.
     */
    public Contato loadDeep(Long key) {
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
            boolean available = cursor.moveToFirst();
            // No row gives null; more than one row for a single key is rejected with
            // IllegalStateException. The cursor is closed in every case by the finally block.
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new Contato objects. */    
    public List<Contato> loadAllDeepFromCursor(Cursor cursor) {
        // The list is presized to the row count; an empty cursor returns an empty list without
        // touching the identity scope.
        int count = cursor.getCount();
        List<Contato> list = new ArrayList<Contato>(count);
        
        if (cursor.moveToFirst()) {
            // The scope is locked once for the whole loop, which is why each row is loaded with
            // lock=false. The finally block releases the lock even if reading a row throws.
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
     * Closes the cursor whether loading succeeds or throws, so callers must not use it afterwards.
     */
    protected List<Contato> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Contato> queryDeep(String where, String... selectionArg) {
        // The text in where is appended directly after the deep SELECT, so it must start with a
        // clause such as "WHERE"; selectionArg values fill its ? placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

}
