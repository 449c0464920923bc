/*
 * Maps TabelaPreco entities to and from the SQLite table TABELA_PRECO through greenDAO's
 * AbstractDao. Each column in the static Properties has an ordinal that fixes its position
 * everywhere else: bindValues writes it as parameter ordinal+1, and both readEntity variants read
 * it from cursor column offset+ordinal. createTable and dropTable manage the schema. The base
 * class calls bindValues on insert and update, readEntity and readKey on loads, and
 * updateKeyAfterInsert once SQLite has assigned a row id. Six yes/no columns and the situacao
 * column pass through per-column converters, and attachEntity hands each entity the session given
 * to the constructor.
 */
package br.com.belrevik.censi.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import br.com.belrevik.censi.model.TabelaPreco;
import br.com.belrevik.censi.model.base.converters.SimNaoPropertyConverter;
import br.com.belrevik.censi.model.base.converters.SituacaoPropertyConverter;
import br.com.belrevik.censi.model.enums.EnumSimNao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** 
 * DAO for table TABELA_PRECO.
*/
public class TabelaPrecoDao extends AbstractDao<TabelaPreco, Long> {

    /**
     * The SQL strings in createTable and dropTable repeat this name literally, so renaming the
     * table means changing all three places.
     */
    public static final String TABLENAME = "TABELA_PRECO";

