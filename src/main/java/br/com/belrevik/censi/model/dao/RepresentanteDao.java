/*
 * Maps the Representante entity to the SQLite table REPRESENTANTE through greenDAO, with 21
 * columns keyed by the text column REFERENCE_CODE. The column order is the same in Properties, the
 * CREATE TABLE statement, bindValues and both readEntity methods: ordinal n is bind index n+1 and
 * cursor column offset+n, so a change in one place must be repeated in all of them. Writes and
 * reads treat null the same way: a null field is left unbound and stored as NULL, and a NULL
 * column reads back as null. The two enum fields pass through shared converters and are stored as
 * TEXT. Dates are stored as INTEGER milliseconds.
 */
package br.com.belrevik.censi.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import br.com.belrevik.censi.model.Representante;
import br.com.belrevik.censi.model.base.converters.SituacaoPropertyConverter;
import br.com.belrevik.censi.model.base.converters.TipoPessoaPropertyConverter;
import br.com.belrevik.censi.model.enums.EnumSituacao;
import br.com.belrevik.censi.model.enums.EnumTipoPessoa;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * The generic arguments make String the key type, so lookups and deletes by key take the
 * REFERENCE_CODE text value rather than a numeric row id.
 */
public class RepresentanteDao extends AbstractDao<Representante, String> {

