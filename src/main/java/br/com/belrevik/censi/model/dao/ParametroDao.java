/*
 * Maps Parametro entities to and from rows of the PARAMETRO SQLite table for greenDAO's
 * AbstractDao. bindValues copies every non-null field into a reused statement, and the two
 * readEntity methods rebuild or refresh an entity from cursor columns starting at an offset. The
 * EnumRowDel field passes through a converter into an integer column and back. The Properties
 * ordinals, the createTable column order and the cursor offsets must stay aligned, and a unique
 * index keeps each NOME and TIPO pair to one row.
 */
package br.com.belrevik.censi.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import br.com.belrevik.censi.model.Parametro;
import br.com.belrevik.censi.model.base.converters.RowDelPropertyConverter;
import br.com.belrevik.censi.model.enums.EnumRowDel;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class ParametroDao extends AbstractDao<Parametro, Long> {
    /**
     * Shared by bindValues and both readEntity methods, so the same instance encodes and decodes
     * each EnumRowDel value.
     */
    private final RowDelPropertyConverter rowDelConverter = new RowDelPropertyConverter();
    /**
     * Null when the single-argument constructor is used; attachEntity then hands null to each
     * entity.
     */
    private DaoSession daoSession;

    public static final String TABLENAME = "PARAMETRO";

    /**
     * Properties of entity Parametro.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals run from 0 to 7 in the same order as the CREATE TABLE columns; the bind indexes
         * in bindValues are these plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Tipo = new Property(1, String.class, "tipo", false, "TIPO");
        public final static Property Nome = new Property(2, String.class, "nome", false, "NOME");
        public final static Property Valor = new Property(3, String.class, "valor", false, "VALOR");
        public final static Property Valor2 = new Property(4, String.class, "valor2", false, "VALOR2");
        public final static Property Descricao = new Property(5, String.class, "descricao", false, "DESCRICAO");
        public final static Property Abreviacao = new Property(6, String.class, "abreviacao", false, "ABREVIACAO");
        /**
         * Declared as Integer because the enum is stored as a number in the ROW_DEL INTEGER
         * column.
         */
        public final static Property RowDel = new Property(7, Integer.class, "rowDel", false, "ROW_DEL");
    }

    public ParametroDao(DaoConfig config) {
        super(config);
    }

    public ParametroDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY without AUTOINCREMENT, so a row inserted with no id gets one
        // more than the current largest _id, and the id of a deleted highest row can be handed out
        // again. The same IF NOT EXISTS prefix guards the unique index on NOME and TIPO, so
        // inserting a second row with the same name and type fails with a constraint error. SQLite
        // treats NULLs as distinct in unique indexes, so rows with a null NOME or TIPO never
        // clash.
        db.execSQL("CREATE TABLE " + constraint + "\"PARAMETRO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TIPO\" TEXT," + // 1: tipo
                "\"NOME\" TEXT," + // 2: nome
                "\"VALOR\" TEXT," + // 3: valor
                "\"VALOR2\" TEXT," + // 4: valor2
                "\"DESCRICAO\" TEXT," + // 5: descricao
                "\"ABREVIACAO\" TEXT," + // 6: abreviacao
                "\"ROW_DEL\" INTEGER);"); // 7: rowDel
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_PARAMETRO_NOME_TIPO ON PARAMETRO" +
                " (\"NOME\",\"TIPO\");");
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false the call throws if the table is missing; dropping the table also
        // drops its unique index.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PARAMETRO\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Parametro entity) {
        // Clearing first makes each skipped null field bind as SQL NULL instead of keeping the
        // previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String tipo = entity.getTipo();
        if (tipo != null) {
            stmt.bindString(2, tipo);
        }

        String nome = entity.getNome();
        if (nome != null) {
            stmt.bindString(3, nome);
        }

        String valor = entity.getValor();
        if (valor != null) {
            stmt.bindString(4, valor);
        }

        String valor2 = entity.getValor2();
        if (valor2 != null) {
            stmt.bindString(5, valor2);
        }

        String descricao = entity.getDescricao();
        if (descricao != null) {
            stmt.bindString(6, descricao);
        }

        String abreviacao = entity.getAbreviacao();
        if (abreviacao != null) {
            stmt.bindString(7, abreviacao);
        }

        EnumRowDel rowDel = entity.getRowDel();
        if (rowDel != null) {
            // The converter's number is bound with bindLong and read back with getInt in
            // readEntity.
            stmt.bindLong(8, rowDelConverter.convertToDatabaseValue(rowDel));
        }
    }

    @Override
    protected void attachEntity(Parametro entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Parametro readEntity(Cursor cursor, int offset) {
        // With offset 0, id is read from column 0 and rowDel from column 7; each column is checked
        // with isNull because the primitive getters cannot return null.
        Parametro entity = new Parametro( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // tipo
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nome
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // valor
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // valor2
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // descricao
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // abreviacao
                cursor.isNull(offset + 7) ? null : rowDelConverter.convertToEntityProperty(cursor.getInt(offset + 7)) // rowDel
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, Parametro entity, int offset) {
        // Overwrites every field of the given instance from the cursor, setting null where a
        // column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTipo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNome(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValor(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setValor2(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDescricao(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setAbreviacao(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setRowDel(cursor.isNull(offset + 7) ? null : rowDelConverter.convertToEntityProperty(cursor.getInt(offset + 7)));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(Parametro entity, long rowId) {
        // The _id column is the rowid, so the rowId SQLite reports for the insert is stored as the
        // entity id.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(Parametro entity) {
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

}
