/*
 * Maps IcmsStValidadeUf entities to and from rows of the ICMS_ST_VALIDADE_UF SQLite table for
 * greenDAO's AbstractDao. On write, bindValues copies each non-null field into a reused insert or
 * update statement. It turns dates into millisecond longs and the six EnumSimNao fields into text
 * through per-column converters. On read, readEntity rebuilds an entity from cursor columns
 * starting at a caller-given offset, undoing the same conversions. The Properties ordinals, the
 * column order in createTable and the cursor offsets must stay in step, and a lazily built, cached
 * query returns the rows whose ICMS_ST_ID_VALIDADE matches a given parent id.
 */
package br.com.belrevik.censi.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import br.com.belrevik.censi.model.IcmsStValidadeUf;
import br.com.belrevik.censi.model.base.converters.SimNaoPropertyConverter;
import br.com.belrevik.censi.model.enums.EnumSimNao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.Date;
import java.util.List;

public class IcmsStValidadeUfDao extends AbstractDao<IcmsStValidadeUf, Long> {
    /**
     * There is one converter per enum column, and bindValues and readEntity use the same instance
     * for a column, so writing and reading use matching text forms.
     */
    private final SimNaoPropertyConverter valorEmbalagemConverter = new SimNaoPropertyConverter();
    private final SimNaoPropertyConverter valorEncargoConverter = new SimNaoPropertyConverter();
    private final SimNaoPropertyConverter valorFreteConverter = new SimNaoPropertyConverter();
    private final SimNaoPropertyConverter valorIpiConverter = new SimNaoPropertyConverter();
    private final SimNaoPropertyConverter valorOutrosConverter = new SimNaoPropertyConverter();
    private final SimNaoPropertyConverter valorSeguroConverter = new SimNaoPropertyConverter();
    /**
     * Built on first use by _queryIcmsStValidade_IcmsStValidadeUfList and reused after that; the
     * synchronized block there guards its creation.
     */
    private Query<IcmsStValidadeUf> icmsStValidade_IcmsStValidadeUfListQuery;
    /**
     * Stays null when the single-argument constructor is used, and attachEntity then passes null
     * to each entity.
     */
    private DaoSession daoSession;

    public static final String TABLENAME = "ICMS_ST_VALIDADE_UF";

