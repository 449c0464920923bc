/*
 * Maps PedidoHistorico objects to and from the SQLite table PEDIDO_HISTORICO through greenDAO's
 * AbstractDao. createTable and dropTable manage the schema, bindValues writes an entity into a
 * prepared statement, and the two readEntity methods rebuild or refill an entity from a cursor
 * row. Every method relies on one shared column order: a Property's ordinal is its position in
 * CREATE TABLE, its bind index is ordinal plus one, and its cursor column is offset plus ordinal.
 * After an insert, the generated row id is written back into the entity, and attachEntity hands
 * the entity the session this DAO was built with.
 */
package br.com.belrevik.censi.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import br.com.belrevik.censi.model.PedidoHistorico;
import br.com.belrevik.censi.model.base.converters.SimNaoPropertyConverter;
import br.com.belrevik.censi.model.enums.EnumSimNao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Date;

/**
 * DAO for table "PEDIDO_HISTORICO".
 */
public class PedidoHistoricoDao extends AbstractDao<PedidoHistorico, Long> {

    /**
     * The SQL in createTable and dropTable spells out this table name itself instead of using this
     * constant, so a rename has to be made in all three places.
     */
    public static final String TABLENAME = "PEDIDO_HISTORICO";

    /**
     * Properties of entity PedidoHistorico.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column position shared by createTable, bindValues (ordinal +
         * 1) and readEntity (offset + ordinal), so a reordering must change all of them together;
         * true marks the primary key, stored in column "_id".
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property DataAtualizacao = new Property(1, java.util.Date.class, "dataAtualizacao", false, "DATA_ATUALIZACAO");
        public final static Property DataCadastro = new Property(2, java.util.Date.class, "dataCadastro", false, "DATA_CADASTRO");
        /**
         * Primitive int types go with the NOT NULL columns; the readers call getInt on them
         * without an isNull check, and bindValues binds them unconditionally.
         */
        public final static Property CodigoEmpresa = new Property(3, int.class, "codigoEmpresa", false, "CODIGO_EMPRESA");
        public final static Property CodigoFilial = new Property(4, int.class, "codigoFilial", false, "CODIGO_FILIAL");
        public final static Property NumeroPedido = new Property(5, int.class, "numeroPedido", false, "NUMERO_PEDIDO");
        /**
         * Although typed as Date, this column is NOT NULL and bindValues calls getTime on it
         * without a null check, so an entity with a null dataEmicao throws NullPointerException
         * when bound.
         */
        public final static Property DataEmicao = new Property(6, java.util.Date.class, "dataEmicao", false, "DATA_EMICAO");
        public final static Property CodigoCliente = new Property(7, int.class, "codigoCliente", false, "CODIGO_CLIENTE");
        public final static Property CodigoRepresentante = new Property(8, int.class, "codigoRepresentante", false, "CODIGO_REPRESENTANTE");
        /**
         * Boxed Integer marks a nullable integer column: a null value is left unbound on write and
         * read back as null.
         */
        public final static Property NumeroPalmtop = new Property(9, Integer.class, "numeroPalmtop", false, "NUMERO_PALMTOP");
        /**
         * String but NOT NULL in the schema; bindValues binds it without a null check, and
         * Android's bindString rejects null with IllegalArgumentException.
         */
        public final static Property CodigoCondicaoPagamento = new Property(10, String.class, "codigoCondicaoPagamento", false, "CODIGO_CONDICAO_PAGAMENTO");
        public final static Property CodigoFormaPagamento = new Property(11, Integer.class, "codigoFormaPagamento", false, "CODIGO_FORMA_PAGAMENTO");
        /**
         * Monetary and tax amounts are kept as TEXT; this class stores and returns the strings
         * exactly as given, with no numeric parsing.
         */
        public final static Property ValorLiquido = new Property(12, String.class, "valorLiquido", false, "VALOR_LIQUIDO");
        public final static Property ValorBruto = new Property(13, String.class, "valorBruto", false, "VALOR_BRUTO");
        public final static Property SomaValoresIcms = new Property(14, String.class, "somaValoresIcms", false, "SOMA_VALORES_ICMS");
        public final static Property SomaValoresIpi = new Property(15, String.class, "somaValoresIpi", false, "SOMA_VALORES_IPI");
        public final static Property ValorRetencaoIcms = new Property(16, String.class, "valorRetencaoIcms", false, "VALOR_RETENCAO_ICMS");
        /**
         * Declared as String because that is what the column holds; the entity field is
         * EnumSimNao, translated by pedidoBloqueadoConverter on every read and write.
         */
        public final static Property PedidoBloqueado = new Property(17, String.class, "pedidoBloqueado", false, "PEDIDO_BLOQUEADO");
        public final static Property SituacaoPedido = new Property(18, Integer.class, "situacaoPedido", false, "SITUACAO_PEDIDO");
        public final static Property DescricaoStatusPedido = new Property(19, String.class, "descricaoStatusPedido", false, "DESCRICAO_STATUS_PEDIDO");
        public final static Property Observacao = new Property(20, String.class, "observacao", false, "OBSERVACAO");
        public final static Property NomeCliente = new Property(21, String.class, "nomeCliente", false, "NOME_CLIENTE");
        public final static Property CpfCliente = new Property(22, String.class, "cpfCliente", false, "CPF_CLIENTE");
        public final static Property CidadeCliente = new Property(23, String.class, "cidadeCliente", false, "CIDADE_CLIENTE");
        public final static Property UfCliente = new Property(24, String.class, "ufCliente", false, "UF_CLIENTE");
        public final static Property EnderecoCliente = new Property(25, String.class, "enderecoCliente", false, "ENDERECO_CLIENTE");
        public final static Property ValorST = new Property(26, String.class, "valorST", false, "VALOR_ST");
        public final static Property NumNotaFiscal = new Property(27, String.class, "numNotaFiscal", false, "NUM_NOTA_FISCAL");
    }

    /**
     * Set only by the two-argument constructor; after the one-argument constructor it stays null,
     * and attachEntity then passes null to the entity.
     */
    private DaoSession daoSession;

    /**
     * One converter instance is shared by bindValues and both readEntity methods, so writes and
     * reads of PEDIDO_BLOQUEADO use the same EnumSimNao-to-text mapping.
     */
    private final SimNaoPropertyConverter pedidoBloqueadoConverter = new SimNaoPropertyConverter();

    /**
     * Builds the DAO without a session, which leaves daoSession null.
     */
    public PedidoHistoricoDao(DaoConfig config) {
        super(config);
    }

    /**
     * Keeps its own reference to the session because attachEntity passes it on to each entity it
     * attaches.
     */
    public PedidoHistoricoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement starts CREATE TABLE IF NOT EXISTS
        // "PEDIDO_HISTORICO", so repeated calls do nothing; with false, a second call fails
        // because the table already exists.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so a row inserted with _id left NULL gets a
        // new, increasing id from SQLite; the NOT NULL columns match the primitive fields and the
        // unchecked String and Date fields.
        db.execSQL("CREATE TABLE " + constraint + "\"PEDIDO_HISTORICO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"DATA_ATUALIZACAO\" INTEGER," + // 1: dataAtualizacao
                "\"DATA_CADASTRO\" INTEGER," + // 2: dataCadastro
                "\"CODIGO_EMPRESA\" INTEGER NOT NULL ," + // 3: codigoEmpresa
                "\"CODIGO_FILIAL\" INTEGER NOT NULL ," + // 4: codigoFilial
                "\"NUMERO_PEDIDO\" INTEGER NOT NULL ," + // 5: numeroPedido
                "\"DATA_EMICAO\" INTEGER NOT NULL ," + // 6: dataEmicao
                "\"CODIGO_CLIENTE\" INTEGER NOT NULL ," + // 7: codigoCliente
                "\"CODIGO_REPRESENTANTE\" INTEGER NOT NULL ," + // 8: codigoRepresentante
                "\"NUMERO_PALMTOP\" INTEGER," + // 9: numeroPalmtop
                "\"CODIGO_CONDICAO_PAGAMENTO\" TEXT NOT NULL ," + // 10: codigoCondicaoPagamento
                "\"CODIGO_FORMA_PAGAMENTO\" INTEGER," + // 11: codigoFormaPagamento
                "\"VALOR_LIQUIDO\" TEXT," + // 12: valorLiquido
                "\"VALOR_BRUTO\" TEXT," + // 13: valorBruto
                "\"SOMA_VALORES_ICMS\" TEXT," + // 14: somaValoresIcms
                "\"SOMA_VALORES_IPI\" TEXT," + // 15: somaValoresIpi
                "\"VALOR_RETENCAO_ICMS\" TEXT," + // 16: valorRetencaoIcms
                "\"PEDIDO_BLOQUEADO\" TEXT," + // 17: pedidoBloqueado
                "\"SITUACAO_PEDIDO\" INTEGER," + // 18: situacaoPedido
                "\"DESCRICAO_STATUS_PEDIDO\" TEXT," + // 19: descricaoStatusPedido
                "\"OBSERVACAO\" TEXT," + // 20: observacao
                "\"NOME_CLIENTE\" TEXT," + // 21: nomeCliente
                "\"CPF_CLIENTE\" TEXT," + // 22: cpfCliente
                "\"CIDADE_CLIENTE\" TEXT," + // 23: cidadeCliente
                "\"UF_CLIENTE\" TEXT," + // 24: ufCliente
                "\"ENDERECO_CLIENTE\" TEXT," + // 25: enderecoCliente
                "\"VALOR_ST\" TEXT," + // 26: valorST
                "\"NUM_NOTA_FISCAL\" TEXT);"); // 27: numNotaFiscal
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // For example, ifExists true gives DROP TABLE IF EXISTS "PEDIDO_HISTORICO", which does
        // nothing when the table is absent; with false, dropping a missing table raises an SQLite
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PEDIDO_HISTORICO\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, PedidoHistorico entity) {
        // The statement is reused from one entity to the next, and null fields below are skipped
        // instead of being bound; clearing first turns those skipped parameters into NULL instead
        // of leaving the previous entity's values in place.
        stmt.clearBindings();

        // A null id stays unbound, so _id is NULL and AUTOINCREMENT assigns a new key on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        java.util.Date dataAtualizacao = entity.getDataAtualizacao();
        if (dataAtualizacao != null) {
            // Dates are stored as epoch milliseconds from getTime; readEntity reverses this with
            // new Date(long).
            stmt.bindLong(2, dataAtualizacao.getTime());
        }

        java.util.Date dataCadastro = entity.getDataCadastro();
        if (dataCadastro != null) {
            stmt.bindLong(3, dataCadastro.getTime());
        }
        // Required int fields are bound every time; bindLong widens each int to a long.
        stmt.bindLong(4, entity.getCodigoEmpresa());
        stmt.bindLong(5, entity.getCodigoFilial());
        stmt.bindLong(6, entity.getNumeroPedido());
        // Unlike the two earlier dates, this one has no null guard, which is consistent with its
        // NOT NULL column.
        stmt.bindLong(7, entity.getDataEmicao().getTime());
        stmt.bindLong(8, entity.getCodigoCliente());
        stmt.bindLong(9, entity.getCodigoRepresentante());

        Integer numeroPalmtop = entity.getNumeroPalmtop();
        if (numeroPalmtop != null) {
            stmt.bindLong(10, numeroPalmtop);
        }
        // Bound without a null check, matching the NOT NULL TEXT column codigoCondicaoPagamento.
        stmt.bindString(11, entity.getCodigoCondicaoPagamento());

        Integer codigoFormaPagamento = entity.getCodigoFormaPagamento();
        if (codigoFormaPagamento != null) {
            stmt.bindLong(12, codigoFormaPagamento);
        }

        String valorLiquido = entity.getValorLiquido();
        if (valorLiquido != null) {
            stmt.bindString(13, valorLiquido);
        }

        String valorBruto = entity.getValorBruto();
        if (valorBruto != null) {
            stmt.bindString(14, valorBruto);
        }

        String somaValoresIcms = entity.getSomaValoresIcms();
        if (somaValoresIcms != null) {
            stmt.bindString(15, somaValoresIcms);
        }

        String somaValoresIpi = entity.getSomaValoresIpi();
        if (somaValoresIpi != null) {
            stmt.bindString(16, somaValoresIpi);
        }

        String valorRetencaoIcms = entity.getValorRetencaoIcms();
        if (valorRetencaoIcms != null) {
            stmt.bindString(17, valorRetencaoIcms);
        }

        EnumSimNao pedidoBloqueado = entity.getPedidoBloqueado();
        if (pedidoBloqueado != null) {
            // The converter turns the enum into the text that is stored; readEntity turns that
            // same text back through convertToEntityProperty.
            stmt.bindString(18, pedidoBloqueadoConverter.convertToDatabaseValue(pedidoBloqueado));
        }

        Integer situacaoPedido = entity.getSituacaoPedido();
        if (situacaoPedido != null) {
            stmt.bindLong(19, situacaoPedido);
        }

        String descricaoStatusPedido = entity.getDescricaoStatusPedido();
        if (descricaoStatusPedido != null) {
            stmt.bindString(20, descricaoStatusPedido);
        }

        String observacao = entity.getObservacao();
        if (observacao != null) {
            stmt.bindString(21, observacao);
        }

        String nomeCliente = entity.getNomeCliente();
        if (nomeCliente != null) {
            stmt.bindString(22, nomeCliente);
        }

        String cpfCliente = entity.getCpfCliente();
        if (cpfCliente != null) {
            stmt.bindString(23, cpfCliente);
        }

        String cidadeCliente = entity.getCidadeCliente();
        if (cidadeCliente != null) {
            stmt.bindString(24, cidadeCliente);
        }

        String ufCliente = entity.getUfCliente();
        if (ufCliente != null) {
            stmt.bindString(25, ufCliente);
        }

        String enderecoCliente = entity.getEnderecoCliente();
        if (enderecoCliente != null) {
            stmt.bindString(26, enderecoCliente);
        }

        String valorST = entity.getValorST();
        if (valorST != null) {
            stmt.bindString(27, valorST);
        }

        String numNotaFiscal = entity.getNumNotaFiscal();
        if (numNotaFiscal != null) {
            // Index 28 is the last parameter and matches Property ordinal 27, the final column of
            // the CREATE TABLE statement.
            stmt.bindString(28, numNotaFiscal);
        }
    }

    @Override
    protected void attachEntity(PedidoHistorico entity) {
        // The base attach step runs first, then the session held by this DAO is set on the entity;
        // it is null when the one-argument constructor was used.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first of this entity's columns; offset lets the row carry other columns
        // before it, so with offset 5 the id is read from cursor column 5, and a NULL there yields
        // null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public PedidoHistorico readEntity(Cursor cursor, int offset) {
        // Arguments follow the column order exactly; nullable columns are guarded with isNull,
        // while NOT NULL columns (3 to 8 and 10) are read directly.
        PedidoHistorico entity = new PedidoHistorico( //
                cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
                cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)), // dataAtualizacao
                cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)), // dataCadastro
                cursor.getInt(offset + 3), // codigoEmpresa
                cursor.getInt(offset + 4), // codigoFilial
                cursor.getInt(offset + 5), // numeroPedido
                new java.util.Date(cursor.getLong(offset + 6)), // dataEmicao
                cursor.getInt(offset + 7), // codigoCliente
                cursor.getInt(offset + 8), // codigoRepresentante
                cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // numeroPalmtop
                cursor.getString(offset + 10), // codigoCondicaoPagamento
                cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // codigoFormaPagamento
                cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // valorLiquido
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // valorBruto
                cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // somaValoresIcms
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // somaValoresIpi
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // valorRetencaoIcms
                cursor.isNull(offset + 17) ? null : pedidoBloqueadoConverter.convertToEntityProperty(cursor.getString(offset + 17)), // pedidoBloqueado
                cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // situacaoPedido
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // descricaoStatusPedido
                cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // observacao
                cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // nomeCliente
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // cpfCliente
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // cidadeCliente
                cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // ufCliente
                cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // enderecoCliente
                cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // valorST
                cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27) // numNotaFiscal
        );
        // Returns a new instance on each call; this method does no caching itself.
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, PedidoHistorico entity, int offset) {
        // Refills an existing instance in place instead of creating a new one, using the same
        // column mapping and null rules as the constructor-based readEntity above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setDataAtualizacao(cursor.isNull(offset + 1) ? null : new java.util.Date(cursor.getLong(offset + 1)));
        entity.setDataCadastro(cursor.isNull(offset + 2) ? null : new java.util.Date(cursor.getLong(offset + 2)));
        entity.setCodigoEmpresa(cursor.getInt(offset + 3));
        entity.setCodigoFilial(cursor.getInt(offset + 4));
        entity.setNumeroPedido(cursor.getInt(offset + 5));
        // As in bindValues, dataEmicao is read without a null check because its column is NOT
        // NULL.
        entity.setDataEmicao(new java.util.Date(cursor.getLong(offset + 6)));
        entity.setCodigoCliente(cursor.getInt(offset + 7));
        entity.setCodigoRepresentante(cursor.getInt(offset + 8));
        entity.setNumeroPalmtop(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setCodigoCondicaoPagamento(cursor.getString(offset + 10));
        entity.setCodigoFormaPagamento(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setValorLiquido(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setValorBruto(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setSomaValoresIcms(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSomaValoresIpi(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setValorRetencaoIcms(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        // The same shared converter as in the other readEntity, so both read paths decode
        // PEDIDO_BLOQUEADO the same way.
        entity.setPedidoBloqueado(cursor.isNull(offset + 17) ? null : pedidoBloqueadoConverter.convertToEntityProperty(cursor.getString(offset + 17)));
        entity.setSituacaoPedido(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setDescricaoStatusPedido(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setObservacao(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setNomeCliente(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setCpfCliente(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setCidadeCliente(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setUfCliente(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setEnderecoCliente(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setValorST(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        // The last setter reads offset + 27, the final column, so all 28 columns are covered.
        entity.setNumNotaFiscal(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected Long updateKeyAfterInsert(PedidoHistorico entity, long rowId) {
        // Writes the SQLite row id into the entity so that later updates and deletes keyed on id
        // reach the inserted row; the same value is returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(PedidoHistorico entity) {
        // A null entity gives a null key instead of throwing.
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
        // Returning true marks rows of this table as updatable, so AbstractDao accepts update
        // calls for PedidoHistorico entities.
        return true;
    }

}
