/*
 * Maps TabelaPrecoValidadeItem entities to and from the TABELA_PRECO_VALIDADE_ITEM SQLite table
 * through greenDAO's AbstractDao, keyed by the text column REFERENCE_CODE. The Properties
 * ordinals, the CREATE TABLE column order, the 1-based bind positions in bindValues and the cursor
 * offsets in both readEntity overloads all describe the same 20 columns in the same order, so a
 * column change must be made in all of them together. Five Sim/Nao enum columns pass through
 * per-column converters on write and read. The deep-load methods join each item row with its
 * parent TABELA_PRECO_VALIDADE row on TABELA_PRECO_VALIDADE_ID and fill both objects from one
 * cursor, using the DaoSession given to the two-argument constructor.
 */
package br.com.belrevik.censi.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import br.com.belrevik.censi.model.TabelaPrecoValidadeItem;
import br.com.belrevik.censi.model.base.converters.SimNaoPropertyConverter;
import br.com.belrevik.censi.model.enums.EnumSimNao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/** 
 * DAO for table "TABELA_PRECO_VALIDADE_ITEM".
*/
public class TabelaPrecoValidadeItemDao extends AbstractDao<TabelaPrecoValidadeItem, String> {

    /**
     * Same table name that createTable and dropTable write out literally, and that getSelectDeep
     * uses as the FROM target.
     */
    public static final String TABLENAME = "TABELA_PRECO_VALIDADE_ITEM";

