/*
 * Maps Produto entities to and from the PRODUTO SQLite table for greenDAO's AbstractDao, keyed by
 * the text column REFERENCE_CODE. The Properties ordinals, the column order in createTable, the
 * 1-based bind positions in bindValues and the cursor offsets in both readEntity methods all
 * follow the same 18-column sequence, so a column that is added or moved must change in all four
 * places. Dates travel as epoch milliseconds, and the situacao enum passes through a
 * SituacaoPropertyConverter in both directions. Entities read or inserted through this DAO receive
 * its session through attachEntity.
 */
package br.com.belrevik.censi.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import br.com.belrevik.censi.model.Produto;
import br.com.belrevik.censi.model.base.converters.SituacaoPropertyConverter;
import br.com.belrevik.censi.model.enums.EnumSituacao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/** 
 * DAO for table "PRODUTO".
*/
public class ProdutoDao extends AbstractDao<Produto, String> {

    /**
     * Same name as the quoted table in createTable and dropTable, whose SQL spells it out instead
     * of reading this constant.
     */
    public static final String TABLENAME = "PRODUTO";

    /**
     * Properties of entity Produto.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the 0-based column ordinal used as the cursor offset in
         * readEntity, and the bind position in bindValues is that ordinal plus one. ReferenceCode
         * is the one property flagged as primary key by the fourth argument.
         */
        public final static Property ReferenceCode = new Property(0, String.class, "referenceCode", true, "REFERENCE_CODE");
        public final static Property CodigoEmpresa = new Property(1, Integer.class, "codigoEmpresa", false, "CODIGO_EMPRESA");
        public final static Property CodigoFamilia = new Property(2, Long.class, "codigoFamilia", false, "CODIGO_FAMILIA");
        public final static Property OrigemProduto = new Property(3, Integer.class, "origemProduto", false, "ORIGEM_PRODUTO");
        /**
         * Declared as Date but kept in an INTEGER column as milliseconds since the epoch.
         */
        public final static Property DataPrevisaoEstoque = new Property(4, Date.class, "dataPrevisaoEstoque", false, "DATA_PREVISAO_ESTOQUE");
        public final static Property Erpid = new Property(5, String.class, "erpid", false, "ERPID");
        public final static Property IndOem = new Property(6, String.class, "IndOem", false, "IND_OEM");
        public final static Property CodStr = new Property(7, String.class, "codStr", false, "COD_STR");
        public final static Property CodigoSubstituicaoTributaria = new Property(8, String.class, "codigoSubstituicaoTributaria", false, "CODIGO_SUBSTITUICAO_TRIBUTARIA");
        public final static Property DescricaoComplementar = new Property(9, String.class, "descricaoComplementar", false, "DESCRICAO_COMPLEMENTAR");
        public final static Property Descricao = new Property(10, String.class, "descricao", false, "DESCRICAO");
        public final static Property Origem = new Property(11, String.class, "origem", false, "ORIGEM");
        public final static Property PercentualIPI = new Property(12, Double.class, "percentualIPI", false, "PERCENTUAL_IPI");
        /**
         * Typed String because the column holds the converter's text form, while the entity itself
         * holds an EnumSituacao.
         */
        public final static Property Situacao = new Property(13, String.class, "situacao", false, "SITUACAO");
        public final static Property CodTst = new Property(14, String.class, "codTst", false, "COD_TST");
        public final static Property UnidadeMedida = new Property(15, String.class, "unidadeMedida", false, "UNIDADE_MEDIDA");
        public final static Property VolPro = new Property(16, Double.class, "volPro", false, "VOL_PRO");
        public final static Property CodTic = new Property(17, Double.class, "codTic", false, "COD_TIC");
    }

    /**
     * Set only by the two-argument constructor; attachEntity passes it to each entity, so with the
     * one-argument constructor entities receive null.
     */
    private DaoSession daoSession;

    /**
     * One converter instance per DAO, shared by bindValues and both readEntity methods for column
     * ordinal 13.
     */
    private final SituacaoPropertyConverter situacaoConverter = new SituacaoPropertyConverter(); 

    public ProdutoDao(DaoConfig config) {
        super(config);
    }
    
    public ProdutoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Example: ifNotExists true gives CREATE TABLE IF NOT EXISTS "PRODUTO" (...), which leaves
        // an existing table untouched; false makes SQLite fail if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // REFERENCE_CODE is TEXT PRIMARY KEY NOT NULL, so it is not a rowid alias and the entity
        // must supply the key; every other column accepts NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"PRODUTO\" (" + //
                "\"REFERENCE_CODE\" TEXT PRIMARY KEY NOT NULL UNIQUE ," + // 0: referenceCode
                "\"CODIGO_EMPRESA\" INTEGER," + // 1: codigoEmpresa
                "\"CODIGO_FAMILIA\" INTEGER," + // 2: codigoFamilia
                "\"ORIGEM_PRODUTO\" INTEGER," + // 3: origemProduto
                "\"DATA_PREVISAO_ESTOQUE\" INTEGER," + // 4: dataPrevisaoEstoque
                "\"ERPID\" TEXT," + // 5: erpid
                "\"IND_OEM\" TEXT," + // 6: IndOem
                "\"COD_STR\" TEXT," + // 7: codStr
                "\"CODIGO_SUBSTITUICAO_TRIBUTARIA\" TEXT," + // 8: codigoSubstituicaoTributaria
                "\"DESCRICAO_COMPLEMENTAR\" TEXT," + // 9: descricaoComplementar
                "\"DESCRICAO\" TEXT," + // 10: descricao
                "\"ORIGEM\" TEXT," + // 11: origem
                "\"PERCENTUAL_IPI\" REAL," + // 12: percentualIPI
                "\"SITUACAO\" TEXT," + // 13: situacao
                "\"COD_TST\" TEXT," + // 14: codTst
                "\"UNIDADE_MEDIDA\" TEXT," + // 15: unidadeMedida
                "\"VOL_PRO\" REAL," + // 16: volPro
                "\"COD_TIC\" REAL);"); // 17: codTic
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, SQLite raises an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRODUTO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Produto entity) {
        // The statement is reused across entities, so old values are cleared first; any field
        // skipped below because it is null is then bound as SQL NULL instead of keeping the
        // previous entity's value.
        stmt.clearBindings();
 
        String referenceCode = entity.getReferenceCode();
        if (referenceCode != null) {
            // Bind positions are 1-based: position 1 is column ordinal 0.
            stmt.bindString(1, referenceCode);
        }
 
        Integer codigoEmpresa = entity.getCodigoEmpresa();
        if (codigoEmpresa != null) {
            // The Integer is widened to long for bindLong; readEntity reads it back with getInt.
            stmt.bindLong(2, codigoEmpresa);
        }
 
        Long codigoFamilia = entity.getCodigoFamilia();
        if (codigoFamilia != null) {
            stmt.bindLong(3, codigoFamilia);
        }
 
        Integer origemProduto = entity.getOrigemProduto();
        if (origemProduto != null) {
            stmt.bindLong(4, origemProduto);
        }
 
        Date dataPrevisaoEstoque = entity.getDataPrevisaoEstoque();
        if (dataPrevisaoEstoque != null) {
            // Stored as getTime(), milliseconds since the epoch; readEntity rebuilds the Date with
            // new Date(long).
            stmt.bindLong(5, dataPrevisaoEstoque.getTime());
        }
 
        String erpid = entity.getErpid();
        if (erpid != null) {
            stmt.bindString(6, erpid);
        }
 
        String IndOem = entity.getIndOem();
        if (IndOem != null) {
            stmt.bindString(7, IndOem);
        }
 
        String codStr = entity.getCodStr();
        if (codStr != null) {
            stmt.bindString(8, codStr);
        }
 
        String codigoSubstituicaoTributaria = entity.getCodigoSubstituicaoTributaria();
        if (codigoSubstituicaoTributaria != null) {
            stmt.bindString(9, codigoSubstituicaoTributaria);
        }
 
        String descricaoComplementar = entity.getDescricaoComplementar();
        if (descricaoComplementar != null) {
            stmt.bindString(10, descricaoComplementar);
        }
 
        String descricao = entity.getDescricao();
        if (descricao != null) {
            stmt.bindString(11, descricao);
        }
 
        String origem = entity.getOrigem();
        if (origem != null) {
            stmt.bindString(12, origem);
        }
 
        Double percentualIPI = entity.getPercentualIPI();
        if (percentualIPI != null) {
            stmt.bindDouble(13, percentualIPI);
        }
 
        EnumSituacao situacao = entity.getSituacao();
        if (situacao != null) {
            // The enum is written in the converter's database form; position 14 corresponds to
            // Properties.Situacao with ordinal 13.
            stmt.bindString(14, situacaoConverter.convertToDatabaseValue(situacao));
        }
 
        String codTst = entity.getCodTst();
        if (codTst != null) {
            stmt.bindString(15, codTst);
        }
 
        String unidadeMedida = entity.getUnidadeMedida();
        if (unidadeMedida != null) {
            stmt.bindString(16, unidadeMedida);
        }
 
        Double volPro = entity.getVolPro();
        if (volPro != null) {
            stmt.bindDouble(17, volPro);
        }
 
        Double codTic = entity.getCodTic();
        if (codTic != null) {
            // Position 18, the last, equals the column count; a new column needs the next position
            // here and the next offset in both readEntity methods.
            stmt.bindDouble(18, codTic);
        }
    }

    @Override
    protected void attachEntity(Produto entity) {
        // Keeps the base class behaviour, then gives the entity this DAO's session.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key sits at ordinal 0 relative to offset; a NULL value yields null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Produto readEntity(Cursor cursor, int offset) {
        // Arguments follow the Produto constructor's parameter order, which must match the column
        // order; each column is checked with isNull first so a NULL number stays null instead of
        // becoming 0 or 0.0.
        Produto entity = new Produto( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // referenceCode
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // codigoEmpresa
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // codigoFamilia
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // origemProduto
            cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)), // dataPrevisaoEstoque
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // erpid
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // IndOem
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // codStr
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // codigoSubstituicaoTributaria
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // descricaoComplementar
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // descricao
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // origem
            cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12), // percentualIPI
            cursor.isNull(offset + 13) ? null : situacaoConverter.convertToEntityProperty(cursor.getString(offset + 13)), // situacao
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // codTst
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // unidadeMedida
            cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16), // volPro
            cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17) // codTic
        );
         
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Produto entity, int offset) {
        // Overwrites every field of an existing Produto in place from the row, including the key,
        // and writes null wherever a column is NULL.
        entity.setReferenceCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setCodigoEmpresa(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setCodigoFamilia(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setOrigemProduto(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setDataPrevisaoEstoque(cursor.isNull(offset + 4) ? null : new Date(cursor.getLong(offset + 4)));
        entity.setErpid(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setIndOem(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCodStr(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCodigoSubstituicaoTributaria(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setDescricaoComplementar(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setDescricao(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setOrigem(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPercentualIPI(cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12));
        // Column 13 text goes back to EnumSituacao through the same converter that bindValues used
        // to write it.
        entity.setSituacao(cursor.isNull(offset + 13) ? null : situacaoConverter.convertToEntityProperty(cursor.getString(offset + 13)));
        entity.setCodTst(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setUnidadeMedida(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setVolPro(cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16));
        entity.setCodTic(cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Produto entity, long rowId) {
        // The key is the entity's own referenceCode, so the rowId from the insert is ignored and
        // the entity is left unchanged.
        return entity.getReferenceCode();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Produto entity) {
        // A null entity gives a null key instead of throwing.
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
    
}
