/*
 * Maps ClienteProduto entities to rows of the CLIENTE_PRODUTO table for greenDAO, keyed by an
 * autoincrement rowid. bindValues writes each non-null field into a reused SQLite statement, and
 * the two readEntity forms read cursor columns back; both follow the column order of Properties
 * and createTable. Dates are kept as INTEGER millisecond values. Two enum fields pass through
 * converter instances held by this DAO on the way in and out. After an insert,
 * updateKeyAfterInsert writes the new rowid back into the entity.
 */
package br.com.belrevik.censi.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import br.com.belrevik.censi.model.ClienteProduto;
import br.com.belrevik.censi.model.base.converters.SimNaoPropertyConverter;
import br.com.belrevik.censi.model.base.converters.SituacaoPropertyConverter;
import br.com.belrevik.censi.model.enums.EnumSimNao;
import br.com.belrevik.censi.model.enums.EnumSituacao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/** 
 * DAO for table &quot;CLIENTE_PRODUTO&quot;.
*/
public class ClienteProdutoDao extends AbstractDao<ClienteProduto, Long> {

    public static final String TABLENAME = "CLIENTE_PRODUTO";

    /**
     * Properties of entity ClienteProduto.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The column is named _id. The Property ordinal is the cursor index that readEntity adds
         * to offset, and the bind index minus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Date columns are stored as INTEGER milliseconds from Date.getTime() and rebuilt with new
         * Date(millis).
         */
        public final static Property DataAtualizacao = new Property(1, Date.class, "dataAtualizacao", false, "DATA_ATUALIZACAO");
        public final static Property DataCadastro = new Property(2, Date.class, "dataCadastro", false, "DATA_CADASTRO");
        public final static Property ProdutoErpid = new Property(3, String.class, "produtoErpid", false, "PRODUTO_ERPID");
        public final static Property DerivacaoProduto = new Property(4, String.class, "derivacaoProduto", false, "DERIVACAO_PRODUTO");
        public final static Property CodigoCliente = new Property(5, String.class, "codigoCliente", false, "CODIGO_CLIENTE");
        public final static Property UnidadeMedida = new Property(6, String.class, "unidadeMedida", false, "UNIDADE_MEDIDA");
        public final static Property CodigoST = new Property(7, String.class, "codigoST", false, "CODIGO_ST");
        public final static Property PercentualIpi = new Property(8, Double.class, "percentualIpi", false, "PERCENTUAL_IPI");
        /**
         * Declared as String because the column is TEXT, while the entity field is an EnumSimNao
         * converted by indicadorIcmsConverter.
         */
        public final static Property IndicadorIcms = new Property(9, String.class, "indicadorIcms", false, "INDICADOR_ICMS");
        public final static Property CodigoIcmsEspecial = new Property(10, String.class, "codigoIcmsEspecial", false, "CODIGO_ICMS_ESPECIAL");
        public final static Property Situacao = new Property(11, String.class, "situacao", false, "SITUACAO");
        public final static Property Descricao = new Property(12, String.class, "descricao", false, "DESCRICAO");
    }

    /**
     * Null when the one-argument constructor is used, in which case attachEntity hands entities a
     * null session.
     */
    private DaoSession daoSession;

    /**
     * Each DAO instance owns its converters. bindValues calls convertToDatabaseValue and
     * readEntity calls convertToEntityProperty, so both directions must agree for a value to
     * round-trip.
     */
    private final SimNaoPropertyConverter indicadorIcmsConverter = new SimNaoPropertyConverter();
    private final SituacaoPropertyConverter situacaoConverter = new SituacaoPropertyConverter();

    public ClienteProdutoDao(DaoConfig config) {
        super(config);
    }
    
    public ClienteProdutoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Every column except _id is nullable, which is why bindValues and readEntity guard each
        // field with a null check.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CLIENTE_PRODUTO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATA_ATUALIZACAO\" INTEGER," + // 1: dataAtualizacao
                "\"DATA_CADASTRO\" INTEGER," + // 2: dataCadastro
                "\"PRODUTO_ERPID\" TEXT," + // 3: produtoErpid
                "\"DERIVACAO_PRODUTO\" TEXT," + // 4: derivacaoProduto
                "\"CODIGO_CLIENTE\" TEXT," + // 5: codigoCliente
                "\"UNIDADE_MEDIDA\" TEXT," + // 6: unidadeMedida
                "\"CODIGO_ST\" TEXT," + // 7: codigoST
                "\"PERCENTUAL_IPI\" REAL," + // 8: percentualIpi
                "\"INDICADOR_ICMS\" TEXT," + // 9: indicadorIcms
                "\"CODIGO_ICMS_ESPECIAL\" TEXT," + // 10: codigoIcmsEspecial
                "\"SITUACAO\" TEXT," + // 11: situacao
                "\"DESCRICAO\" TEXT);"); // 12: descricao
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLIENTE_PRODUTO\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ClienteProduto entity) {
        // Statements are reused, so bindings are cleared first; each null field below is then
        // skipped and stored as NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so SQLite assigns the next rowid. A set id is
        // written as given.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Date dataAtualizacao = entity.getDataAtualizacao();
        if (dataAtualizacao != null) {
            // Stores epoch milliseconds; for example, a Date whose getTime() is 1500 is bound as
            // 1500 and read back as new Date(1500).
            stmt.bindLong(2, dataAtualizacao.getTime());
        }
 
        Date dataCadastro = entity.getDataCadastro();
        if (dataCadastro != null) {
            stmt.bindLong(3, dataCadastro.getTime());
        }
 
        String produtoErpid = entity.getProdutoErpid();
        if (produtoErpid != null) {
            stmt.bindString(4, produtoErpid);
        }
 
        String derivacaoProduto = entity.getDerivacaoProduto();
        if (derivacaoProduto != null) {
            stmt.bindString(5, derivacaoProduto);
        }
 
        String codigoCliente = entity.getCodigoCliente();
        if (codigoCliente != null) {
            stmt.bindString(6, codigoCliente);
        }
 
        String unidadeMedida = entity.getUnidadeMedida();
        if (unidadeMedida != null) {
            stmt.bindString(7, unidadeMedida);
        }
 
        String codigoST = entity.getCodigoST();
        if (codigoST != null) {
            stmt.bindString(8, codigoST);
        }
 
        Double percentualIpi = entity.getPercentualIpi();
        if (percentualIpi != null) {
            stmt.bindDouble(9, percentualIpi);
        }
 
        EnumSimNao indicadorIcms = entity.getIndicadorIcms();
        if (indicadorIcms != null) {
            // The converter turns the enum into TEXT. A null enum skips the call and leaves the
            // column NULL.
            stmt.bindString(10, indicadorIcmsConverter.convertToDatabaseValue(indicadorIcms));
        }
 
        String codigoIcmsEspecial = entity.getCodigoIcmsEspecial();
        if (codigoIcmsEspecial != null) {
            stmt.bindString(11, codigoIcmsEspecial);
        }
 
        EnumSituacao situacao = entity.getSituacao();
        if (situacao != null) {
            stmt.bindString(12, situacaoConverter.convertToDatabaseValue(situacao));
        }
 
        String descricao = entity.getDescricao();
        if (descricao != null) {
            stmt.bindString(13, descricao);
        }
    }

    @Override
    protected void attachEntity(ClienteProduto entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when _id is NULL, so a row without an id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ClienteProduto readEntity(Cursor cursor, int offset) {
        // Every argument is guarded with isNull because all columns allow NULL. The converters run
        // only on non-null text.
        ClienteProduto entity = new ClienteProduto( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)), // dataAtualizacao
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // dataCadastro
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // produtoErpid
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // derivacaoProduto
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // codigoCliente
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // unidadeMedida
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // codigoST
            cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8), // percentualIpi
            cursor.isNull(offset + 9) ? null : indicadorIcmsConverter.convertToEntityProperty(cursor.getString(offset + 9)), // indicadorIcms
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // codigoIcmsEspecial
            cursor.isNull(offset + 11) ? null : situacaoConverter.convertToEntityProperty(cursor.getString(offset + 11)), // situacao
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // descricao
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ClienteProduto entity, int offset) {
        // Refreshes an existing object in place with the same column mapping as the constructor
        // form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDataAtualizacao(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setDataCadastro(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setProdutoErpid(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDerivacaoProduto(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCodigoCliente(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUnidadeMedida(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCodigoST(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPercentualIpi(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
        // Uses the same converter as the constructor form, so a change to the enum mapping must be
        // made in both readEntity methods.
        entity.setIndicadorIcms(cursor.isNull(offset + 9) ? null : indicadorIcmsConverter.convertToEntityProperty(cursor.getString(offset + 9)));
        entity.setCodigoIcmsEspecial(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setSituacao(cursor.isNull(offset + 11) ? null : situacaoConverter.convertToEntityProperty(cursor.getString(offset + 11)));
        entity.setDescricao(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ClienteProduto entity, long rowId) {
        // Copies SQLite's new rowid into the entity; for example, an insert that gets rowid 42
        // leaves getId() returning 42, and 42 becomes the identity key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ClienteProduto entity) {
        // A null entity gives a null key, and so does an entity whose id is still unset before
        // insert.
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
