/*
 * Maps ProdutoCatalogo objects to rows of the PRODUTO_CATALOGO SQLite table for the greenDAO
 * AbstractDao base class. createTable and dropTable manage the schema. bindValues writes an
 * entity's 24 fields into a prepared statement, and the two readEntity methods build or refill an
 * entity from a cursor row. Three places share one column order: the Properties ordinals, the
 * CREATE TABLE column list and the cursor offsets, with statement bind indexes one higher. Four
 * enum-typed fields pass through per-column converter instances, dates are stored as epoch
 * milliseconds and the Boolean as 1 or 0.
 */
package br.com.belrevik.censi.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import br.com.belrevik.censi.model.ProdutoCatalogo;
import br.com.belrevik.censi.model.base.converters.SimNaoIntKeyPropertyConverter;
import br.com.belrevik.censi.model.base.converters.SituacaoIntKeyPropertyConverter;
import br.com.belrevik.censi.model.enums.EnumSimNao;
import br.com.belrevik.censi.model.enums.EnumSituacao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for table "PRODUTO_CATALOGO".
*/
public class ProdutoCatalogoDao extends AbstractDao<ProdutoCatalogo, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable, or code using this
     * constant would point at a different table than the one those methods create and drop.
     */
    public static final String TABLENAME = "PRODUTO_CATALOGO";

    /**
     * Properties of entity ProdutoCatalogo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the key (the true flag) on the _id column; each ordinal equals the cursor
         * offset used in readEntity, and adding one gives the bind index, so Id binds at 1 and
         * CmsId, ordinal 23, binds at 24.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DataAtualizacao = new Property(1, java.util.Date.class, "dataAtualizacao", false, "DATA_ATUALIZACAO");
        public final static Property DataCadastro = new Property(2, java.util.Date.class, "dataCadastro", false, "DATA_CADASTRO");
        public final static Property DescricaoProduto = new Property(3, String.class, "descricaoProduto", false, "DESCRICAO_PRODUTO");
        public final static Property ImagemMini = new Property(4, String.class, "imagemMini", false, "IMAGEM_MINI");
        /**
         * Typed Integer because the column holds the integer key produced by the converter, while
         * the entity itself exposes an EnumSimNao.
         */
        public final static Property Destaque = new Property(5, Integer.class, "destaque", false, "DESTAQUE");
        public final static Property Ficha = new Property(6, String.class, "ficha", false, "FICHA");
        public final static Property Lancamento = new Property(7, Integer.class, "lancamento", false, "LANCAMENTO");
        public final static Property NomeProduto = new Property(8, String.class, "nomeProduto", false, "NOME_PRODUTO");
        public final static Property Referencia = new Property(9, String.class, "referencia", false, "REFERENCIA");
        public final static Property Slug = new Property(10, String.class, "slug", false, "SLUG");
        public final static Property Status = new Property(11, Integer.class, "status", false, "STATUS");
        public final static Property RowDel = new Property(12, Integer.class, "rowDel", false, "ROW_DEL");
        public final static Property Tag = new Property(13, String.class, "tag", false, "TAG");
        public final static Property DescricaoTecnica = new Property(14, String.class, "descricaoTecnica", false, "DESCRICAO_TECNICA");
        /**
         * A Boolean kept in an INTEGER column: bindValues writes 1 or 0, and readEntity reads any
         * nonzero value back as true.
         */
        public final static Property IsFilho = new Property(15, Boolean.class, "isFilho", false, "IS_FILHO");
        public final static Property ProdutoPaiId = new Property(16, Integer.class, "produtoPaiId", false, "PRODUTO_PAI_ID");
        public final static Property Acabamento = new Property(17, String.class, "acabamento", false, "ACABAMENTO");
        public final static Property Video1 = new Property(18, String.class, "video1", false, "VIDEO1");
        public final static Property Video2 = new Property(19, String.class, "video2", false, "VIDEO2");
        public final static Property Ordem = new Property(20, Integer.class, "ordem", false, "ORDEM");
        public final static Property Nome2 = new Property(21, String.class, "nome2", false, "NOME2");
        public final static Property Data = new Property(22, java.util.Date.class, "data", false, "DATA");
        public final static Property CmsId = new Property(23, Integer.class, "cmsId", false, "CMS_ID");
    }

    /**
     * One converter instance per enum column; destaque, lancamento and rowDel share a converter
     * type but each uses its own field, consistently in bindValues and both readEntity methods.
     */
    private final SimNaoIntKeyPropertyConverter destaqueConverter = new SimNaoIntKeyPropertyConverter();
    private final SimNaoIntKeyPropertyConverter lancamentoConverter = new SimNaoIntKeyPropertyConverter();
    private final SituacaoIntKeyPropertyConverter statusConverter = new SituacaoIntKeyPropertyConverter();
    private final SimNaoIntKeyPropertyConverter rowDelConverter = new SimNaoIntKeyPropertyConverter();
    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays null
     * and attachEntity hands null to each entity.
     */
    private DaoSession daoSession;

    public ProdutoCatalogoDao(DaoConfig config) {
        super(config);
    }
    
    public ProdutoCatalogoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing schema does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns follow Properties ordinal order; dates, enums and the Boolean are INTEGER, and
        // the AUTOINCREMENT key lets SQLite assign an id when NULL is inserted.
        db.execSQL("CREATE TABLE " + constraint + "\"PRODUTO_CATALOGO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATA_ATUALIZACAO\" INTEGER," + // 1: dataAtualizacao
                "\"DATA_CADASTRO\" INTEGER," + // 2: dataCadastro
                "\"DESCRICAO_PRODUTO\" TEXT," + // 3: descricaoProduto
                "\"IMAGEM_MINI\" TEXT," + // 4: imagemMini
                "\"DESTAQUE\" INTEGER," + // 5: destaque
                "\"FICHA\" TEXT," + // 6: ficha
                "\"LANCAMENTO\" INTEGER," + // 7: lancamento
                "\"NOME_PRODUTO\" TEXT," + // 8: nomeProduto
                "\"REFERENCIA\" TEXT," + // 9: referencia
                "\"SLUG\" TEXT," + // 10: slug
                "\"STATUS\" INTEGER," + // 11: status
                "\"ROW_DEL\" INTEGER," + // 12: rowDel
                "\"TAG\" TEXT," + // 13: tag
                "\"DESCRICAO_TECNICA\" TEXT," + // 14: descricaoTecnica
                "\"IS_FILHO\" INTEGER," + // 15: isFilho
                "\"PRODUTO_PAI_ID\" INTEGER," + // 16: produtoPaiId
                "\"ACABAMENTO\" TEXT," + // 17: acabamento
                "\"VIDEO1\" TEXT," + // 18: video1
                "\"VIDEO2\" TEXT," + // 19: video2
                "\"ORDEM\" INTEGER," + // 20: ordem
                "\"NOME2\" TEXT," + // 21: nome2
                "\"DATA\" INTEGER," + // 22: data
                "\"CMS_ID\" INTEGER);"); // 23: cmsId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRODUTO_CATALOGO\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, ProdutoCatalogo entity) {
        // Null fields below are skipped rather than bound, so clearing first makes every skipped
        // parameter NULL instead of keeping a value from an earlier use of the same statement.
        stmt.clearBindings();
 
        // A null id leaves parameter 1 NULL, so SQLite picks the row id, which
        // updateKeyAfterInsert then copies back into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        java.util.Date dataAtualizacao = entity.getDataAtualizacao();
        if (dataAtualizacao != null) {
            // Stored as milliseconds since the epoch; readEntity rebuilds the Date from the same
            // long value.
            stmt.bindLong(2, dataAtualizacao.getTime());
        }
 
        java.util.Date dataCadastro = entity.getDataCadastro();
        if (dataCadastro != null) {
            stmt.bindLong(3, dataCadastro.getTime());
        }
 
        String descricaoProduto = entity.getDescricaoProduto();
        if (descricaoProduto != null) {
            stmt.bindString(4, descricaoProduto);
        }
 
        String imagemMini = entity.getImagemMini();
        if (imagemMini != null) {
            stmt.bindString(5, imagemMini);
        }
 
        EnumSimNao destaque = entity.getDestaque();
        if (destaque != null) {
            // The enum is stored as the integer the converter returns; readEntity reverses this
            // with convertToEntityProperty on the same column.
            stmt.bindLong(6, destaqueConverter.convertToDatabaseValue(destaque));
        }
 
        String ficha = entity.getFicha();
        if (ficha != null) {
            stmt.bindString(7, ficha);
        }
 
        EnumSimNao lancamento = entity.getLancamento();
        if (lancamento != null) {
            stmt.bindLong(8, lancamentoConverter.convertToDatabaseValue(lancamento));
        }
 
        String nomeProduto = entity.getNomeProduto();
        if (nomeProduto != null) {
            stmt.bindString(9, nomeProduto);
        }
 
        String referencia = entity.getReferencia();
        if (referencia != null) {
            stmt.bindString(10, referencia);
        }
 
        String slug = entity.getSlug();
        if (slug != null) {
            stmt.bindString(11, slug);
        }
 
        EnumSituacao status = entity.getStatus();
        if (status != null) {
            // Status goes through the situacao converter, unlike the three EnumSimNao columns.
            stmt.bindLong(12, statusConverter.convertToDatabaseValue(status));
        }
 
        EnumSimNao rowDel = entity.getRowDel();
        if (rowDel != null) {
            stmt.bindLong(13, rowDelConverter.convertToDatabaseValue(rowDel));
        }
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(14, tag);
        }
 
        String descricaoTecnica = entity.getDescricaoTecnica();
        if (descricaoTecnica != null) {
            stmt.bindString(15, descricaoTecnica);
        }
 
        Boolean isFilho = entity.getIsFilho();
        if (isFilho != null) {
            // true binds 1 and false binds 0, which readEntity reads back through a nonzero test.
            stmt.bindLong(16, isFilho ? 1L: 0L);
        }
 
        Integer produtoPaiId = entity.getProdutoPaiId();
        if (produtoPaiId != null) {
            // The Integer is widened to long for binding; readEntity narrows it back with getInt.
            stmt.bindLong(17, produtoPaiId);
        }
 
        String acabamento = entity.getAcabamento();
        if (acabamento != null) {
            stmt.bindString(18, acabamento);
        }
 
        String video1 = entity.getVideo1();
        if (video1 != null) {
            stmt.bindString(19, video1);
        }
 
        String video2 = entity.getVideo2();
        if (video2 != null) {
            stmt.bindString(20, video2);
        }
 
        Integer ordem = entity.getOrdem();
        if (ordem != null) {
            stmt.bindLong(21, ordem);
        }
 
        String nome2 = entity.getNome2();
        if (nome2 != null) {
            stmt.bindString(22, nome2);
        }
 
        java.util.Date data = entity.getData();
        if (data != null) {
            stmt.bindLong(23, data.getTime());
        }
 
        Integer cmsId = entity.getCmsId();
        if (cmsId != null) {
            // Last parameter: cmsId has ordinal 23 and cursor offset 23, hence bind index 24.
            stmt.bindLong(24, cmsId);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(ProdutoCatalogo entity) {
        super.attachEntity(entity);
        // After the base class has done its own attaching, gives the entity the session held by
        // this DAO.
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the key sits at offset
        // plus 0; a NULL _id yields null rather than a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ProdutoCatalogo readEntity(Cursor cursor, int offset) {
        // Argument order of the all-fields constructor must follow the ordinals. Each column is
        // tested with isNull first so a NULL becomes null instead of a primitive default. With
        // offset 5, for example, id is read from column 5 and cmsId from column 28.
        ProdutoCatalogo entity = new ProdutoCatalogo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)), // dataAtualizacao
            cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // dataCadastro
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // descricaoProduto
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // imagemMini
            cursor.isNull(offset + 5) ? null : destaqueConverter.convertToEntityProperty(cursor.getInt(offset + 5)), // destaque
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // ficha
            cursor.isNull(offset + 7) ? null : lancamentoConverter.convertToEntityProperty(cursor.getInt(offset + 7)), // lancamento
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // nomeProduto
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // referencia
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // slug
            cursor.isNull(offset + 11) ? null : statusConverter.convertToEntityProperty(cursor.getInt(offset + 11)), // status
            cursor.isNull(offset + 12) ? null : rowDelConverter.convertToEntityProperty(cursor.getInt(offset + 12)), // rowDel
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // tag
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // descricaoTecnica
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // isFilho
            cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16), // produtoPaiId
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // acabamento
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // video1
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // video2
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // ordem
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // nome2
            cursor.isNull(offset + 22) ? null : new java.util.Date(cursor.getLong(offset + 22)), // data
            cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23) // cmsId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ProdutoCatalogo entity, int offset) {
        // Refills an existing entity in place with the same column mapping as the
        // constructor-based readEntity, so a new or moved column must be changed in both methods.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDataAtualizacao(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setDataCadastro(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setDescricaoProduto(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImagemMini(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDestaque(cursor.isNull(offset + 5) ? null : destaqueConverter.convertToEntityProperty(cursor.getInt(offset + 5)));
        entity.setFicha(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLancamento(cursor.isNull(offset + 7) ? null : lancamentoConverter.convertToEntityProperty(cursor.getInt(offset + 7)));
        entity.setNomeProduto(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setReferencia(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setSlug(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setStatus(cursor.isNull(offset + 11) ? null : statusConverter.convertToEntityProperty(cursor.getInt(offset + 11)));
        entity.setRowDel(cursor.isNull(offset + 12) ? null : rowDelConverter.convertToEntityProperty(cursor.getInt(offset + 12)));
        entity.setTag(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setDescricaoTecnica(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        // Any nonzero stored value reads as true, matching the 1 or 0 written by bindValues.
        entity.setIsFilho(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setProdutoPaiId(cursor.isNull(offset + 16) ? null : cursor.getInt(offset + 16));
        entity.setAcabamento(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setVideo1(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setVideo2(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setOrdem(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setNome2(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setData(cursor.isNull(offset + 22) ? null : new java.util.Date(cursor.getLong(offset + 22)));
        entity.setCmsId(cursor.isNull(offset + 23) ? null : cursor.getInt(offset + 23));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(ProdutoCatalogo entity, long rowId) {
        // Copies the row id SQLite assigned into the entity so it carries its key after insert;
        // the returned value is that same key.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ProdutoCatalogo entity) {
        // A null entity gives a null key instead of a NullPointerException.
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