    /**
     * Properties of entity TabelaPrecoValidadeItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is the column's zero-based position in the cursor, so readEntity reads
         * property n at offset + n and bindValues binds it at position n + 1.
         */
        public final static Property DataFinal = new Property(0, String.class, "dataFinal", false, "DATA_FINAL");
        public final static Property DataInicial = new Property(1, String.class, "dataInicial", false, "DATA_INICIAL");
        /**
         * The only property flagged as primary key; readKey, getKey and updateKeyAfterInsert all
         * resolve to this column, at ordinal 2.
         */
        public final static Property ReferenceCode = new Property(2, String.class, "referenceCode", true, "REFERENCE_CODE");
        public final static Property CodigoProduto = new Property(3, String.class, "codigoProduto", false, "CODIGO_PRODUTO");
        public final static Property CodigoDerivacao = new Property(4, String.class, "codigoDerivacao", false, "CODIGO_DERIVACAO");
        /**
         * Double and int properties map to REAL and INTEGER NOT NULL columns and are always bound
         * and read, with no null check.
         */
        public final static Property PrecoBase = new Property(5, double.class, "precoBase", false, "PRECO_BASE");
        public final static Property PercentualComissao = new Property(6, double.class, "percentualComissao", false, "PERCENTUAL_COMISSAO");
        public final static Property PercentualDesconto = new Property(7, double.class, "percentualDesconto", false, "PERCENTUAL_DESCONTO");
        public final static Property PercentualDescontoLimite = new Property(8, double.class, "percentualDescontoLimite", false, "PERCENTUAL_DESCONTO_LIMITE");
        /**
         * Both tolerance percentages are whole numbers, stored as INTEGER and read with getInt,
         * unlike the REAL percentages above them.
         */
        public final static Property PercentualToleranciaMaior = new Property(9, int.class, "percentualToleranciaMaior", false, "PERCENTUAL_TOLERANCIA_MAIOR");
        public final static Property PercentualToleranciaMenor = new Property(10, int.class, "percentualToleranciaMenor", false, "PERCENTUAL_TOLERANCIA_MENOR");
        public final static Property Situacao = new Property(11, String.class, "situacao", false, "SITUACAO");
        public final static Property QuantidadeMinima = new Property(12, int.class, "quantidadeMinima", false, "QUANTIDADE_MINIMA");
        public final static Property CodigoTabelaPreco = new Property(13, String.class, "codigoTabelaPreco", false, "CODIGO_TABELA_PRECO");
        public final static Property LiberaDescontoPagamento = new Property(14, String.class, "liberaDescontoPagamento", false, "LIBERA_DESCONTO_PAGAMENTO");
        public final static Property LiberaDescontoQuantidade = new Property(15, String.class, "liberaDescontoQuantidade", false, "LIBERA_DESCONTO_QUANTIDADE");
        public final static Property LiberaDescontoComissao = new Property(16, String.class, "liberaDescontoComissao", false, "LIBERA_DESCONTO_COMISSAO");
        public final static Property IndicadorTabelaPadrao = new Property(17, String.class, "indicadorTabelaPadrao", false, "INDICADOR_TABELA_PADRAO");
        public final static Property LiberaDescontoPromocao = new Property(18, String.class, "liberaDescontoPromocao", false, "LIBERA_DESCONTO_PROMOCAO");
        /**
         * Nullable foreign key to the parent table's _id column, used by the to-many query and by
         * the LEFT JOIN in getSelectDeep.
         */
        public final static Property TabelaPrecoValidadeId = new Property(19, Long.class, "tabelaPrecoValidadeId", false, "TABELA_PRECO_VALIDADE_ID");
    }

    /**
     * Stays null when the one-argument constructor is used; attachEntity, getSelectDeep and
     * loadCurrentDeep read it, so deep loading needs the two-argument constructor.
     */
    private DaoSession daoSession;

    /**
     * One converter per enum column; each turns an EnumSimNao into its stored text for bindValues
     * and back for readEntity.
     */
    private final SimNaoPropertyConverter liberaDescontoPagamentoConverter = new SimNaoPropertyConverter();
    private final SimNaoPropertyConverter liberaDescontoQuantidadeConverter = new SimNaoPropertyConverter();
    private final SimNaoPropertyConverter liberaDescontoComissaoConverter = new SimNaoPropertyConverter();
    private final SimNaoPropertyConverter indicadorTabelaPadraoConverter = new SimNaoPropertyConverter();
    private final SimNaoPropertyConverter liberaDescontoPromocaoConverter = new SimNaoPropertyConverter();

    /**
     * Built lazily on the first to-many lookup and then reused for every later
     * tabelaPrecoValidadeId.
     */
    private Query<TabelaPrecoValidadeItem> tabelaPrecoValidade_TabelaPrecoValidadeItemListQuery;

    /**
     * Cached SELECT ... FROM ... LEFT JOIN prefix; null until getSelectDeep first builds it.
     */
    private String selectDeep;

    public TabelaPrecoValidadeItemDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps its own reference to the session so attached entities and the deep-load join can reach
     * the parent DAO.
     */
    public TabelaPrecoValidadeItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against a database that already has the table does not fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TABELA_PRECO_VALIDADE_ITEM\" (" + //
                "\"DATA_FINAL\" TEXT," + // 0: dataFinal
                "\"DATA_INICIAL\" TEXT," + // 1: dataInicial
                "\"REFERENCE_CODE\" TEXT PRIMARY KEY NOT NULL ," + // 2: referenceCode
                "\"CODIGO_PRODUTO\" TEXT NOT NULL ," + // 3: codigoProduto
                "\"CODIGO_DERIVACAO\" TEXT NOT NULL ," + // 4: codigoDerivacao
                "\"PRECO_BASE\" REAL NOT NULL ," + // 5: precoBase
                "\"PERCENTUAL_COMISSAO\" REAL NOT NULL ," + // 6: percentualComissao
                "\"PERCENTUAL_DESCONTO\" REAL NOT NULL ," + // 7: percentualDesconto
                "\"PERCENTUAL_DESCONTO_LIMITE\" REAL NOT NULL ," + // 8: percentualDescontoLimite
                "\"PERCENTUAL_TOLERANCIA_MAIOR\" INTEGER NOT NULL ," + // 9: percentualToleranciaMaior
                "\"PERCENTUAL_TOLERANCIA_MENOR\" INTEGER NOT NULL ," + // 10: percentualToleranciaMenor
                "\"SITUACAO\" TEXT NOT NULL ," + // 11: situacao
                "\"QUANTIDADE_MINIMA\" INTEGER NOT NULL ," + // 12: quantidadeMinima
                "\"CODIGO_TABELA_PRECO\" TEXT NOT NULL ," + // 13: codigoTabelaPreco
                "\"LIBERA_DESCONTO_PAGAMENTO\" TEXT," + // 14: liberaDescontoPagamento
                "\"LIBERA_DESCONTO_QUANTIDADE\" TEXT," + // 15: liberaDescontoQuantidade
                "\"LIBERA_DESCONTO_COMISSAO\" TEXT," + // 16: liberaDescontoComissao
                "\"INDICADOR_TABELA_PADRAO\" TEXT," + // 17: indicadorTabelaPadrao
                "\"LIBERA_DESCONTO_PROMOCAO\" TEXT," + // 18: liberaDescontoPromocao
                "\"TABELA_PRECO_VALIDADE_ID\" INTEGER);"); // 19: tabelaPrecoValidadeId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail; passing
        // true turns that into a no-op.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TABELA_PRECO_VALIDADE_ITEM\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TabelaPrecoValidadeItem entity) {
        // Clearing first matters because the statement is reused: a nullable field that is null is
        // simply not bound, and the cleared slot then goes in as SQL NULL instead of keeping the
        // previous entity's value.
        stmt.clearBindings();
 
        String dataFinal = entity.getDataFinal();
        if (dataFinal != null) {
            stmt.bindString(1, dataFinal);
        }
 
        String dataInicial = entity.getDataInicial();
        if (dataInicial != null) {
            stmt.bindString(2, dataInicial);
        }
 
        // The primary key is bound only when present. A null key leaves this slot NULL, which the
        // NOT NULL constraint on REFERENCE_CODE rejects.
        String referenceCode = entity.getReferenceCode();
        if (referenceCode != null) {
            stmt.bindString(3, referenceCode);
        }
        // Positions 4 to 14 map to NOT NULL columns and are bound without a null check, so the
        // entity must carry values for all of them before insert or update.
        stmt.bindString(4, entity.getCodigoProduto());
        stmt.bindString(5, entity.getCodigoDerivacao());
        stmt.bindDouble(6, entity.getPrecoBase());
        stmt.bindDouble(7, entity.getPercentualComissao());
        stmt.bindDouble(8, entity.getPercentualDesconto());
        stmt.bindDouble(9, entity.getPercentualDescontoLimite());
        stmt.bindLong(10, entity.getPercentualToleranciaMaior());
        stmt.bindLong(11, entity.getPercentualToleranciaMenor());
        stmt.bindString(12, entity.getSituacao());
        stmt.bindLong(13, entity.getQuantidadeMinima());
        stmt.bindString(14, entity.getCodigoTabelaPreco());
 
        // Positions 15 to 19 hold converted enum text; a null enum leaves its column NULL.
        EnumSimNao liberaDescontoPagamento = entity.getLiberaDescontoPagamento();
        if (liberaDescontoPagamento != null) {
            stmt.bindString(15, liberaDescontoPagamentoConverter.convertToDatabaseValue(liberaDescontoPagamento));
        }
 
        EnumSimNao liberaDescontoQuantidade = entity.getLiberaDescontoQuantidade();
        if (liberaDescontoQuantidade != null) {
            stmt.bindString(16, liberaDescontoQuantidadeConverter.convertToDatabaseValue(liberaDescontoQuantidade));
        }
 
        EnumSimNao liberaDescontoComissao = entity.getLiberaDescontoComissao();
        if (liberaDescontoComissao != null) {
            stmt.bindString(17, liberaDescontoComissaoConverter.convertToDatabaseValue(liberaDescontoComissao));
        }
 
        EnumSimNao indicadorTabelaPadrao = entity.getIndicadorTabelaPadrao();
        if (indicadorTabelaPadrao != null) {
            stmt.bindString(18, indicadorTabelaPadraoConverter.convertToDatabaseValue(indicadorTabelaPadrao));
        }
 
        EnumSimNao liberaDescontoPromocao = entity.getLiberaDescontoPromocao();
        if (liberaDescontoPromocao != null) {
            stmt.bindString(19, liberaDescontoPromocaoConverter.convertToDatabaseValue(liberaDescontoPromocao));
        }
 
        // The parent id is a boxed Long, so a missing parent is stored as NULL rather than 0.
        Long tabelaPrecoValidadeId = entity.getTabelaPrecoValidadeId();
        if (tabelaPrecoValidadeId != null) {
            stmt.bindLong(20, tabelaPrecoValidadeId);
        }
    }

    @Override
    protected void attachEntity(TabelaPrecoValidadeItem entity) {
        // Passes the session to the entity after the base class registers it, so relation getters
        // on the entity can reach other DAOs.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // REFERENCE_CODE is the third column, so the key sits at offset + 2 whether the cursor
        // holds only this table or a join that starts at the given offset.
        return cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
    }    

    /** @inheritdoc */
    @Override
    public TabelaPrecoValidadeItem readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the columns starting at offset. Nullable text, enum and Long
        // columns are null-checked first; NOT NULL columns are read directly.
        TabelaPrecoValidadeItem entity = new TabelaPrecoValidadeItem( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // dataFinal
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // dataInicial
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // referenceCode
            cursor.getString(offset + 3), // codigoProduto
            cursor.getString(offset + 4), // codigoDerivacao
            cursor.getDouble(offset + 5), // precoBase
            cursor.getDouble(offset + 6), // percentualComissao
            cursor.getDouble(offset + 7), // percentualDesconto
            cursor.getDouble(offset + 8), // percentualDescontoLimite
            cursor.getInt(offset + 9), // percentualToleranciaMaior
            cursor.getInt(offset + 10), // percentualToleranciaMenor
            cursor.getString(offset + 11), // situacao
            cursor.getInt(offset + 12), // quantidadeMinima
            cursor.getString(offset + 13), // codigoTabelaPreco
            cursor.isNull(offset + 14) ? null : liberaDescontoPagamentoConverter.convertToEntityProperty(cursor.getString(offset + 14)), // liberaDescontoPagamento
            cursor.isNull(offset + 15) ? null : liberaDescontoQuantidadeConverter.convertToEntityProperty(cursor.getString(offset + 15)), // liberaDescontoQuantidade
            cursor.isNull(offset + 16) ? null : liberaDescontoComissaoConverter.convertToEntityProperty(cursor.getString(offset + 16)), // liberaDescontoComissao
            cursor.isNull(offset + 17) ? null : indicadorTabelaPadraoConverter.convertToEntityProperty(cursor.getString(offset + 17)), // indicadorTabelaPadrao
            cursor.isNull(offset + 18) ? null : liberaDescontoPromocaoConverter.convertToEntityProperty(cursor.getString(offset + 18)), // liberaDescontoPromocao
            cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19) // tabelaPrecoValidadeId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TabelaPrecoValidadeItem entity, int offset) {
        // Refreshes an existing instance in place with the same column-to-field mapping as the
        // constructor form above, so the object keeps its identity.
        entity.setDataFinal(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDataInicial(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setReferenceCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCodigoProduto(cursor.getString(offset + 3));
        entity.setCodigoDerivacao(cursor.getString(offset + 4));
        entity.setPrecoBase(cursor.getDouble(offset + 5));
        entity.setPercentualComissao(cursor.getDouble(offset + 6));
        entity.setPercentualDesconto(cursor.getDouble(offset + 7));
        entity.setPercentualDescontoLimite(cursor.getDouble(offset + 8));
        entity.setPercentualToleranciaMaior(cursor.getInt(offset + 9));
        entity.setPercentualToleranciaMenor(cursor.getInt(offset + 10));
        entity.setSituacao(cursor.getString(offset + 11));
        entity.setQuantidadeMinima(cursor.getInt(offset + 12));
        entity.setCodigoTabelaPreco(cursor.getString(offset + 13));
        entity.setLiberaDescontoPagamento(cursor.isNull(offset + 14) ? null : liberaDescontoPagamentoConverter.convertToEntityProperty(cursor.getString(offset + 14)));
        entity.setLiberaDescontoQuantidade(cursor.isNull(offset + 15) ? null : liberaDescontoQuantidadeConverter.convertToEntityProperty(cursor.getString(offset + 15)));
        entity.setLiberaDescontoComissao(cursor.isNull(offset + 16) ? null : liberaDescontoComissaoConverter.convertToEntityProperty(cursor.getString(offset + 16)));
        entity.setIndicadorTabelaPadrao(cursor.isNull(offset + 17) ? null : indicadorTabelaPadraoConverter.convertToEntityProperty(cursor.getString(offset + 17)));
        entity.setLiberaDescontoPromocao(cursor.isNull(offset + 18) ? null : liberaDescontoPromocaoConverter.convertToEntityProperty(cursor.getString(offset + 18)));
        entity.setTabelaPrecoValidadeId(cursor.isNull(offset + 19) ? null : cursor.getLong(offset + 19));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(TabelaPrecoValidadeItem entity, long rowId) {
        // The key is the text REFERENCE_CODE, not the SQLite rowid, so rowId is ignored and the
        // key already on the entity is returned.
        return entity.getReferenceCode();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(TabelaPrecoValidadeItem entity) {
        // A null entity yields a null key instead of failing.
        if(entity != null) {
            return entity.getReferenceCode();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class run update and refresh against rows of this table.
        return true;
    }
    
    /** Internal query to resolve the "tabelaPrecoValidadeItemList" to-many relationship of TabelaPrecoValidade. */
    public List<TabelaPrecoValidadeItem> _queryTabelaPrecoValidade_TabelaPrecoValidadeItemList(Long tabelaPrecoValidadeId) {
        // The lock keeps two threads from building the shared query at the same time; after that
        // the cached query is reused without building again.
        synchronized (this) {
            if (tabelaPrecoValidade_TabelaPrecoValidadeItemListQuery == null) {
                QueryBuilder<TabelaPrecoValidadeItem> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter slot 0 in the WHERE clause; the real id is
                // filled in by setParameter below.
                queryBuilder.where(Properties.TabelaPrecoValidadeId.eq(null));
                tabelaPrecoValidade_TabelaPrecoValidadeItemListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns an instance owned by the calling thread, so setting its
        // parameter does not disturb other threads using the same cached query.
        Query<TabelaPrecoValidadeItem> query = tabelaPrecoValidade_TabelaPrecoValidadeItemListQuery.forCurrentThread();
        // For example, id 7 gives the rows whose TABELA_PRECO_VALIDADE_ID = 7. A null id yields
        // the SQL comparison = NULL.
        query.setParameter(0, tabelaPrecoValidadeId);
        return query.list();
    }

    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Item columns come first under alias T, then the parent's columns under T0, in the
            // order loadCurrentDeep expects to read them.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getTabelaPrecoValidadeDao().getAllColumns());
            builder.append(" FROM TABELA_PRECO_VALIDADE_ITEM T");
            // LEFT JOIN keeps items with no matching parent. Their T0 columns come back NULL and
            // loadCurrentOther receives an all-null parent section.
            builder.append(" LEFT JOIN TABELA_PRECO_VALIDADE T0 ON T.\"TABELA_PRECO_VALIDADE_ID\"=T0.\"_id\"");
            // The trailing space lets callers append "WHERE ..." directly, as loadDeep and
            // queryDeep do.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected TabelaPrecoValidadeItem loadCurrentDeep(Cursor cursor, boolean lock) {
        TabelaPrecoValidadeItem entity = loadCurrent(cursor, 0, lock);
        // The parent's columns start right after this entity's own, so with 20 item columns the
        // parent section begins at cursor index 20.
        int offset = getAllColumns().length;

        // Reads the parent through its own DAO from the joined columns and attaches it, which
        // avoids a second query for the relation.
        entity.setTabelaPrecoValidade(loadCurrentOther(daoSession.getTabelaPrecoValidadeDao(), cursor, offset));

        return entity;    
    }

    public TabelaPrecoValidadeItem loadDeep(Long key) {
        // Fails unless the entity has exactly one primary key column, because the WHERE built
        // below binds a single value.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends an equality test on T's primary key column with one placeholder; the
        // single-element keyArray below supplies its value.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        // rawQuery takes only string arguments, so the key is passed in its decimal text form.
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null; more than one row throws. Only a single match gets loaded.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                // The message carries the actual row count, for example "count was 2" when two
                // rows share the key.
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closed in finally, so the cursor is released on the null return, on the exception
            // and on success.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new TabelaPrecoValidadeItem objects. */
    public List<TabelaPrecoValidadeItem> loadAllDeepFromCursor(Cursor cursor) {
        int count = cursor.getCount();
        List<TabelaPrecoValidadeItem> list = new ArrayList<TabelaPrecoValidadeItem>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole loop and room is reserved for count
            // entries; each row is then loaded with lock false so the lock is not taken again per
            // row.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    // do/while runs because moveToFirst already placed the cursor on the first
                    // row. An empty cursor skips the block and returns an empty list.
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // The unlock sits in finally so the scope is released even if reading a row throws
                // partway through the cursor.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }
    
    protected List<TabelaPrecoValidadeItem> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<TabelaPrecoValidadeItem> queryDeep(String where, String... selectionArg) {
        // The where text is appended right after the FROM/JOIN prefix, so it must include its own
        // keyword (for example "WHERE T.\"SITUACAO\" = ?") and refer to item columns as T and
        // parent columns as T0. The cursor is closed after loading.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
