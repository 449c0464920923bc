/*
 * Maps Cliente entities to and from the SQLite table CLIENTE through greenDAO's AbstractDao, keyed
 * by the string reference code. The Properties ordinals, the column order in createTable, the
 * 1-based bind indexes in bindValues and the cursor offsets in both readEntity methods all
 * describe the same 35 columns in the same order, so a column added or moved must change in all
 * four places together. Enum-typed fields go through one converter field per property, used both
 * when writing and when reading. Entities read or inserted are attached to the DAO session so they
 * can reach related data.
 */
package br.com.belrevik.censi.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import br.com.belrevik.censi.model.Cliente;
import br.com.belrevik.censi.model.base.converters.BeneficioFiscalIntKeyPropertyConverter;
import br.com.belrevik.censi.model.base.converters.ConvenioClienteIntKeyPropertyConverter;
import br.com.belrevik.censi.model.base.converters.RamoAtividadePropertyConverter;
import br.com.belrevik.censi.model.base.converters.RegimeTributarioIntKeyPropertyConverter;
import br.com.belrevik.censi.model.base.converters.SimNaoPropertyConverter;
import br.com.belrevik.censi.model.base.converters.SituacaoPropertyConverter;
import br.com.belrevik.censi.model.base.converters.SituacaoSincronismoPropertyConverter;
import br.com.belrevik.censi.model.base.converters.TipoMercadoClientePropertyConverter;
import br.com.belrevik.censi.model.base.converters.TipoPessoaPropertyConverter;
import br.com.belrevik.censi.model.enums.EnumBeneficioFiscal;
import br.com.belrevik.censi.model.enums.EnumConvenioCliente;
import br.com.belrevik.censi.model.enums.EnumRamoAtividade;
import br.com.belrevik.censi.model.enums.EnumRegimeTributario;
import br.com.belrevik.censi.model.enums.EnumSimNao;
import br.com.belrevik.censi.model.enums.EnumSituacao;
import br.com.belrevik.censi.model.enums.EnumSituacaoSincronismo;
import br.com.belrevik.censi.model.enums.EnumTipoMercadoCliente;
import br.com.belrevik.censi.model.enums.EnumTipoPessoa;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/** DAO for table CLIENTE. */
public class ClienteDao extends AbstractDao<Cliente, String> {

    /**
     * Table name used by the generated SQL below; createTable and dropTable repeat it as a quoted
     * literal rather than reading this constant.
     */
    public static final String TABLENAME = "CLIENTE";