    /**
     * Properties of entity IcmsStValidadeUf.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first Property argument is the column ordinal; it must equal the offset used for
         * that field in readEntity and be one less than its bind index in bindValues, e.g. Id is
         * ordinal 0 and bind index 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DataAtualizacao = new Property(1, Date.class, "dataAtualizacao", false, "DATA_ATUALIZACAO");
        public final static Property DataCadastro = new Property(2, Date.class, "dataCadastro", false, "DATA_CADASTRO");
        public final static Property PercentualIcms = new Property(3, Double.class, "percentualIcms", false, "PERCENTUAL_ICMS");
        public final static Property PercentualMargemLucro = new Property(4, Double.class, "percentualMargemLucro", false, "PERCENTUAL_MARGEM_LUCRO");
        public final static Property PercentualReducaoIcms = new Property(5, Double.class, "percentualReducaoIcms", false, "PERCENTUAL_REDUCAO_ICMS");
        public final static Property UnidadeFederacao = new Property(6, String.class, "unidadeFederacao", false, "UNIDADE_FEDERACAO");
        public final static Property ValorEmbalagem = new Property(7, String.class, "valorEmbalagem", false, "VALOR_EMBALAGEM");
        public final static Property ValorEncargo = new Property(8, String.class, "valorEncargo", false, "VALOR_ENCARGO");
        public final static Property ValorFrete = new Property(9, String.class, "valorFrete", false, "VALOR_FRETE");
        public final static Property ValorIpi = new Property(10, String.class, "valorIpi", false, "VALOR_IPI");
        public final static Property ValorOutros = new Property(11, String.class, "valorOutros", false, "VALOR_OUTROS");
        public final static Property ValorSeguro = new Property(12, String.class, "valorSeguro", false, "VALOR_SEGURO");
        /**
         * Holds the parent id that the relation query filters on; the table declares no foreign
         * key constraint, so any value is accepted.
         */
        public final static Property IcmsStIdValidade = new Property(13, Long.class, "icmsStIdValidade", false, "ICMS_ST_ID_VALIDADE");
    }

    public IcmsStValidadeUfDao(DaoConfig config) {
        super(config);
    }

    public IcmsStValidadeUfDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite hand out ids larger than any id ever used in the table, so
        // ids of deleted rows are not reused.
        db.execSQL("CREATE TABLE " + constraint + "\"ICMS_ST_VALIDADE_UF\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATA_ATUALIZACAO\" INTEGER," + // 1: dataAtualizacao
                "\"DATA_CADASTRO\" INTEGER," + // 2: dataCadastro
                "\"PERCENTUAL_ICMS\" REAL," + // 3: percentualIcms
                "\"PERCENTUAL_MARGEM_LUCRO\" REAL," + // 4: percentualMargemLucro
                "\"PERCENTUAL_REDUCAO_ICMS\" REAL," + // 5: percentualReducaoIcms
                "\"UNIDADE_FEDERACAO\" TEXT," + // 6: unidadeFederacao
                "\"VALOR_EMBALAGEM\" TEXT," + // 7: valorEmbalagem
                "\"VALOR_ENCARGO\" TEXT," + // 8: valorEncargo
                "\"VALOR_FRETE\" TEXT," + // 9: valorFrete
                "\"VALOR_IPI\" TEXT," + // 10: valorIpi
                "\"VALOR_OUTROS\" TEXT," + // 11: valorOutros
                "\"VALOR_SEGURO\" TEXT," + // 12: valorSeguro
                "\"ICMS_ST_ID_VALIDADE\" INTEGER);"); // 13: icmsStIdValidade
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL throw an
        // SQLException.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ICMS_ST_VALIDADE_UF\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, IcmsStValidadeUf entity) {
        // The statement is reused across entities, so old bindings are cleared first; any
        // parameter skipped below because its field is null then binds as SQL NULL rather than as
        // a value left from the previous entity.
        stmt.clearBindings();

        // Bind indexes are 1-based while column ordinals are 0-based, so each field binds at its
        // Properties ordinal plus one.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        // Dates are stored as milliseconds since the epoch, and readEntity rebuilds them with new
        // Date(long), so a Date whose getTime() is 1000 is stored as 1000 and read back equal.
        Date dataAtualizacao = entity.getDataAtualizacao();
        if (dataAtualizacao != null) {
            stmt.bindLong(2, dataAtualizacao.getTime());
        }

        Date dataCadastro = entity.getDataCadastro();
        if (dataCadastro != null) {
            stmt.bindLong(3, dataCadastro.getTime());
        }

        Double percentualIcms = entity.getPercentualIcms();
        if (percentualIcms != null) {
            stmt.bindDouble(4, percentualIcms);
        }

        Double percentualMargemLucro = entity.getPercentualMargemLucro();
        if (percentualMargemLucro != null) {
            stmt.bindDouble(5, percentualMargemLucro);
        }

        Double percentualReducaoIcms = entity.getPercentualReducaoIcms();
        if (percentualReducaoIcms != null) {
            stmt.bindDouble(6, percentualReducaoIcms);
        }

        String unidadeFederacao = entity.getUnidadeFederacao();
        if (unidadeFederacao != null) {
            stmt.bindString(7, unidadeFederacao);
        }

        // Enum fields are stored as the text the converter returns, in TEXT columns, and the same
        // converter decodes them in readEntity.
        EnumSimNao valorEmbalagem = entity.getValorEmbalagem();
        if (valorEmbalagem != null) {
            stmt.bindString(8, valorEmbalagemConverter.convertToDatabaseValue(valorEmbalagem));
        }

        EnumSimNao valorEncargo = entity.getValorEncargo();
        if (valorEncargo != null) {
            stmt.bindString(9, valorEncargoConverter.convertToDatabaseValue(valorEncargo));
        }

        EnumSimNao valorFrete = entity.getValorFrete();
        if (valorFrete != null) {
            stmt.bindString(10, valorFreteConverter.convertToDatabaseValue(valorFrete));
        }

        EnumSimNao valorIpi = entity.getValorIpi();
        if (valorIpi != null) {
            stmt.bindString(11, valorIpiConverter.convertToDatabaseValue(valorIpi));
        }

        EnumSimNao valorOutros = entity.getValorOutros();
        if (valorOutros != null) {
            stmt.bindString(12, valorOutrosConverter.convertToDatabaseValue(valorOutros));
        }

        EnumSimNao valorSeguro = entity.getValorSeguro();
        if (valorSeguro != null) {
            stmt.bindString(13, valorSeguroConverter.convertToDatabaseValue(valorSeguro));
        }

        // This last parameter, index 14, matches the ICMS_ST_ID_VALIDADE column at ordinal 13.
        Long icmsStIdValidade = entity.getIcmsStIdValidade();
        if (icmsStIdValidade != null) {
            stmt.bindLong(14, icmsStIdValidade);
        }
    }

    @Override
    protected void attachEntity(IcmsStValidadeUf entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the _id column, the first of this entity's columns; a NULL there reads as a
        // null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public IcmsStValidadeUf readEntity(Cursor cursor, int offset) {
        // offset is the cursor index where this entity's columns begin, so the same code can read
        // rows whose columns sit after other columns. With offset 5, id comes from cursor column 5
        // and icmsStIdValidade from column 18. Each column is tested with isNull first because the
        // primitive getters cannot return null.
        IcmsStValidadeUf entity = new IcmsStValidadeUf( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : new Date(cursor.getLong(offset + 1)), // dataAtualizacao
                cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)), // dataCadastro
                cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // percentualIcms
                cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // percentualMargemLucro
                cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // percentualReducaoIcms
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // unidadeFederacao
                cursor.isNull(offset + 7) ? null : valorEmbalagemConverter.convertToEntityProperty(cursor.getString(offset + 7)), // valorEmbalagem
                cursor.isNull(offset + 8) ? null : valorEncargoConverter.convertToEntityProperty(cursor.getString(offset + 8)), // valorEncargo
                cursor.isNull(offset + 9) ? null : valorFreteConverter.convertToEntityProperty(cursor.getString(offset + 9)), // valorFrete
                cursor.isNull(offset + 10) ? null : valorIpiConverter.convertToEntityProperty(cursor.getString(offset + 10)), // valorIpi
                cursor.isNull(offset + 11) ? null : valorOutrosConverter.convertToEntityProperty(cursor.getString(offset + 11)), // valorOutros
                cursor.isNull(offset + 12) ? null : valorSeguroConverter.convertToEntityProperty(cursor.getString(offset + 12)), // valorSeguro
                cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13) // icmsStIdValidade
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, IcmsStValidadeUf entity, int offset) {
        // Refreshes an existing instance in place, with the same column mapping and null handling
        // as the constructing readEntity; every field is overwritten, with null where the column
        // is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDataAtualizacao(cursor.isNull(offset + 1) ? null : new Date(cursor.getLong(offset + 1)));
        entity.setDataCadastro(cursor.isNull(offset + 2) ? null : new Date(cursor.getLong(offset + 2)));
        entity.setPercentualIcms(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setPercentualMargemLucro(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setPercentualReducaoIcms(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setUnidadeFederacao(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setValorEmbalagem(cursor.isNull(offset + 7) ? null : valorEmbalagemConverter.convertToEntityProperty(cursor.getString(offset + 7)));
        entity.setValorEncargo(cursor.isNull(offset + 8) ? null : valorEncargoConverter.convertToEntityProperty(cursor.getString(offset + 8)));
        entity.setValorFrete(cursor.isNull(offset + 9) ? null : valorFreteConverter.convertToEntityProperty(cursor.getString(offset + 9)));
        entity.setValorIpi(cursor.isNull(offset + 10) ? null : valorIpiConverter.convertToEntityProperty(cursor.getString(offset + 10)));
        entity.setValorOutros(cursor.isNull(offset + 11) ? null : valorOutrosConverter.convertToEntityProperty(cursor.getString(offset + 11)));
        entity.setValorSeguro(cursor.isNull(offset + 12) ? null : valorSeguroConverter.convertToEntityProperty(cursor.getString(offset + 12)));
        entity.setIcmsStIdValidade(cursor.isNull(offset + 13) ? null : cursor.getLong(offset + 13));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(IcmsStValidadeUf entity, long rowId) {
        // rowId is the value SQLite returned from the insert; since _id is an INTEGER PRIMARY KEY,
        // that value is the row's _id, so it becomes the entity id.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(IcmsStValidadeUf entity) {
        // Returns null for a null entity and also for an entity whose id is still null.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Internal query to resolve the "icmsStValidadeUfList" to-many relationship of IcmsStValidade.
     */
    public List<IcmsStValidadeUf> _queryIcmsStValidade_IcmsStValidadeUfList(Long icmsStIdValidade) {
        // Locks the DAO only while building the shared query, so two threads calling at once still
        // build it just once.
        synchronized (this) {
            if (icmsStValidade_IcmsStValidadeUfListQuery == null) {
                QueryBuilder<IcmsStValidadeUf> queryBuilder = queryBuilder();
                // eq(null) leaves a placeholder parameter at index 0; setParameter below supplies
                // the actual parent id on each call.
                queryBuilder.where(Properties.IcmsStIdValidade.eq(null));
                icmsStValidade_IcmsStValidadeUfListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy bound to the calling thread, so setting its parameter
        // does not disturb the same query in use on another thread.
        Query<IcmsStValidadeUf> query = icmsStValidade_IcmsStValidadeUfListQuery.forCurrentThread();
        query.setParameter(0, icmsStIdValidade);
        // Runs the query and loads each matching row as an entity; with no matches the list is
        // empty.
        return query.list();
    }

}