    /**
     * Properties of entity TabelaPreco.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, mapped to SQLite's "_id". Every ordinal must match the
         * column order in createTable, because bind indices and cursor offsets are derived from
         * it. For example, Erpid has ordinal 8, so it is bound as parameter 9 and read from cursor
         * column offset + 8.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Dates are stored as INTEGER epoch milliseconds, not as text.
         */
        public final static Property DataAtualizacao = new Property(1, java.util.Date.class, "dataAtualizacao", false, "DATA_ATUALIZACAO");
        public final static Property DataCadastro = new Property(2, java.util.Date.class, "dataCadastro", false, "DATA_CADASTRO");
        /**
         * Declared as String because the column holds the converted text value, while the entity
         * field is an EnumSimNao.
         */
        public final static Property LiberaDescontoPagamento = new Property(3, String.class, "liberaDescontoPagamento", false, "LIBERA_DESCONTO_PAGAMENTO");
        public final static Property LiberaDescontoQuantidade = new Property(4, String.class, "liberaDescontoQuantidade", false, "LIBERA_DESCONTO_QUANTIDADE");
        public final static Property LiberaDescontoComissao = new Property(5, String.class, "liberaDescontoComissao", false, "LIBERA_DESCONTO_COMISSAO");
        public final static Property IndicadorTabelaPadrao = new Property(6, String.class, "indicadorTabelaPadrao", false, "INDICADOR_TABELA_PADRAO");
        public final static Property LiberaDescontoPromocao = new Property(7, String.class, "liberaDescontoPromocao", false, "LIBERA_DESCONTO_PROMOCAO");
        public final static Property Erpid = new Property(8, String.class, "erpid", false, "ERPID");
        public final static Property Descricao = new Property(9, String.class, "descricao", false, "DESCRICAO");
        /**
         * Primitive types here (long, double, int) belong to NOT NULL columns, which the entity
         * cannot hold as null.
         */
        public final static Property CodigoTabelaDesconto = new Property(10, long.class, "codigoTabelaDesconto", false, "CODIGO_TABELA_DESCONTO");
        public final static Property DesconsiderarDesconto = new Property(11, String.class, "desconsiderarDesconto", false, "DESCONSIDERAR_DESCONTO");
        public final static Property PercentualDescontoMaximo = new Property(12, double.class, "percentualDescontoMaximo", false, "PERCENTUAL_DESCONTO_MAXIMO");
        public final static Property Abreviatura = new Property(13, String.class, "abreviatura", false, "ABREVIATURA");
        public final static Property CodigoEmpresa = new Property(14, int.class, "codigoEmpresa", false, "CODIGO_EMPRESA");
        public final static Property Situacao = new Property(15, String.class, "situacao", false, "SITUACAO");
        /**
         * A boxed Double, so unlike PercentualDescontoMaximo this column may be NULL.
         */
        public final static Property ValorMinimoTabela = new Property(16, Double.class, "valorMinimoTabela", false, "VALOR_MINIMO_TABELA");
    }

    /**
     * Each column has its own converter instance, which translates between EnumSimNao and the TEXT
     * stored in that column.
     */
    private final SimNaoPropertyConverter liberaDescontoPagamentoConverter = new SimNaoPropertyConverter();
    private final SimNaoPropertyConverter liberaDescontoQuantidadeConverter = new SimNaoPropertyConverter();
    private final SimNaoPropertyConverter liberaDescontoComissaoConverter = new SimNaoPropertyConverter();
    private final SimNaoPropertyConverter indicadorTabelaPadraoConverter = new SimNaoPropertyConverter();
    private final SimNaoPropertyConverter liberaDescontoPromocaoConverter = new SimNaoPropertyConverter();
    private final SimNaoPropertyConverter desconsiderarDescontoConverter = new SimNaoPropertyConverter();
    /**
     * Converts the entity's situacao value to the TEXT of the NOT NULL SITUACAO column and back.
     */
    private final SituacaoPropertyConverter situacaoConverter = new SituacaoPropertyConverter();

    /**
     * Only the two-argument constructor sets this. With the one-argument constructor it stays
     * null, and attachEntity then passes null to every entity.
     */
    private DaoSession daoSession;


    public TabelaPrecoDao(DaoConfig config) {
        super(config);
    }
    
    public TabelaPrecoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows. bindValues binds the
        // NOT NULL columns here without null checks, so the entity must supply them on every
        // insert or update.
        db.execSQL("CREATE TABLE " + constraint + "\"TABELA_PRECO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATA_ATUALIZACAO\" INTEGER," + // 1: dataAtualizacao
                "\"DATA_CADASTRO\" INTEGER," + // 2: dataCadastro
                "\"LIBERA_DESCONTO_PAGAMENTO\" TEXT," + // 3: liberaDescontoPagamento
                "\"LIBERA_DESCONTO_QUANTIDADE\" TEXT," + // 4: liberaDescontoQuantidade
                "\"LIBERA_DESCONTO_COMISSAO\" TEXT," + // 5: liberaDescontoComissao
                "\"INDICADOR_TABELA_PADRAO\" TEXT," + // 6: indicadorTabelaPadrao
                "\"LIBERA_DESCONTO_PROMOCAO\" TEXT," + // 7: liberaDescontoPromocao
                "\"ERPID\" TEXT NOT NULL ," + // 8: erpid
                "\"DESCRICAO\" TEXT NOT NULL ," + // 9: descricao
                "\"CODIGO_TABELA_DESCONTO\" INTEGER NOT NULL ," + // 10: codigoTabelaDesconto
                "\"DESCONSIDERAR_DESCONTO\" TEXT," + // 11: desconsiderarDesconto
                "\"PERCENTUAL_DESCONTO_MAXIMO\" REAL NOT NULL ," + // 12: percentualDescontoMaximo
                "\"ABREVIATURA\" TEXT NOT NULL ," + // 13: abreviatura
                "\"CODIGO_EMPRESA\" INTEGER NOT NULL ," + // 14: codigoEmpresa
                "\"SITUACAO\" TEXT NOT NULL ," + // 15: situacao
                "\"VALOR_MINIMO_TABELA\" REAL);"); // 16: valorMinimoTabela
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // When ifExists is false, dropping a table that does not exist makes execSQL throw
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TABELA_PRECO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, TabelaPreco entity) {
        // The statement is reused across entities. Clearing it first makes a null field leave its
        // parameter NULL, instead of carrying over the previous entity's value.
        stmt.clearBindings();
 
        // When id is null, parameter 1 stays NULL and SQLite assigns a new key on insert;
        // updateKeyAfterInsert then copies that key back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        java.util.Date dataAtualizacao = entity.getDataAtualizacao();
        if (dataAtualizacao != null) {
            // The date is stored as getTime() milliseconds, and readEntity rebuilds it with new
            // Date(long).
            stmt.bindLong(2, dataAtualizacao.getTime());
        }
 
        java.util.Date dataCadastro = entity.getDataCadastro();
        if (dataCadastro != null) {
            stmt.bindLong(3, dataCadastro.getTime());
        }
 
        EnumSimNao liberaDescontoPagamento = entity.getLiberaDescontoPagamento();
        if (liberaDescontoPagamento != null) {
            // A null enum skips binding and is saved as SQL NULL; otherwise the converter's string
            // is stored.
            stmt.bindString(4, liberaDescontoPagamentoConverter.convertToDatabaseValue(liberaDescontoPagamento));
        }
 
        EnumSimNao liberaDescontoQuantidade = entity.getLiberaDescontoQuantidade();
        if (liberaDescontoQuantidade != null) {
            stmt.bindString(5, liberaDescontoQuantidadeConverter.convertToDatabaseValue(liberaDescontoQuantidade));
        }
 
        EnumSimNao liberaDescontoComissao = entity.getLiberaDescontoComissao();
        if (liberaDescontoComissao != null) {
            stmt.bindString(6, liberaDescontoComissaoConverter.convertToDatabaseValue(liberaDescontoComissao));
        }
 
        EnumSimNao indicadorTabelaPadrao = entity.getIndicadorTabelaPadrao();
        if (indicadorTabelaPadrao != null) {
            stmt.bindString(7, indicadorTabelaPadraoConverter.convertToDatabaseValue(indicadorTabelaPadrao));
        }
 
        EnumSimNao liberaDescontoPromocao = entity.getLiberaDescontoPromocao();
        if (liberaDescontoPromocao != null) {
            stmt.bindString(8, liberaDescontoPromocaoConverter.convertToDatabaseValue(liberaDescontoPromocao));
        }
        // erpid, descricao and abreviatura are bound without null checks.
        // SQLiteStatement.bindString rejects null with IllegalArgumentException, so these fields
        // must be set.
        stmt.bindString(9, entity.getErpid());
        stmt.bindString(10, entity.getDescricao());
        stmt.bindLong(11, entity.getCodigoTabelaDesconto());
 
        EnumSimNao desconsiderarDesconto = entity.getDesconsiderarDesconto();
        if (desconsiderarDesconto != null) {
            stmt.bindString(12, desconsiderarDescontoConverter.convertToDatabaseValue(desconsiderarDesconto));
        }
        stmt.bindDouble(13, entity.getPercentualDescontoMaximo());
        stmt.bindString(14, entity.getAbreviatura());
        stmt.bindLong(15, entity.getCodigoEmpresa());
        // The converter result is bound without a null check, so the converter must return a
        // non-null string for the entity's situacao.
        stmt.bindString(16, situacaoConverter.convertToDatabaseValue(entity.getSituacao()));
 
        Double valorMinimoTabela = entity.getValorMinimoTabela();
        if (valorMinimoTabela != null) {
            // Parameter 17 corresponds to ordinal 16, the last column.
            stmt.bindDouble(17, valorMinimoTabela);
        }
    }

    @Override
    protected void attachEntity(TabelaPreco entity) {
        super.attachEntity(entity);
        // Runs after the base class has registered the entity, and gives the entity the session
        // stored by the constructor.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row slice that starts at offset; a NULL there yields
        // null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public TabelaPreco readEntity(Cursor cursor, int offset) {
        // Arguments follow column order. The offset lets this DAO read a slice of a wider joined
        // row: in a TabelaPrecoValidade deep query the offset is 7, so erpid comes from cursor
        // column 15. NOT NULL columns are read without isNull checks.
        TabelaPreco entity = new TabelaPreco( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)), // dataAtualizacao
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // dataCadastro
            cursor.isNull(offset + 3) ? null : liberaDescontoPagamentoConverter.convertToEntityProperty(cursor.getString(offset + 3)), // liberaDescontoPagamento
            cursor.isNull(offset + 4) ? null : liberaDescontoQuantidadeConverter.convertToEntityProperty(cursor.getString(offset + 4)), // liberaDescontoQuantidade
            cursor.isNull(offset + 5) ? null : liberaDescontoComissaoConverter.convertToEntityProperty(cursor.getString(offset + 5)), // liberaDescontoComissao
            cursor.isNull(offset + 6) ? null : indicadorTabelaPadraoConverter.convertToEntityProperty(cursor.getString(offset + 6)), // indicadorTabelaPadrao
            cursor.isNull(offset + 7) ? null : liberaDescontoPromocaoConverter.convertToEntityProperty(cursor.getString(offset + 7)), // liberaDescontoPromocao
            cursor.getString(offset + 8), // erpid
            cursor.getString(offset + 9), // descricao
            cursor.getLong(offset + 10), // codigoTabelaDesconto
            cursor.isNull(offset + 11) ? null : desconsiderarDescontoConverter.convertToEntityProperty(cursor.getString(offset + 11)), // desconsiderarDesconto
            cursor.getDouble(offset + 12), // percentualDescontoMaximo
            cursor.getString(offset + 13), // abreviatura
            cursor.getInt(offset + 14), // codigoEmpresa
            situacaoConverter.convertToEntityProperty(cursor.getString(offset + 15)), // situacao
            cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16) // valorMinimoTabela
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, TabelaPreco entity, int offset) {
        // Uses the same column mapping as the constructor form, but overwrites the fields of an
        // existing instance in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDataAtualizacao(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setDataCadastro(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setLiberaDescontoPagamento(cursor.isNull(offset + 3) ? null : liberaDescontoPagamentoConverter.convertToEntityProperty(cursor.getString(offset + 3)));
        entity.setLiberaDescontoQuantidade(cursor.isNull(offset + 4) ? null : liberaDescontoQuantidadeConverter.convertToEntityProperty(cursor.getString(offset + 4)));
        entity.setLiberaDescontoComissao(cursor.isNull(offset + 5) ? null : liberaDescontoComissaoConverter.convertToEntityProperty(cursor.getString(offset + 5)));
        entity.setIndicadorTabelaPadrao(cursor.isNull(offset + 6) ? null : indicadorTabelaPadraoConverter.convertToEntityProperty(cursor.getString(offset + 6)));
        entity.setLiberaDescontoPromocao(cursor.isNull(offset + 7) ? null : liberaDescontoPromocaoConverter.convertToEntityProperty(cursor.getString(offset + 7)));
        entity.setErpid(cursor.getString(offset + 8));
        entity.setDescricao(cursor.getString(offset + 9));
        entity.setCodigoTabelaDesconto(cursor.getLong(offset + 10));
        entity.setDesconsiderarDesconto(cursor.isNull(offset + 11) ? null : desconsiderarDescontoConverter.convertToEntityProperty(cursor.getString(offset + 11)));
        entity.setPercentualDescontoMaximo(cursor.getDouble(offset + 12));
        entity.setAbreviatura(cursor.getString(offset + 13));
        entity.setCodigoEmpresa(cursor.getInt(offset + 14));
        entity.setSituacao(situacaoConverter.convertToEntityProperty(cursor.getString(offset + 15)));
        entity.setValorMinimoTabela(cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(TabelaPreco entity, long rowId) {
        // rowId is the value SQLite assigned on insert. Storing it in the entity makes later
        // updates and deletes target this row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(TabelaPreco entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Tells the AbstractDao base class that entities of this type may be changed after
        // loading.
        return true;
    }
    
}
