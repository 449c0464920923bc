/*
 * Maps Titulos entities to rows of the SQLite table TITULOS for the greenDAO AbstractDao base
 * class, which calls the hooks here when it inserts, updates, loads and refreshes entities. The
 * Properties ordinals, the column order in createTable, the 1-based bind indexes in bindValues and
 * the cursor offsets in both readEntity methods all describe the same 33-column layout, so they
 * must change together. Dates are stored as epoch milliseconds in INTEGER columns and doubles as
 * REAL, and a null field becomes SQL NULL and reads back as null. The optional DaoSession given at
 * construction is handed to each entity that attachEntity attaches.
 */
package br.com.belrevik.censi.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import br.com.belrevik.censi.model.Titulos;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/** 
 * DAO for table "TITULOS".
*/
public class TitulosDao extends AbstractDao<Titulos, Long> {

    /**
     * Matches the quoted table name hard-coded in createTable and dropTable, so renaming the table
     * means changing all three places.
     */
    public static final String TABLENAME = "TITULOS";

    /**
     * Properties of entity Titulos.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Each Property carries its column ordinal, Java type, entity field name, primary-key flag
         * and column name. The ordinal equals the cursor offset read in readEntity and is one less
         * than the bind index in bindValues: DescricaoPortador is ordinal 0, cursor column 0 and
         * bind index 1.
         */
        public final static Property DescricaoPortador = new Property(0, String.class, "descricaoPortador", false, "DESCRICAO_PORTADOR");
        public final static Property DesTipoTitulo = new Property(1, String.class, "desTipoTitulo", false, "DES_TIPO_TITULO");
        public final static Property SituacaoType = new Property(2, String.class, "situacaoType", false, "SITUACAO_TYPE");
        /**
         * Double properties map to REAL columns and go through bindDouble and getDouble.
         */
        public final static Property ValorBaixa = new Property(3, Double.class, "valorBaixa", false, "VALOR_BAIXA");
        /**
         * Integer properties map to INTEGER columns; bindValues widens them to long for bindLong,
         * and readEntity reads them back with getInt.
         */
        public final static Property CodRepresentate = new Property(4, Integer.class, "codRepresentate", false, "COD_REPRESENTATE");
        public final static Property CodPortadorTitulo = new Property(5, String.class, "codPortadorTitulo", false, "COD_PORTADOR_TITULO");
        public final static Property CodCriterio = new Property(6, String.class, "codCriterio", false, "COD_CRITERIO");
        public final static Property CodBanco = new Property(7, String.class, "codBanco", false, "COD_BANCO");
        public final static Property CodAgencia = new Property(8, String.class, "codAgencia", false, "COD_AGENCIA");
        public final static Property NumConta = new Property(9, String.class, "numConta", false, "NUM_CONTA");
        public final static Property TituloBanco = new Property(10, String.class, "tituloBanco", false, "TITULO_BANCO");
        public final static Property InstrucaoBancaria1 = new Property(11, String.class, "instrucaoBancaria1", false, "INSTRUCAO_BANCARIA1");
        public final static Property InstrucaoBancaria2 = new Property(12, String.class, "instrucaoBancaria2", false, "INSTRUCAO_BANCARIA2");
        public final static Property TipoDocumento = new Property(13, String.class, "tipoDocumento", false, "TIPO_DOCUMENTO");
        public final static Property CodEspecieDocumento = new Property(14, String.class, "codEspecieDocumento", false, "COD_ESPECIE_DOCUMENTO");
        public final static Property CodSerieNotaFiscal = new Property(15, String.class, "codSerieNotaFiscal", false, "COD_SERIE_NOTA_FISCAL");
        public final static Property NumNotaFiscal = new Property(16, String.class, "numNotaFiscal", false, "NUM_NOTA_FISCAL");
        public final static Property LinhaDigitavel = new Property(17, String.class, "linhaDigitavel", false, "LINHA_DIGITAVEL");
        public final static Property CodCliente = new Property(18, Integer.class, "codCliente", false, "COD_CLIENTE");
        public final static Property CodEmpresa = new Property(19, String.class, "codEmpresa", false, "COD_EMPRESA");
        public final static Property CodFilial = new Property(20, String.class, "codFilial", false, "COD_FILIAL");
        public final static Property CodTipoTitulo = new Property(21, String.class, "codTipoTitulo", false, "COD_TIPO_TITULO");
        /**
         * Date properties live in INTEGER columns as the millisecond value from Date.getTime(), so
         * queries on them compare numbers rather than date text.
         */
        public final static Property DataEmissao = new Property(22, java.util.Date.class, "dataEmissao", false, "DATA_EMISSAO");
        public final static Property NumTitulo = new Property(23, String.class, "numTitulo", false, "NUM_TITULO");
        public final static Property VencimentoOriginal = new Property(24, java.util.Date.class, "vencimentoOriginal", false, "VENCIMENTO_ORIGINAL");
        public final static Property Vencimento = new Property(25, java.util.Date.class, "vencimento", false, "VENCIMENTO");
        public final static Property VlrAberto = new Property(26, Double.class, "vlrAberto", false, "VLR_ABERTO");
        public final static Property VlrOriginal = new Property(27, Double.class, "vlrOriginal", false, "VLR_ORIGINAL");
        public final static Property DataAtualizacao = new Property(28, java.util.Date.class, "dataAtualizacao", false, "DATA_ATUALIZACAO");
        public final static Property DataCadastro = new Property(29, java.util.Date.class, "dataCadastro", false, "DATA_CADASTRO");
        public final static Property VlrComissao = new Property(30, Double.class, "vlrComissao", false, "VLR_COMISSAO");
        public final static Property DataMovimentacao = new Property(31, java.util.Date.class, "dataMovimentacao", false, "DATA_MOVIMENTACAO");
        /**
         * The only property flagged as primary key. Its ordinal 32 is the last column, which is
         * why readKey and readEntity look at offset + 32 and bindValues binds it at index 33.
         */
        public final static Property Id = new Property(32, Long.class, "id", true, "_id");
    };

    /**
     * Stays null when the one-argument constructor is used; attachEntity passes whatever is stored
     * here to every entity it attaches.
     */
    private DaoSession daoSession;


    /**
     * Leaves daoSession null, so entities attached through this instance receive a null session.
     */
    public TitulosDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * The session goes both to the base class and to this field, because attachEntity reads the
     * field.
     */
    public TitulosDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "TITULOS" (...),
        // so running it on a database that already holds the table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns are listed in ordinal order 0 to 32, matching Properties and the cursor offsets.
        // _id is declared INTEGER PRIMARY KEY, which in SQLite makes it an alias for the rowid, so
        // an insert with no id gets a new row id that updateKeyAfterInsert writes back.
        db.execSQL("CREATE TABLE " + constraint + "\"TITULOS\" (" + //
                "\"DESCRICAO_PORTADOR\" TEXT," + // 0: descricaoPortador
                "\"DES_TIPO_TITULO\" TEXT," + // 1: desTipoTitulo
                "\"SITUACAO_TYPE\" TEXT," + // 2: situacaoType
                "\"VALOR_BAIXA\" REAL," + // 3: valorBaixa
                "\"COD_REPRESENTATE\" INTEGER," + // 4: codRepresentate
                "\"COD_PORTADOR_TITULO\" TEXT," + // 5: codPortadorTitulo
                "\"COD_CRITERIO\" TEXT," + // 6: codCriterio
                "\"COD_BANCO\" TEXT," + // 7: codBanco
                "\"COD_AGENCIA\" TEXT," + // 8: codAgencia
                "\"NUM_CONTA\" TEXT," + // 9: numConta
                "\"TITULO_BANCO\" TEXT," + // 10: tituloBanco
                "\"INSTRUCAO_BANCARIA1\" TEXT," + // 11: instrucaoBancaria1
                "\"INSTRUCAO_BANCARIA2\" TEXT," + // 12: instrucaoBancaria2
                "\"TIPO_DOCUMENTO\" TEXT," + // 13: tipoDocumento
                "\"COD_ESPECIE_DOCUMENTO\" TEXT," + // 14: codEspecieDocumento
                "\"COD_SERIE_NOTA_FISCAL\" TEXT," + // 15: codSerieNotaFiscal
                "\"NUM_NOTA_FISCAL\" TEXT," + // 16: numNotaFiscal
                "\"LINHA_DIGITAVEL\" TEXT," + // 17: linhaDigitavel
                "\"COD_CLIENTE\" INTEGER," + // 18: codCliente
                "\"COD_EMPRESA\" TEXT," + // 19: codEmpresa
                "\"COD_FILIAL\" TEXT," + // 20: codFilial
                "\"COD_TIPO_TITULO\" TEXT," + // 21: codTipoTitulo
                "\"DATA_EMISSAO\" INTEGER," + // 22: dataEmissao
                "\"NUM_TITULO\" TEXT," + // 23: numTitulo
                "\"VENCIMENTO_ORIGINAL\" INTEGER," + // 24: vencimentoOriginal
                "\"VENCIMENTO\" INTEGER," + // 25: vencimento
                "\"VLR_ABERTO\" REAL," + // 26: vlrAberto
                "\"VLR_ORIGINAL\" REAL," + // 27: vlrOriginal
                "\"DATA_ATUALIZACAO\" INTEGER," + // 28: dataAtualizacao
                "\"DATA_CADASTRO\" INTEGER," + // 29: dataCadastro
                "\"VLR_COMISSAO\" REAL," + // 30: vlrComissao
                "\"DATA_MOVIMENTACAO\" INTEGER," + // 31: dataMovimentacao
                "\"_id\" INTEGER PRIMARY KEY );"); // 32: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false the statement is DROP TABLE "TITULOS" and fails when the table is
        // absent; with true it becomes DROP TABLE IF EXISTS "TITULOS" and does nothing in that
        // case.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TITULOS\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Titulos entity) {
        // The statement object may be reused across rows, so old bindings are cleared first. Any
        // parameter skipped below for a null field then stays unbound and is stored as SQL NULL
        // instead of keeping a value left from a previous entity.
        stmt.clearBindings();
 
        // Bind indexes are 1-based, one above the Property ordinal: descricaoPortador is ordinal 0
        // and bind index 1, codTipoTitulo is ordinal 21 and bind index 22.
        String descricaoPortador = entity.getDescricaoPortador();
        if (descricaoPortador != null) {
            stmt.bindString(1, descricaoPortador);
        }
 
        String desTipoTitulo = entity.getDesTipoTitulo();
        if (desTipoTitulo != null) {
            stmt.bindString(2, desTipoTitulo);
        }
 
        String situacaoType = entity.getSituacaoType();
        if (situacaoType != null) {
            stmt.bindString(3, situacaoType);
        }
 
        // Unboxing happens only after the null check, so a null Double is never passed to
        // bindDouble and the column stays NULL.
        Double valorBaixa = entity.getValorBaixa();
        if (valorBaixa != null) {
            stmt.bindDouble(4, valorBaixa);
        }
 
        // The Integer is widened to long for bindLong; a codRepresentate of 42 is bound as 42L and
        // read back with getInt as 42.
        Integer codRepresentate = entity.getCodRepresentate();
        if (codRepresentate != null) {
            stmt.bindLong(5, codRepresentate);
        }
 
        String codPortadorTitulo = entity.getCodPortadorTitulo();
        if (codPortadorTitulo != null) {
            stmt.bindString(6, codPortadorTitulo);
        }
 
        String codCriterio = entity.getCodCriterio();
        if (codCriterio != null) {
            stmt.bindString(7, codCriterio);
        }
 
        String codBanco = entity.getCodBanco();
        if (codBanco != null) {
            stmt.bindString(8, codBanco);
        }
 
        String codAgencia = entity.getCodAgencia();
        if (codAgencia != null) {
            stmt.bindString(9, codAgencia);
        }
 
        String numConta = entity.getNumConta();
        if (numConta != null) {
            stmt.bindString(10, numConta);
        }
 
        String tituloBanco = entity.getTituloBanco();
        if (tituloBanco != null) {
            stmt.bindString(11, tituloBanco);
        }
 
        String instrucaoBancaria1 = entity.getInstrucaoBancaria1();
        if (instrucaoBancaria1 != null) {
            stmt.bindString(12, instrucaoBancaria1);
        }
 
        String instrucaoBancaria2 = entity.getInstrucaoBancaria2();
        if (instrucaoBancaria2 != null) {
            stmt.bindString(13, instrucaoBancaria2);
        }
 
        String tipoDocumento = entity.getTipoDocumento();
        if (tipoDocumento != null) {
            stmt.bindString(14, tipoDocumento);
        }
 
        String codEspecieDocumento = entity.getCodEspecieDocumento();
        if (codEspecieDocumento != null) {
            stmt.bindString(15, codEspecieDocumento);
        }
 
        String codSerieNotaFiscal = entity.getCodSerieNotaFiscal();
        if (codSerieNotaFiscal != null) {
            stmt.bindString(16, codSerieNotaFiscal);
        }
 
        String numNotaFiscal = entity.getNumNotaFiscal();
        if (numNotaFiscal != null) {
            stmt.bindString(17, numNotaFiscal);
        }
 
        String linhaDigitavel = entity.getLinhaDigitavel();
        if (linhaDigitavel != null) {
            stmt.bindString(18, linhaDigitavel);
        }
 
        Integer codCliente = entity.getCodCliente();
        if (codCliente != null) {
            stmt.bindLong(19, codCliente);
        }
 
        String codEmpresa = entity.getCodEmpresa();
        if (codEmpresa != null) {
            stmt.bindString(20, codEmpresa);
        }
 
        String codFilial = entity.getCodFilial();
        if (codFilial != null) {
            stmt.bindString(21, codFilial);
        }
 
        String codTipoTitulo = entity.getCodTipoTitulo();
        if (codTipoTitulo != null) {
            stmt.bindString(22, codTipoTitulo);
        }
 
        // Dates are bound as their getTime() milliseconds: a Date whose getTime() is 86400000 is
        // stored as the INTEGER 86400000, and readEntity rebuilds it with new Date(86400000).
        java.util.Date dataEmissao = entity.getDataEmissao();
        if (dataEmissao != null) {
            stmt.bindLong(23, dataEmissao.getTime());
        }
 
        String numTitulo = entity.getNumTitulo();
        if (numTitulo != null) {
            stmt.bindString(24, numTitulo);
        }
 
        java.util.Date vencimentoOriginal = entity.getVencimentoOriginal();
        if (vencimentoOriginal != null) {
            stmt.bindLong(25, vencimentoOriginal.getTime());
        }
 
        java.util.Date vencimento = entity.getVencimento();
        if (vencimento != null) {
            stmt.bindLong(26, vencimento.getTime());
        }
 
        Double vlrAberto = entity.getVlrAberto();
        if (vlrAberto != null) {
            stmt.bindDouble(27, vlrAberto);
        }
 
        Double vlrOriginal = entity.getVlrOriginal();
        if (vlrOriginal != null) {
            stmt.bindDouble(28, vlrOriginal);
        }
 
        java.util.Date dataAtualizacao = entity.getDataAtualizacao();
        if (dataAtualizacao != null) {
            stmt.bindLong(29, dataAtualizacao.getTime());
        }
 
        java.util.Date dataCadastro = entity.getDataCadastro();
        if (dataCadastro != null) {
            stmt.bindLong(30, dataCadastro.getTime());
        }
 
        Double vlrComissao = entity.getVlrComissao();
        if (vlrComissao != null) {
            stmt.bindDouble(31, vlrComissao);
        }
 
        java.util.Date dataMovimentacao = entity.getDataMovimentacao();
        if (dataMovimentacao != null) {
            stmt.bindLong(32, dataMovimentacao.getTime());
        }
 
        // The key is bound last, at index 33. When id is null the _id parameter stays NULL, and
        // SQLite assigns a row id on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(33, id);
        }
    }

    /** @inheritdoc */
    @Override
    protected void attachEntity(Titulos entity) {
        // The base class does its own attach step first, then the entity receives this DAO's
        // session, which is null when the one-argument constructor was used.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key sits 32
        // columns later: with offset 0 it is column 32, and with offset 5 (five columns of another
        // table first) it is column 37. A NULL key yields null rather than 0.
        return cursor.isNull(offset + 32) ? null : cursor.getLong(offset + 32);
    }    

    /** @inheritdoc */
    @Override
        public Titulos readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the 33 columns starting at offset, passing them in column
        // order, so the Titulos constructor's parameters must follow ordinals 0 to 32. Each column
        // is tested with isNull first, because getDouble, getInt and getLong read NULL as 0, which
        // would turn a missing date into the 1970 epoch instead of null.
        Titulos entity = new Titulos( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // descricaoPortador
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // desTipoTitulo
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // situacaoType
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // valorBaixa
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // codRepresentate
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // codPortadorTitulo
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // codCriterio
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // codBanco
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // codAgencia
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // numConta
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // tituloBanco
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // instrucaoBancaria1
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // instrucaoBancaria2
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // tipoDocumento
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // codEspecieDocumento
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // codSerieNotaFiscal
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // numNotaFiscal
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // linhaDigitavel
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // codCliente
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // codEmpresa
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // codFilial
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // codTipoTitulo
            cursor.isNull(offset + 22) ? null : new java.util.Date(cursor.getLong(offset + 22)), // dataEmissao
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // numTitulo
            cursor.isNull(offset + 24) ? null : new java.util.Date(cursor.getLong(offset + 24)), // vencimentoOriginal
            cursor.isNull(offset + 25) ? null : new java.util.Date(cursor.getLong(offset + 25)), // vencimento
            cursor.isNull(offset + 26) ? null : cursor.getDouble(offset + 26), // vlrAberto
            cursor.isNull(offset + 27) ? null : cursor.getDouble(offset + 27), // vlrOriginal
            cursor.isNull(offset + 28) ? null : new java.util.Date(cursor.getLong(offset + 28)), // dataAtualizacao
            cursor.isNull(offset + 29) ? null : new java.util.Date(cursor.getLong(offset + 29)), // dataCadastro
            cursor.isNull(offset + 30) ? null : cursor.getDouble(offset + 30), // vlrComissao
            cursor.isNull(offset + 31) ? null : new java.util.Date(cursor.getLong(offset + 31)), // dataMovimentacao
            cursor.isNull(offset + 32) ? null : cursor.getLong(offset + 32) // id
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Titulos entity, int offset) {
        // Overwrites every field of an existing entity in place, using the same offsets as the
        // constructor form. A NULL column sets the field to null, clearing any value the entity
        // held before.
        entity.setDescricaoPortador(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setDesTipoTitulo(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSituacaoType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValorBaixa(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setCodRepresentate(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setCodPortadorTitulo(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCodCriterio(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCodBanco(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setCodAgencia(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setNumConta(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setTituloBanco(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setInstrucaoBancaria1(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setInstrucaoBancaria2(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setTipoDocumento(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setCodEspecieDocumento(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setCodSerieNotaFiscal(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setNumNotaFiscal(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setLinhaDigitavel(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCodCliente(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setCodEmpresa(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setCodFilial(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setCodTipoTitulo(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        // The conversion in bindValues, reversed: the stored millisecond count is wrapped in a new
        // Date.
        entity.setDataEmissao(cursor.isNull(offset + 22) ? null : new java.util.Date(cursor.getLong(offset + 22)));
        entity.setNumTitulo(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setVencimentoOriginal(cursor.isNull(offset + 24) ? null : new java.util.Date(cursor.getLong(offset + 24)));
        entity.setVencimento(cursor.isNull(offset + 25) ? null : new java.util.Date(cursor.getLong(offset + 25)));
        entity.setVlrAberto(cursor.isNull(offset + 26) ? null : cursor.getDouble(offset + 26));
        entity.setVlrOriginal(cursor.isNull(offset + 27) ? null : cursor.getDouble(offset + 27));
        entity.setDataAtualizacao(cursor.isNull(offset + 28) ? null : new java.util.Date(cursor.getLong(offset + 28)));
        entity.setDataCadastro(cursor.isNull(offset + 29) ? null : new java.util.Date(cursor.getLong(offset + 29)));
        entity.setVlrComissao(cursor.isNull(offset + 30) ? null : cursor.getDouble(offset + 30));
        entity.setDataMovimentacao(cursor.isNull(offset + 31) ? null : new java.util.Date(cursor.getLong(offset + 31)));
        // The id is read last, from offset + 32, the same column readKey uses.
        entity.setId(cursor.isNull(offset + 32) ? null : cursor.getLong(offset + 32));
     }
    
    /** @inheritdoc */
    @Override
    protected Long updateKeyAfterInsert(Titulos entity, long rowId) {
        // rowId is the row id SQLite returned for the insert; because _id aliases the rowid it
        // equals the row's key, and storing it in the entity lets a later update or delete find
        // the same row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Titulos entity) {
        // Returns null for a null entity instead of throwing, and also returns null for an entity
        // whose id has not been set yet, such as one that was never inserted.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true tells the base class that Titulos entities may be modified after
        // creation, which the second readEntity overload and updateKeyAfterInsert both do.
        return true;
    }
    
}