    /**
     * Properties of entity Cliente.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal doubles as the cursor column offset and, plus one, as the bind index; the
         * fourth argument true marks this as the primary key, matching TEXT PRIMARY KEY in
         * createTable.
         */
        public final static Property ReferenceCode = new Property(0, String.class, "referenceCode", true, "REFERENCE_CODE");
        /**
         * Stored as INTEGER UNIQUE, so two clients may both have a null ERPID, but two equal
         * non-null values make an insert fail.
         */
        public final static Property Erpid = new Property(1, Long.class, "erpid", false, "ERPID");
        public final static Property NomeCliente = new Property(2, String.class, "nomeCliente", false, "NOME_CLIENTE");
        public final static Property NomeFantasia = new Property(3, String.class, "nomeFantasia", false, "NOME_FANTASIA");
        public final static Property Suframa = new Property(4, String.class, "suframa", false, "SUFRAMA");
        /**
         * Declared as String because the column holds the converted text form; the entity itself
         * exposes an EnumTipoPessoa, mapped by tipoClienteConverter.
         */
        public final static Property TipoCliente = new Property(5, String.class, "tipoCliente", false, "TIPO_CLIENTE");
        public final static Property TipoMercado = new Property(6, String.class, "tipoMercado", false, "TIPO_MERCADO");
        public final static Property IndicadorCliente = new Property(7, String.class, "indicadorCliente", false, "INDICADOR_CLIENTE");
        public final static Property CnpjCpf = new Property(8, String.class, "cnpjCpf", false, "CNPJ_CPF");
        public final static Property InscricaoEstadual = new Property(9, String.class, "inscricaoEstadual", false, "INSCRICAO_ESTADUAL");
        public final static Property EnderecoCliente = new Property(10, String.class, "enderecoCliente", false, "ENDERECO_CLIENTE");
        public final static Property NumeroEnderecoCliente = new Property(11, String.class, "numeroEnderecoCliente", false, "NUMERO_ENDERECO_CLIENTE");
        public final static Property ComplementoEndereco = new Property(12, String.class, "complementoEndereco", false, "COMPLEMENTO_ENDERECO");
        public final static Property BairroCliente = new Property(13, String.class, "bairroCliente", false, "BAIRRO_CLIENTE");
        public final static Property CepCliente = new Property(14, String.class, "cepCliente", false, "CEP_CLIENTE");
        public final static Property CidadeCliente = new Property(15, String.class, "cidadeCliente", false, "CIDADE_CLIENTE");
        public final static Property UnidadeFederativaCliente = new Property(16, String.class, "unidadeFederativaCliente", false, "UNIDADE_FEDERATIVA_CLIENTE");
        public final static Property CodigoPais = new Property(17, Long.class, "codigoPais", false, "CODIGO_PAIS");
        public final static Property FoneCliente = new Property(18, String.class, "foneCliente", false, "FONE_CLIENTE");
        public final static Property EmailCliente = new Property(19, String.class, "emailCliente", false, "EMAIL_CLIENTE");
        public final static Property EmailNotasFiscais = new Property(20, String.class, "emailNotasFiscais", false, "EMAIL_NOTAS_FISCAIS");
        public final static Property SituacaoCliente = new Property(21, String.class, "situacaoCliente", false, "SITUACAO_CLIENTE");
        public final static Property BloqueioCredito = new Property(22, String.class, "bloqueioCredito", false, "BLOQUEIO_CREDITO");
        /**
         * Boolean on the entity, but the column is INTEGER: bindValues writes 1 or 0 and the
         * readers turn any non-zero value back into true.
         */
        public final static Property TributaIPI = new Property(23, Boolean.class, "tributaIPI", false, "TRIBUTA_IPI");
        public final static Property Contato = new Property(24, String.class, "contato", false, "CONTATO");
        public final static Property RefComercial1 = new Property(25, String.class, "refComercial1", false, "REF_COMERCIAL1");
        public final static Property RefComercial2 = new Property(26, String.class, "refComercial2", false, "REF_COMERCIAL2");
        public final static Property BancoNome = new Property(27, String.class, "bancoNome", false, "BANCO_NOME");
        public final static Property BancoAgencia = new Property(28, String.class, "bancoAgencia", false, "BANCO_AGENCIA");
        public final static Property BancoConta = new Property(29, String.class, "bancoConta", false, "BANCO_CONTA");
        /**
         * Integer here, unlike the text-based enum columns, because its converter produces an
         * integer key that bindValues writes with bindLong.
         */
        public final static Property ZonaFranca = new Property(30, Integer.class, "zonaFranca", false, "ZONA_FRANCA");
        public final static Property RegimeTributario = new Property(31, Integer.class, "regimeTributario", false, "REGIME_TRIBUTARIO");
        public final static Property RamoAtividade = new Property(32, String.class, "ramoAtividade", false, "RAMO_ATIVIDADE");
        public final static Property SituacaoSincronismo = new Property(33, String.class, "situacaoSincronismo", false, "SITUACAO_SINCRONISMO");
        /**
         * Last ordinal, 34, which is why the table has 35 columns and bindValues ends at index 35.
         */
        public final static Property ConvenioCliente = new Property(34, Integer.class, "convenioCliente", false, "CONVENIO_CLIENTE");
    };

    /**
     * The converters are per-DAO instances shared by bindValues and both readEntity methods, so a
     * value written by one converter is always read back by the same one.
     */
    private final TipoPessoaPropertyConverter tipoClienteConverter = new TipoPessoaPropertyConverter();
    private final TipoMercadoClientePropertyConverter tipoMercadoConverter = new TipoMercadoClientePropertyConverter();
    /**
     * indicadorCliente and bloqueioCredito each get their own SimNaoPropertyConverter instance
     * even though both map EnumSimNao to text.
     */
    private final SimNaoPropertyConverter indicadorClienteConverter = new SimNaoPropertyConverter();
    private final SituacaoPropertyConverter situacaoClienteConverter = new SituacaoPropertyConverter();
    private final SimNaoPropertyConverter bloqueioCreditoConverter = new SimNaoPropertyConverter();
    /**
     * The three IntKey converters return numbers, bound with bindLong and read back with
     * cursor.getInt; the others return strings.
     */
    private final BeneficioFiscalIntKeyPropertyConverter zonaFrancaConverter = new BeneficioFiscalIntKeyPropertyConverter();
    private final RegimeTributarioIntKeyPropertyConverter regimeTributarioConverter = new RegimeTributarioIntKeyPropertyConverter();
    private final RamoAtividadePropertyConverter ramoAtividadeConverter = new RamoAtividadePropertyConverter();
    private final SituacaoSincronismoPropertyConverter situacaoSincronismoConverter = new SituacaoSincronismoPropertyConverter();
    private final ConvenioClienteIntKeyPropertyConverter convenioClienteConverter = new ConvenioClienteIntKeyPropertyConverter();

    /**
     * Stays null when the one-argument constructor is used, in which case attachEntity hands null
     * to each entity.
     */
    private DaoSession daoSession;


    /**
     * Builds a DAO without a session; entities it loads get a null session through attachEntity.
     */
    public ClienteDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Keeps its own reference to the session because attachEntity needs it after construction.
     */
    public ClienteDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "CLIENTE" (...),
        // so calling it on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Properties ordinals shown in the trailing comments;
        // bindValues and the readers address columns by position, not by name.
        db.execSQL("CREATE TABLE " + constraint + "\"CLIENTE\" (" + //
                "\"REFERENCE_CODE\" TEXT PRIMARY KEY NOT NULL ," + // 0: referenceCode
                "\"ERPID\" INTEGER UNIQUE ," + // 1: erpid
                "\"NOME_CLIENTE\" TEXT," + // 2: nomeCliente
                "\"NOME_FANTASIA\" TEXT," + // 3: nomeFantasia
                "\"SUFRAMA\" TEXT," + // 4: suframa
                "\"TIPO_CLIENTE\" TEXT," + // 5: tipoCliente
                "\"TIPO_MERCADO\" TEXT," + // 6: tipoMercado
                "\"INDICADOR_CLIENTE\" TEXT," + // 7: indicadorCliente
                "\"CNPJ_CPF\" TEXT," + // 8: cnpjCpf
                "\"INSCRICAO_ESTADUAL\" TEXT," + // 9: inscricaoEstadual
                "\"ENDERECO_CLIENTE\" TEXT," + // 10: enderecoCliente
                "\"NUMERO_ENDERECO_CLIENTE\" TEXT," + // 11: numeroEnderecoCliente
                "\"COMPLEMENTO_ENDERECO\" TEXT," + // 12: complementoEndereco
                "\"BAIRRO_CLIENTE\" TEXT," + // 13: bairroCliente
                "\"CEP_CLIENTE\" TEXT," + // 14: cepCliente
                "\"CIDADE_CLIENTE\" TEXT," + // 15: cidadeCliente
                "\"UNIDADE_FEDERATIVA_CLIENTE\" TEXT," + // 16: unidadeFederativaCliente
                "\"CODIGO_PAIS\" INTEGER," + // 17: codigoPais
                "\"FONE_CLIENTE\" TEXT," + // 18: foneCliente
                "\"EMAIL_CLIENTE\" TEXT," + // 19: emailCliente
                "\"EMAIL_NOTAS_FISCAIS\" TEXT," + // 20: emailNotasFiscais
                "\"SITUACAO_CLIENTE\" TEXT," + // 21: situacaoCliente
                "\"BLOQUEIO_CREDITO\" TEXT," + // 22: bloqueioCredito
                "\"TRIBUTA_IPI\" INTEGER," + // 23: tributaIPI
                "\"CONTATO\" TEXT," + // 24: contato
                "\"REF_COMERCIAL1\" TEXT," + // 25: refComercial1
                "\"REF_COMERCIAL2\" TEXT," + // 26: refComercial2
                "\"BANCO_NOME\" TEXT," + // 27: bancoNome
                "\"BANCO_AGENCIA\" TEXT," + // 28: bancoAgencia
                "\"BANCO_CONTA\" TEXT," + // 29: bancoConta
                "\"ZONA_FRANCA\" INTEGER," + // 30: zonaFranca
                "\"REGIME_TRIBUTARIO\" INTEGER," + // 31: regimeTributario
                "\"RAMO_ATIVIDADE\" TEXT," + // 32: ramoAtividade
                "\"SITUACAO_SINCRONISMO\" TEXT," + // 33: situacaoSincronismo
                "\"CONVENIO_CLIENTE\" INTEGER);"); // 34: convenioCliente
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false and no table present, SQLite raises an error; true yields DROP TABLE
        // IF EXISTS "CLIENTE", which is a no-op then.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLIENTE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Cliente entity) {
        // The statement is reused across entities and null fields are skipped rather than bound,
        // so without clearing, a null field would silently keep the previous entity's value; after
        // clearBindings an unbound parameter is written as NULL.
        stmt.clearBindings();
 
        // If referenceCode is null nothing is bound, the parameter stays NULL, and SQLite rejects
        // the row under the NOT NULL primary key constraint.
        String referenceCode = entity.getReferenceCode();
        if (referenceCode != null) {
            stmt.bindString(1, referenceCode);
        }
 
        // Bind indexes are the property ordinal plus one because SQLite parameters are 1-based:
        // erpid has ordinal 1 and binds at 2.
        Long erpid = entity.getErpid();
        if (erpid != null) {
            stmt.bindLong(2, erpid);
        }
 
        String nomeCliente = entity.getNomeCliente();
        if (nomeCliente != null) {
            stmt.bindString(3, nomeCliente);
        }
 
        String nomeFantasia = entity.getNomeFantasia();
        if (nomeFantasia != null) {
            stmt.bindString(4, nomeFantasia);
        }
 
        String suframa = entity.getSuframa();
        if (suframa != null) {
            stmt.bindString(5, suframa);
        }
 
        // Enum fields are written in converted form; a null enum leaves the column NULL and the
        // converter is never called with null.
        EnumTipoPessoa tipoCliente = entity.getTipoCliente();
        if (tipoCliente != null) {
            stmt.bindString(6, tipoClienteConverter.convertToDatabaseValue(tipoCliente));
        }
 
        EnumTipoMercadoCliente tipoMercado = entity.getTipoMercado();
        if (tipoMercado != null) {
            stmt.bindString(7, tipoMercadoConverter.convertToDatabaseValue(tipoMercado));
        }
 
        // Uses the converter dedicated to indicadorCliente; bloqueioCredito at index 23 uses its
        // own instance of the same converter type.
        EnumSimNao indicadorCliente = entity.getIndicadorCliente();
        if (indicadorCliente != null) {
            stmt.bindString(8, indicadorClienteConverter.convertToDatabaseValue(indicadorCliente));
        }
 
        String cnpjCpf = entity.getCnpjCpf();
        if (cnpjCpf != null) {
            stmt.bindString(9, cnpjCpf);
        }
 
        String inscricaoEstadual = entity.getInscricaoEstadual();
        if (inscricaoEstadual != null) {
            stmt.bindString(10, inscricaoEstadual);
        }
 
        String enderecoCliente = entity.getEnderecoCliente();
        if (enderecoCliente != null) {
            stmt.bindString(11, enderecoCliente);
        }
 
        String numeroEnderecoCliente = entity.getNumeroEnderecoCliente();
        if (numeroEnderecoCliente != null) {
            stmt.bindString(12, numeroEnderecoCliente);
        }
 
        String complementoEndereco = entity.getComplementoEndereco();
        if (complementoEndereco != null) {
            stmt.bindString(13, complementoEndereco);
        }
 
        String bairroCliente = entity.getBairroCliente();
        if (bairroCliente != null) {
            stmt.bindString(14, bairroCliente);
        }
 
        String cepCliente = entity.getCepCliente();
        if (cepCliente != null) {
            stmt.bindString(15, cepCliente);
        }
 
        String cidadeCliente = entity.getCidadeCliente();
        if (cidadeCliente != null) {
            stmt.bindString(16, cidadeCliente);
        }
 
        String unidadeFederativaCliente = entity.getUnidadeFederativaCliente();
        if (unidadeFederativaCliente != null) {
            stmt.bindString(17, unidadeFederativaCliente);
        }
 
        // Long values bind with bindLong directly; unboxing is safe here because of the null check
        // just above.
        Long codigoPais = entity.getCodigoPais();
        if (codigoPais != null) {
            stmt.bindLong(18, codigoPais);
        }
 
        String foneCliente = entity.getFoneCliente();
        if (foneCliente != null) {
            stmt.bindString(19, foneCliente);
        }
 
        String emailCliente = entity.getEmailCliente();
        if (emailCliente != null) {
            stmt.bindString(20, emailCliente);
        }
 
        String emailNotasFiscais = entity.getEmailNotasFiscais();
        if (emailNotasFiscais != null) {
            stmt.bindString(21, emailNotasFiscais);
        }
 
        EnumSituacao situacaoCliente = entity.getSituacaoCliente();
        if (situacaoCliente != null) {
            stmt.bindString(22, situacaoClienteConverter.convertToDatabaseValue(situacaoCliente));
        }
 
        EnumSimNao bloqueioCredito = entity.getBloqueioCredito();
        if (bloqueioCredito != null) {
            stmt.bindString(23, bloqueioCreditoConverter.convertToDatabaseValue(bloqueioCredito));
        }
 
        // Booleans become integers: true binds 1 and false binds 0, while null leaves the column
        // NULL, so three states survive the round trip.
        Boolean tributaIPI = entity.getTributaIPI();
        if (tributaIPI != null) {
            stmt.bindLong(24, tributaIPI ? 1L: 0L);
        }
 
        String contato = entity.getContato();
        if (contato != null) {
            stmt.bindString(25, contato);
        }
 
        String refComercial1 = entity.getRefComercial1();
        if (refComercial1 != null) {
            stmt.bindString(26, refComercial1);
        }
 
        String refComercial2 = entity.getRefComercial2();
        if (refComercial2 != null) {
            stmt.bindString(27, refComercial2);
        }
 
        String bancoNome = entity.getBancoNome();
        if (bancoNome != null) {
            stmt.bindString(28, bancoNome);
        }
 
        String bancoAgencia = entity.getBancoAgencia();
        if (bancoAgencia != null) {
            stmt.bindString(29, bancoAgencia);
        }
 
        String bancoConta = entity.getBancoConta();
        if (bancoConta != null) {
            stmt.bindString(30, bancoConta);
        }
 
        // The IntKey converter yields a number rather than text, so it binds with bindLong into
        // the INTEGER column ZONA_FRANCA.
        EnumBeneficioFiscal zonaFranca = entity.getZonaFranca();
        if (zonaFranca != null) {
            stmt.bindLong(31, zonaFrancaConverter.convertToDatabaseValue(zonaFranca));
        }
 
        EnumRegimeTributario regimeTributario = entity.getRegimeTributario();
        if (regimeTributario != null) {
            stmt.bindLong(32, regimeTributarioConverter.convertToDatabaseValue(regimeTributario));
        }
 
        EnumRamoAtividade ramoAtividade = entity.getRamoAtividade();
        if (ramoAtividade != null) {
            stmt.bindString(33, ramoAtividadeConverter.convertToDatabaseValue(ramoAtividade));
        }
 
        EnumSituacaoSincronismo situacaoSincronismo = entity.getSituacaoSincronismo();
        if (situacaoSincronismo != null) {
            stmt.bindString(34, situacaoSincronismoConverter.convertToDatabaseValue(situacaoSincronismo));
        }
 
        // Index 35 is the last parameter, matching ordinal 34; any new column must follow at index
        // 36 in the same order as createTable.
        EnumConvenioCliente convenioCliente = entity.getConvenioCliente();
        if (convenioCliente != null) {
            stmt.bindLong(35, convenioClienteConverter.convertToDatabaseValue(convenioCliente));
        }
    }

    @Override
    protected void attachEntity(Cliente entity) {
        // The superclass attaches the entity first; the session is then set on the entity so its
        // own methods can reach other DAOs.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this table's block in the cursor, so offset is added; a
        // NULL key yields null rather than an empty string.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Cliente readEntity(Cursor cursor, int offset) {
        // Builds a new Cliente from the row starting at column offset, which lets the same code
        // read this table's columns when they do not start at column 0. Each argument is null when
        // its column is NULL and otherwise read with the getter matching the column's storage
        // type, passed through a converter for enum fields; the argument order must match the
        // Cliente constructor.
        Cliente entity = new Cliente( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // referenceCode
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // erpid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // nomeCliente
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // nomeFantasia
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // suframa
            cursor.isNull(offset + 5) ? null : tipoClienteConverter.convertToEntityProperty(cursor.getString(offset + 5)), // tipoCliente
            cursor.isNull(offset + 6) ? null : tipoMercadoConverter.convertToEntityProperty(cursor.getString(offset + 6)), // tipoMercado
            cursor.isNull(offset + 7) ? null : indicadorClienteConverter.convertToEntityProperty(cursor.getString(offset + 7)), // indicadorCliente
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // cnpjCpf
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // inscricaoEstadual
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // enderecoCliente
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // numeroEnderecoCliente
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // complementoEndereco
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // bairroCliente
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // cepCliente
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // cidadeCliente
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // unidadeFederativaCliente
            cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17), // codigoPais
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // foneCliente
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // emailCliente
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // emailNotasFiscais
            cursor.isNull(offset + 21) ? null : situacaoClienteConverter.convertToEntityProperty(cursor.getString(offset + 21)), // situacaoCliente
            cursor.isNull(offset + 22) ? null : bloqueioCreditoConverter.convertToEntityProperty(cursor.getString(offset + 22)), // bloqueioCredito
            cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0, // tributaIPI
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // contato
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // refComercial1
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // refComercial2
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // bancoNome
            cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28), // bancoAgencia
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // bancoConta
            cursor.isNull(offset + 30) ? null : zonaFrancaConverter.convertToEntityProperty(cursor.getInt(offset + 30)), // zonaFranca
            cursor.isNull(offset + 31) ? null : regimeTributarioConverter.convertToEntityProperty(cursor.getInt(offset + 31)), // regimeTributario
            cursor.isNull(offset + 32) ? null : ramoAtividadeConverter.convertToEntityProperty(cursor.getString(offset + 32)), // ramoAtividade
            cursor.isNull(offset + 33) ? null : situacaoSincronismoConverter.convertToEntityProperty(cursor.getString(offset + 33)), // situacaoSincronismo
            cursor.isNull(offset + 34) ? null : convenioClienteConverter.convertToEntityProperty(cursor.getInt(offset + 34)) // convenioCliente
        );
        // The new entity is returned as is; the superclass takes care of attaching it and any
        // identity scope.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Cliente entity, int offset) {
        // Overwrites every field of an existing instance from the row at offset, using the same
        // column positions and null handling as the constructor-based readEntity; a NULL column
        // resets the field to null rather than leaving its old value.
        entity.setReferenceCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setErpid(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setNomeCliente(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setNomeFantasia(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSuframa(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        // Converted enum columns follow the same rule as in the constructor path: NULL stays null,
        // and otherwise the text goes through the converter.
        entity.setTipoCliente(cursor.isNull(offset + 5) ? null : tipoClienteConverter.convertToEntityProperty(cursor.getString(offset + 5)));
        entity.setTipoMercado(cursor.isNull(offset + 6) ? null : tipoMercadoConverter.convertToEntityProperty(cursor.getString(offset + 6)));
        entity.setIndicadorCliente(cursor.isNull(offset + 7) ? null : indicadorClienteConverter.convertToEntityProperty(cursor.getString(offset + 7)));
        entity.setCnpjCpf(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setInscricaoEstadual(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setEnderecoCliente(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setNumeroEnderecoCliente(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setComplementoEndereco(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setBairroCliente(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCepCliente(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCidadeCliente(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setUnidadeFederativaCliente(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setCodigoPais(cursor.isNull(offset + 17) ? null : cursor.getLong(offset + 17));
        entity.setFoneCliente(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setEmailCliente(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setEmailNotasFiscais(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setSituacaoCliente(cursor.isNull(offset + 21) ? null : situacaoClienteConverter.convertToEntityProperty(cursor.getString(offset + 21)));
        entity.setBloqueioCredito(cursor.isNull(offset + 22) ? null : bloqueioCreditoConverter.convertToEntityProperty(cursor.getString(offset + 22)));
        // Same boolean rule as the other reader: NULL becomes null, zero becomes false and any
        // other value becomes true.
        entity.setTributaIPI(cursor.isNull(offset + 23) ? null : cursor.getShort(offset + 23) != 0);
        entity.setContato(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setRefComercial1(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setRefComercial2(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setBancoNome(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setBancoAgencia(cursor.isNull(offset + 28) ? null : cursor.getString(offset + 28));
        entity.setBancoConta(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        // The integer is read with getInt and then mapped through the int-key converter, matching
        // how bindValues wrote it with bindLong.
        entity.setZonaFranca(cursor.isNull(offset + 30) ? null : zonaFrancaConverter.convertToEntityProperty(cursor.getInt(offset + 30)));
        entity.setRegimeTributario(cursor.isNull(offset + 31) ? null : regimeTributarioConverter.convertToEntityProperty(cursor.getInt(offset + 31)));
        entity.setRamoAtividade(cursor.isNull(offset + 32) ? null : ramoAtividadeConverter.convertToEntityProperty(cursor.getString(offset + 32)));
        entity.setSituacaoSincronismo(cursor.isNull(offset + 33) ? null : situacaoSincronismoConverter.convertToEntityProperty(cursor.getString(offset + 33)));
        // Last column, offset + 34, the counterpart of bind index 35 in bindValues.
        entity.setConvenioCliente(cursor.isNull(offset + 34) ? null : convenioClienteConverter.convertToEntityProperty(cursor.getInt(offset + 34)));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(Cliente entity, long rowId) {
        // The key is the caller-supplied referenceCode, not a generated value, so the SQLite rowId
        // is ignored and the entity's own key is returned unchanged.
        return entity.getReferenceCode();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(Cliente entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getReferenceCode();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true lets the superclass update stored rows from modified entities as well as
        // insert them.
        return true;
    }
    
}