    /**
     * The CREATE and DROP statements below spell out the table name themselves, so renaming the
     * table means editing those strings as well as this constant.
     */
    public static final String TABLENAME = "REPRESENTANTE";
    /**
     * Properties of entity Representante.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * This is the only property whose primary-key flag is true. Its ordinal 0 matches bind
         * index 1 and cursor column offset+0.
         */
        public final static Property ReferenceCode = new Property(0, String.class, "referenceCode", true, "REFERENCE_CODE");
        public final static Property Senha = new Property(1, String.class, "senha", false, "SENHA");
        public final static Property NomeFantasia = new Property(2, String.class, "nomeFantasia", false, "NOME_FANTASIA");
        public final static Property Bairro = new Property(3, String.class, "bairro", false, "BAIRRO");
        /**
         * Declared as Integer and stored in an INTEGER column. bindValues widens it with bindLong,
         * and readEntity narrows it back with getInt.
         */
        public final static Property Cep = new Property(4, Integer.class, "cep", false, "CEP");
        public final static Property CnpjCpf = new Property(5, String.class, "cnpjCpf", false, "CNPJ_CPF");
        public final static Property Cidade = new Property(6, String.class, "cidade", false, "CIDADE");
        public final static Property ComplementoEndereco = new Property(7, String.class, "complementoEndereco", false, "COMPLEMENTO_ENDERECO");
        /**
         * Declared as Date, but the column is INTEGER holding Date.getTime() milliseconds, which
         * readEntity wraps in a new Date.
         */
        public final static Property DataNascimento = new Property(8, java.util.Date.class, "dataNascimento", false, "DATA_NASCIMENTO");
        public final static Property Endereco = new Property(9, String.class, "endereco", false, "ENDERECO");
        public final static Property Telefone = new Property(10, String.class, "telefone", false, "TELEFONE");
        public final static Property InscricaoEstadual = new Property(11, String.class, "inscricaoEstadual", false, "INSCRICAO_ESTADUAL");
        public final static Property InscricaoMunicipal = new Property(12, String.class, "inscricaoMunicipal", false, "INSCRICAO_MUNICIPAL");
        public final static Property Email = new Property(13, String.class, "email", false, "EMAIL");
        public final static Property NumeroEndereco = new Property(14, String.class, "numeroEndereco", false, "NUMERO_ENDERECO");
        public final static Property Nome = new Property(15, String.class, "nome", false, "NOME");
        /**
         * The Double is stored in a REAL column through bindDouble and read back with getDouble.
         */
        public final static Property DescontoComicao = new Property(16, Double.class, "descontoComicao", false, "DESCONTO_COMICAO");
        public final static Property UnidadeFederacao = new Property(17, String.class, "unidadeFederacao", false, "UNIDADE_FEDERACAO");
        /**
         * Declared here as String, although the entity holds an EnumSituacao. The column stores
         * whatever text situacaoConverter produces, so queries on this property must compare
         * against converted strings.
         */
        public final static Property Situacao = new Property(18, String.class, "situacao", false, "SITUACAO");
        /**
         * Same arrangement as Situacao: the entity holds EnumTipoPessoa, and the column holds
         * tipoConverter's text.
         */
        public final static Property Tipo = new Property(19, String.class, "tipo", false, "TIPO");
        /**
         * This is the last ordinal (20), matching bind index 21 and the final constructor argument
         * in readEntity.
         */
        public final static Property Erpid = new Property(20, Integer.class, "erpid", false, "ERPID");
    }

    /**
     * One converter instance per DAO. bindValues and both readEntity methods use it, so enum
     * values are written and read back through the same mapping.
     */
    private final SituacaoPropertyConverter situacaoConverter = new SituacaoPropertyConverter();
    private final TipoPessoaPropertyConverter tipoConverter = new TipoPessoaPropertyConverter();

    /**
     * Set only by the two-argument constructor. With the one-argument constructor it stays null,
     * and attachEntity then hands null to each entity.
     */
    private DaoSession daoSession;


    public RepresentanteDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps the session so that attachEntity can pass it to every entity this DAO attaches.
     */
    public RepresentanteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // For example, ifNotExists=true gives "CREATE TABLE IF NOT EXISTS \"REPRESENTANTE\" (...",
        // so calling it again on an existing table does not throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The trailing comment on each column is its Properties ordinal; the columns must stay in
        // this order for the positional binds and cursor reads.
        db.execSQL("CREATE TABLE " + constraint + "\"REPRESENTANTE\" (" + //
                "\"REFERENCE_CODE\" TEXT PRIMARY KEY NOT NULL ," + // 0: referenceCode
                "\"SENHA\" TEXT," + // 1: senha
                "\"NOME_FANTASIA\" TEXT," + // 2: nomeFantasia
                "\"BAIRRO\" TEXT," + // 3: bairro
                "\"CEP\" INTEGER," + // 4: cep
                "\"CNPJ_CPF\" TEXT," + // 5: cnpjCpf
                "\"CIDADE\" TEXT," + // 6: cidade
                "\"COMPLEMENTO_ENDERECO\" TEXT," + // 7: complementoEndereco
                "\"DATA_NASCIMENTO\" INTEGER," + // 8: dataNascimento
                "\"ENDERECO\" TEXT," + // 9: endereco
                "\"TELEFONE\" TEXT," + // 10: telefone
                "\"INSCRICAO_ESTADUAL\" TEXT," + // 11: inscricaoEstadual
                "\"INSCRICAO_MUNICIPAL\" TEXT," + // 12: inscricaoMunicipal
                "\"EMAIL\" TEXT," + // 13: email
                "\"NUMERO_ENDERECO\" TEXT," + // 14: numeroEndereco
                "\"NOME\" TEXT," + // 15: nome
                "\"DESCONTO_COMICAO\" REAL," + // 16: descontoComicao
                "\"UNIDADE_FEDERACAO\" TEXT," + // 17: unidadeFederacao
                "\"SITUACAO\" TEXT," + // 18: situacao
                "\"TIPO\" TEXT," + // 19: tipo
                "\"ERPID\" INTEGER);"); // 20: erpid
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // For example, ifExists=false gives DROP TABLE "REPRESENTANTE", which makes SQLite fail if
        // the table is absent. With true the statement is a no-op in that case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REPRESENTANTE\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Representante entity) {
        // Null fields are skipped rather than bound, so a reused statement would otherwise keep
        // the previous entity's value at that index. Clearing first makes every skipped index
        // NULL.
        stmt.clearBindings();
 
        // A null referenceCode leaves index 1 unbound, so NULL goes into a PRIMARY KEY NOT NULL
        // column and SQLite rejects the statement.
        String referenceCode = entity.getReferenceCode();
        if (referenceCode != null) {
            stmt.bindString(1, referenceCode);
        }
 
        String senha = entity.getSenha();
        if (senha != null) {
            stmt.bindString(2, senha);
        }
 
        String nomeFantasia = entity.getNomeFantasia();
        if (nomeFantasia != null) {
            stmt.bindString(3, nomeFantasia);
        }
 
        String bairro = entity.getBairro();
        if (bairro != null) {
            stmt.bindString(4, bairro);
        }
 
        Integer cep = entity.getCep();
        if (cep != null) {
            // The Integer is unboxed and widened to long. Reading back with getInt restores the
            // same value.
            stmt.bindLong(5, cep);
        }
 
        String cnpjCpf = entity.getCnpjCpf();
        if (cnpjCpf != null) {
            stmt.bindString(6, cnpjCpf);
        }
 
        String cidade = entity.getCidade();
        if (cidade != null) {
            stmt.bindString(7, cidade);
        }
 
        String complementoEndereco = entity.getComplementoEndereco();
        if (complementoEndereco != null) {
            stmt.bindString(8, complementoEndereco);
        }
 
        java.util.Date dataNascimento = entity.getDataNascimento();
        if (dataNascimento != null) {
            // Stores milliseconds since the epoch. A date before 1970 gives a negative number,
            // which still round-trips through getLong.
            stmt.bindLong(9, dataNascimento.getTime());
        }
 
        String endereco = entity.getEndereco();
        if (endereco != null) {
            stmt.bindString(10, endereco);
        }
 
        String telefone = entity.getTelefone();
        if (telefone != null) {
            stmt.bindString(11, telefone);
        }
 
        String inscricaoEstadual = entity.getInscricaoEstadual();
        if (inscricaoEstadual != null) {
            stmt.bindString(12, inscricaoEstadual);
        }
 
        String inscricaoMunicipal = entity.getInscricaoMunicipal();
        if (inscricaoMunicipal != null) {
            stmt.bindString(13, inscricaoMunicipal);
        }
 
        String email = entity.getEmail();
        if (email != null) {
            stmt.bindString(14, email);
        }
 
        String numeroEndereco = entity.getNumeroEndereco();
        if (numeroEndereco != null) {
            stmt.bindString(15, numeroEndereco);
        }
 
        String nome = entity.getNome();
        if (nome != null) {
            stmt.bindString(16, nome);
        }
 
        Double descontoComicao = entity.getDescontoComicao();
        if (descontoComicao != null) {
            stmt.bindDouble(17, descontoComicao);
        }
 
        String unidadeFederacao = entity.getUnidadeFederacao();
        if (unidadeFederacao != null) {
            stmt.bindString(18, unidadeFederacao);
        }
 
        EnumSituacao situacao = entity.getSituacao();
        if (situacao != null) {
            // Only the converter's string form reaches the database. A null enum is skipped, so it
            // stays NULL after clearBindings.
            stmt.bindString(19, situacaoConverter.convertToDatabaseValue(situacao));
        }
 
        EnumTipoPessoa tipo = entity.getTipo();
        if (tipo != null) {
            stmt.bindString(20, tipoConverter.convertToDatabaseValue(tipo));
        }
 
        Integer erpid = entity.getErpid();
        if (erpid != null) {
            // Index 21 is the last placeholder, matching the 21 columns in createTable.
            stmt.bindLong(21, erpid);
        }
    }

    @Override
    protected void attachEntity(Representante entity) {
        // Keeps the base class behaviour, then stores this DAO's session in the entity, which is
        // null when the one-argument constructor was used.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }


    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset+0 and returns null when it is NULL, without building
        // an entity.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    
    
    /** @inheritdoc */
    @Override
    public Representante readEntity(Cursor cursor, int offset) {
        // Builds a fresh entity by passing columns offset+0 to offset+20 positionally to the
        // constructor. For example, with offset 0 the cep argument comes from column 4, and with
        // offset 21 it comes from column 25. A NULL column becomes a null argument, and the two
        // enum arguments are decoded by the converters.
        Representante entity = new Representante( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // referenceCode
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // senha
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nomeFantasia
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // bairro
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // cep
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // cnpjCpf
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // cidade
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // complementoEndereco
            cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)), // dataNascimento
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // endereco
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // telefone
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // inscricaoEstadual
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // inscricaoMunicipal
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // email
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // numeroEndereco
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // nome
            cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16), // descontoComicao
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // unidadeFederacao
            cursor.isNull(offset + 18) ? null : situacaoConverter.convertToEntityProperty(cursor.getString(offset + 18)), // situacao
            cursor.isNull(offset + 19) ? null : tipoConverter.convertToEntityProperty(cursor.getString(offset + 19)), // tipo
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20) // erpid
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Representante entity, int offset) {
        // Overwrites every field of an existing instance from the same column positions as the
        // constructor path, so the object reflects the row and keeps its identity.
        entity.setReferenceCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSenha(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNomeFantasia(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setBairro(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCep(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setCnpjCpf(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCidade(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setComplementoEndereco(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        // Wraps the stored milliseconds in a new Date, so the entity never shares a Date object
        // with an earlier load.
        entity.setDataNascimento(cursor.isNull(offset + 8) ? null : new java.util.Date(cursor.getLong(offset + 8)));
        entity.setEndereco(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTelefone(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setInscricaoEstadual(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setInscricaoMunicipal(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setEmail(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setNumeroEndereco(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setNome(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setDescontoComicao(cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16));
        entity.setUnidadeFederacao(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        // The stored TEXT goes through situacaoConverter. A NULL column sets null without calling
        // the converter.
        entity.setSituacao(cursor.isNull(offset + 18) ? null : situacaoConverter.convertToEntityProperty(cursor.getString(offset + 18)));
        entity.setTipo(cursor.isNull(offset + 19) ? null : tipoConverter.convertToEntityProperty(cursor.getString(offset + 19)));
        entity.setErpid(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Representante entity, long rowId) {
        // The key is the text value the caller supplied, so the SQLite rowId is ignored and the
        // entity's existing referenceCode is returned unchanged.
        return entity.getReferenceCode();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Representante entity) {
        // Returns null for a null entity instead of throwing. For a non-null entity whose
        // referenceCode is unset, it also returns null.
        if(entity != null) {
            return entity.getReferenceCode();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Always returns true, so the base class treats Representante entities as updateable.
        return true;
    }
    
}
