/*
 * Maps PedidoItem objects to rows of the PEDIDO_ITEM SQLite table through greenDAO's AbstractDao,
 * keyed by the text column REFERENCE_CODE. Writes go through bindValues, which binds each non-null
 * property to statement slot ordinal plus one. Reads go through the readEntity overloads, which
 * read cursor column offset plus ordinal, so Properties, createTable, bindValues and both
 * readEntity methods must keep one shared column order. Three EnumSimNao properties and one
 * EnumSituacaoItem property pass through converters, and Date properties are stored as epoch
 * milliseconds. The deep-load methods build one SELECT that left-joins the product, price-table
 * validity item and order tables, then split each row by each DAO's column count to fill the
 * related objects.
 */
package br.com.belrevik.censi.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import br.com.belrevik.censi.model.PedidoItem;
import br.com.belrevik.censi.model.base.converters.SimNaoPropertyConverter;
import br.com.belrevik.censi.model.base.converters.SituacaoItemPropertyConverter;
import br.com.belrevik.censi.model.enums.EnumSimNao;
import br.com.belrevik.censi.model.enums.EnumSituacaoItem;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/** 
 * DAO for table "PEDIDO_ITEM".
*/
public class PedidoItemDao extends AbstractDao<PedidoItem, String> {

    /**
     * Unquoted table name; the SQL built in this class writes it in double quotes instead.
     */
    public static final String TABLENAME = "PEDIDO_ITEM";

    /**
     * Properties of entity PedidoItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Arguments are ordinal, Java type, property name, primary-key flag and column name.
         * Ordinal 0 with flag true makes REFERENCE_CODE the single key column, which
         * assertSinglePk and getPkColumns rely on in loadDeep. Each ordinal must equal the
         * column's position in createTable and its cursor offset in readEntity.
         */
        public final static Property ReferenceCode = new Property(0, String.class, "referenceCode", true, "REFERENCE_CODE");
        public final static Property OpeExe = new Property(1, String.class, "opeExe", false, "OPE_EXE");
        /**
         * Integer properties are bound with bindLong and read back with getInt, so values outside
         * the int range would not round-trip.
         */
        public final static Property Sequencia = new Property(2, Integer.class, "sequencia", false, "SEQUENCIA");
        public final static Property TransacaoProduto = new Property(3, String.class, "transacaoProduto", false, "TRANSACAO_PRODUTO");
        public final static Property PedidoCliente = new Property(4, String.class, "pedidoCliente", false, "PEDIDO_CLIENTE");
        public final static Property CodigoProduto = new Property(5, String.class, "codigoProduto", false, "CODIGO_PRODUTO");
        public final static Property ComplementoDescricao = new Property(6, String.class, "complementoDescricao", false, "COMPLEMENTO_DESCRICAO");
        /**
         * Declared as String because that is the column type; the entity holds an EnumSimNao, and
         * reservaEstoqueConverter translates between the two on every write and read.
         */
        public final static Property ReservaEstoque = new Property(7, String.class, "reservaEstoque", false, "RESERVA_ESTOQUE");
        public final static Property Quantidade = new Property(8, Double.class, "quantidade", false, "QUANTIDADE");
        public final static Property QuantidadeCancelado = new Property(9, Double.class, "quantidadeCancelado", false, "QUANTIDADE_CANCELADO");
        public final static Property UnidadeMedida = new Property(10, String.class, "unidadeMedida", false, "UNIDADE_MEDIDA");
        public final static Property TabelaPreco = new Property(11, String.class, "tabelaPreco", false, "TABELA_PRECO");
        public final static Property PrecoUnitario = new Property(12, Double.class, "precoUnitario", false, "PRECO_UNITARIO");
        public final static Property PrecoBruto = new Property(13, Double.class, "precoBruto", false, "PRECO_BRUTO");
        public final static Property PrecoFixo = new Property(14, String.class, "precoFixo", false, "PRECO_FIXO");
        public final static Property PercentualOferta = new Property(15, Double.class, "percentualOferta", false, "PERCENTUAL_OFERTA");
        public final static Property PercentualIPI = new Property(16, Double.class, "percentualIPI", false, "PERCENTUAL_IPI");
        public final static Property ValorIPI = new Property(17, Double.class, "valorIPI", false, "VALOR_IPI");
        public final static Property DescontoZFM = new Property(18, Double.class, "descontoZFM", false, "DESCONTO_ZFM");
        /**
         * Declared as Date, but the column is INTEGER holding milliseconds from Date.getTime,
         * rebuilt with new Date(long) on read.
         */
        public final static Property DataPrevisaoEntrega = new Property(19, java.util.Date.class, "dataPrevisaoEntrega", false, "DATA_PREVISAO_ENTREGA");
        public final static Property DataEntregaAnaliseEmbarque = new Property(20, java.util.Date.class, "dataEntregaAnaliseEmbarque", false, "DATA_ENTREGA_ANALISE_EMBARQUE");
        public final static Property Arredondamento = new Property(21, Double.class, "arredondamento", false, "ARREDONDAMENTO");
        /**
         * Declared as Integer because SITUACAO_ITEM stores the integer form produced by
         * situacaoItemConverter, not the enum itself.
         */
        public final static Property SituacaoItem = new Property(22, Integer.class, "situacaoItem", false, "SITUACAO_ITEM");
        public final static Property DataGeracao = new Property(23, java.util.Date.class, "dataGeracao", false, "DATA_GERACAO");
        public final static Property UnidadeMedidaVenda = new Property(24, String.class, "unidadeMedidaVenda", false, "UNIDADE_MEDIDA_VENDA");
        public final static Property QuantidadeUnidadeMedidaVenda = new Property(25, Double.class, "quantidadeUnidadeMedidaVenda", false, "QUANTIDADE_UNIDADE_MEDIDA_VENDA");
        public final static Property PrecoUnitarioUnidadeMedidaVenda = new Property(26, Double.class, "precoUnitarioUnidadeMedidaVenda", false, "PRECO_UNITARIO_UNIDADE_MEDIDA_VENDA");
        public final static Property ClienteRetira = new Property(27, String.class, "clienteRetira", false, "CLIENTE_RETIRA");
        public final static Property PercentualMargemContribuicao = new Property(28, Double.class, "percentualMargemContribuicao", false, "PERCENTUAL_MARGEM_CONTRIBUICAO");
        public final static Property CodigoRepresentante = new Property(29, Integer.class, "codigoRepresentante", false, "CODIGO_REPRESENTANTE");
        public final static Property ValorBruto = new Property(30, Double.class, "valorBruto", false, "VALOR_BRUTO");
        public final static Property ValorLiquido = new Property(31, Double.class, "valorLiquido", false, "VALOR_LIQUIDO");
        public final static Property PercentualComissao = new Property(32, Double.class, "percentualComissao", false, "PERCENTUAL_COMISSAO");
        public final static Property DescontoComissao = new Property(33, Double.class, "descontoComissao", false, "DESCONTO_COMISSAO");
        public final static Property ValorComissao = new Property(34, Double.class, "valorComissao", false, "VALOR_COMISSAO");
        public final static Property PercentualIcms = new Property(35, Double.class, "percentualIcms", false, "PERCENTUAL_ICMS");
        public final static Property ValorIcms = new Property(36, Double.class, "valorIcms", false, "VALOR_ICMS");
        public final static Property ValorIcmsSubstituido = new Property(37, Double.class, "valorIcmsSubstituido", false, "VALOR_ICMS_SUBSTITUIDO");
        public final static Property ImagemMini = new Property(38, String.class, "imagemMini", false, "IMAGEM_MINI");
        public final static Property DescontoQuantidade = new Property(39, Double.class, "descontoQuantidade", false, "DESCONTO_QUANTIDADE");
        public final static Property PrecoUnitarioMinimo = new Property(40, Double.class, "precoUnitarioMinimo", false, "PRECO_UNITARIO_MINIMO");
        public final static Property DescontoMaximo = new Property(41, Double.class, "descontoMaximo", false, "DESCONTO_MAXIMO");
        public final static Property DescontoCondicaoPagamento = new Property(42, Double.class, "descontoCondicaoPagamento", false, "DESCONTO_CONDICAO_PAGAMENTO");
        public final static Property ValidadeFimTabelaPreco = new Property(43, String.class, "validadeFimTabelaPreco", false, "VALIDADE_FIM_TABELA_PRECO");
        public final static Property PrecoPropostaComercial = new Property(44, Double.class, "precoPropostaComercial", false, "PRECO_PROPOSTA_COMERCIAL");
        public final static Property TabelaPrecoReferenceCode = new Property(45, String.class, "tabelaPrecoReferenceCode", false, "TABELA_PRECO_REFERENCE_CODE");
        public final static Property ProdutoReferenceCode = new Property(46, String.class, "produtoReferenceCode", false, "PRODUTO_REFERENCE_CODE");
        /**
         * Ordinal 47 is the last, so the table has 48 columns, bindValues uses slots 1 to 48, and
         * loadCurrentDeep starts related columns at offset 48.
         */
        public final static Property PedidoReferenteCode = new Property(47, String.class, "pedidoReferenteCode", false, "PEDIDO_REFERENTE_CODE");
    }

    /**
     * Each converted property has its own converter instance, used both in bindValues and in the
     * readEntity overloads for that property only. Writes and reads therefore share one mapping,
     * so changing a converter changes both directions together.
     */
    private final SimNaoPropertyConverter reservaEstoqueConverter = new SimNaoPropertyConverter();
    private final SimNaoPropertyConverter precoFixoConverter = new SimNaoPropertyConverter();
    /**
     * Converts between EnumSituacaoItem and the integer stored in SITUACAO_ITEM, bound with
     * bindLong and read with getInt.
     */
    private final SituacaoItemPropertyConverter situacaoItemConverter = new SituacaoItemPropertyConverter();
    /**
     * Same kind of conversion as the other two SimNao properties, applied to CLIENTE_RETIRA.
     */
    private final SimNaoPropertyConverter clienteRetiraConverter = new SimNaoPropertyConverter();

    /**
     * Set only by the two-argument constructor. attachEntity, getSelectDeep and loadCurrentDeep
     * all read it, so the deep-load path needs a DAO built with a session.
     */
    private DaoSession daoSession;

    /**
     * Lazily built once by _queryPedido_PedidoItemList and reused for every order key afterwards;
     * guarded by synchronizing on this DAO.
     */
    private Query<PedidoItem> pedido_PedidoItemListQuery;

    /**
     * Leaves daoSession null, so entities get a null session and the methods that fetch other DAOs
     * through it cannot run.
     */
    public PedidoItemDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the session to AbstractDao and also keeps a reference here, because this class needs
     * it to reach ProdutoDao, TabelaPrecoValidadeItemDao and PedidoDao.
     */
    public PedidoItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // The trailing space lets the fragment sit directly between CREATE TABLE and the quoted
        // name. With false the fragment is empty, and creating an existing table makes execSQL
        // fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order matches the Properties ordinals, noted after each line. The decimal(20,5)
        // columns get numeric affinity in SQLite, but this class still binds and reads them as
        // doubles.
        db.execSQL("CREATE TABLE " + constraint + "\"PEDIDO_ITEM\" (" +
                "\"REFERENCE_CODE\" TEXT PRIMARY KEY NOT NULL ," + // 0: referenceCode
                "\"OPE_EXE\" TEXT," + // 1: opeExe
                "\"SEQUENCIA\" INTEGER," + // 2: sequencia
                "\"TRANSACAO_PRODUTO\" TEXT," + // 3: transacaoProduto
                "\"PEDIDO_CLIENTE\" TEXT," + // 4: pedidoCliente
                "\"CODIGO_PRODUTO\" TEXT," + // 5: codigoProduto
                "\"COMPLEMENTO_DESCRICAO\" TEXT," + // 6: complementoDescricao
                "\"RESERVA_ESTOQUE\" TEXT," + // 7: reservaEstoque
                "\"QUANTIDADE\" REAL," + // 8: quantidade
                "\"QUANTIDADE_CANCELADO\" REAL," + // 9: quantidadeCancelado
                "\"UNIDADE_MEDIDA\" TEXT," + // 10: unidadeMedida
                "\"TABELA_PRECO\" TEXT," + // 11: tabelaPreco
                "\"PRECO_UNITARIO\" decimal(20,5)," + // 12: precoUnitario
                "\"PRECO_BRUTO\" REAL," + // 13: precoBruto
                "\"PRECO_FIXO\" TEXT," + // 14: precoFixo
                "\"PERCENTUAL_OFERTA\" REAL," + // 15: percentualOferta
                "\"PERCENTUAL_IPI\" REAL," + // 16: percentualIPI
                "\"VALOR_IPI\" REAL," + // 17: valorIPI
                "\"DESCONTO_ZFM\" REAL," + // 18: descontoZFM
                "\"DATA_PREVISAO_ENTREGA\" INTEGER," + // 19: dataPrevisaoEntrega
                "\"DATA_ENTREGA_ANALISE_EMBARQUE\" INTEGER," + // 20: dataEntregaAnaliseEmbarque
                "\"ARREDONDAMENTO\" REAL," + // 21: arredondamento
                "\"SITUACAO_ITEM\" INTEGER," + // 22: situacaoItem
                "\"DATA_GERACAO\" INTEGER," + // 23: dataGeracao
                "\"UNIDADE_MEDIDA_VENDA\" TEXT," + // 24: unidadeMedidaVenda
                "\"QUANTIDADE_UNIDADE_MEDIDA_VENDA\" REAL," + // 25: quantidadeUnidadeMedidaVenda
                "\"PRECO_UNITARIO_UNIDADE_MEDIDA_VENDA\" REAL," + // 26: precoUnitarioUnidadeMedidaVenda
                "\"CLIENTE_RETIRA\" TEXT," + // 27: clienteRetira
                "\"PERCENTUAL_MARGEM_CONTRIBUICAO\" REAL," + // 28: percentualMargemContribuicao
                "\"CODIGO_REPRESENTANTE\" INTEGER," + // 29: codigoRepresentante
                "\"VALOR_BRUTO\" REAL," + // 30: valorBruto
                "\"VALOR_LIQUIDO\" REAL," + // 31: valorLiquido
                "\"PERCENTUAL_COMISSAO\" REAL," + // 32: percentualComissao
                "\"DESCONTO_COMISSAO\" REAL," + // 33: descontoComissao
                "\"VALOR_COMISSAO\" REAL," + // 34: valorComissao
                "\"PERCENTUAL_ICMS\" REAL," + // 35: percentualIcms
                "\"VALOR_ICMS\" REAL," + // 36: valorIcms
                "\"VALOR_ICMS_SUBSTITUIDO\" REAL," + // 37: valorIcmsSubstituido
                "\"IMAGEM_MINI\" TEXT," + // 38: imagemMini
                "\"DESCONTO_QUANTIDADE\" REAL," + // 39: descontoQuantidade
                "\"PRECO_UNITARIO_MINIMO\" REAL," + // 40: precoUnitarioMinimo
                "\"DESCONTO_MAXIMO\" REAL," + // 41: descontoMaximo
                "\"DESCONTO_CONDICAO_PAGAMENTO\" REAL," + // 42: descontoCondicaoPagamento
                "\"VALIDADE_FIM_TABELA_PRECO\" TEXT," + // 43: validadeFimTabelaPreco
                "\"PRECO_PROPOSTA_COMERCIAL\" decimal(20,5)," + // 44: precoPropostaComercial
                "\"TABELA_PRECO_REFERENCE_CODE\" TEXT," + // 45: tabelaPrecoReferenceCode
                "\"PRODUTO_REFERENCE_CODE\" TEXT," + // 46: produtoReferenceCode
                "\"PEDIDO_REFERENTE_CODE\" TEXT);"); // 47: pedidoReferenteCode
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true this yields DROP TABLE IF EXISTS "PEDIDO_ITEM"; with false, dropping
        // a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PEDIDO_ITEM\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PedidoItem entity) {
        // The statement can be reused for many entities, and null properties below are skipped
        // rather than bound. Clearing first makes each skipped slot NULL instead of keeping the
        // value from the previous entity.
        stmt.clearBindings();
 
        String referenceCode = entity.getReferenceCode();
        if (referenceCode != null) {
            // Slot numbers are ordinal plus one because SQLite parameters start at 1. A null
            // referenceCode leaves slot 1 NULL, which the NOT NULL primary key rejects.
            stmt.bindString(1, referenceCode);
        }
 
        String opeExe = entity.getOpeExe();
        if (opeExe != null) {
            stmt.bindString(2, opeExe);
        }
 
        Integer sequencia = entity.getSequencia();
        if (sequencia != null) {
            // The Integer unboxes to long for bindLong; readEntity reads it back with getInt.
            stmt.bindLong(3, sequencia);
        }
 
        String transacaoProduto = entity.getTransacaoProduto();
        if (transacaoProduto != null) {
            stmt.bindString(4, transacaoProduto);
        }
 
        String pedidoCliente = entity.getPedidoCliente();
        if (pedidoCliente != null) {
            stmt.bindString(5, pedidoCliente);
        }
 
        String codigoProduto = entity.getCodigoProduto();
        if (codigoProduto != null) {
            stmt.bindString(6, codigoProduto);
        }
 
        String complementoDescricao = entity.getComplementoDescricao();
        if (complementoDescricao != null) {
            stmt.bindString(7, complementoDescricao);
        }
 
        EnumSimNao reservaEstoque = entity.getReservaEstoque();
        if (reservaEstoque != null) {
            // The enum is stored as the converter's string form, for example whatever text the
            // converter gives for a yes value, and decoded by the same converter on read.
            stmt.bindString(8, reservaEstoqueConverter.convertToDatabaseValue(reservaEstoque));
        }
 
        Double quantidade = entity.getQuantidade();
        if (quantidade != null) {
            // Doubles go in REAL columns via bindDouble; a null quantity leaves the column NULL,
            // not 0.
            stmt.bindDouble(9, quantidade);
        }
 
        Double quantidadeCancelado = entity.getQuantidadeCancelado();
        if (quantidadeCancelado != null) {
            stmt.bindDouble(10, quantidadeCancelado);
        }
 
        String unidadeMedida = entity.getUnidadeMedida();
        if (unidadeMedida != null) {
            stmt.bindString(11, unidadeMedida);
        }
 
        String tabelaPreco = entity.getTabelaPreco();
        if (tabelaPreco != null) {
            stmt.bindString(12, tabelaPreco);
        }
 
        Double precoUnitario = entity.getPrecoUnitario();
        if (precoUnitario != null) {
            stmt.bindDouble(13, precoUnitario);
        }
 
        Double precoBruto = entity.getPrecoBruto();
        if (precoBruto != null) {
            stmt.bindDouble(14, precoBruto);
        }
 
        EnumSimNao precoFixo = entity.getPrecoFixo();
        if (precoFixo != null) {
            // Same conversion pattern as reservaEstoque, with its own converter instance, into
            // slot 15 (ordinal 14).
            stmt.bindString(15, precoFixoConverter.convertToDatabaseValue(precoFixo));
        }
 
        Double percentualOferta = entity.getPercentualOferta();
        if (percentualOferta != null) {
            stmt.bindDouble(16, percentualOferta);
        }
 
        Double percentualIPI = entity.getPercentualIPI();
        if (percentualIPI != null) {
            stmt.bindDouble(17, percentualIPI);
        }
 
        Double valorIPI = entity.getValorIPI();
        if (valorIPI != null) {
            stmt.bindDouble(18, valorIPI);
        }
 
        Double descontoZFM = entity.getDescontoZFM();
        if (descontoZFM != null) {
            stmt.bindDouble(19, descontoZFM);
        }
 
        java.util.Date dataPrevisaoEntrega = entity.getDataPrevisaoEntrega();
        if (dataPrevisaoEntrega != null) {
            // Stores the milliseconds from getTime; readEntity rebuilds the Date with new
            // Date(getLong), so the instant round-trips but not any time zone.
            stmt.bindLong(20, dataPrevisaoEntrega.getTime());
        }
 
        java.util.Date dataEntregaAnaliseEmbarque = entity.getDataEntregaAnaliseEmbarque();
        if (dataEntregaAnaliseEmbarque != null) {
            stmt.bindLong(21, dataEntregaAnaliseEmbarque.getTime());
        }
 
        Double arredondamento = entity.getArredondamento();
        if (arredondamento != null) {
            stmt.bindDouble(22, arredondamento);
        }
 
        EnumSituacaoItem situacaoItem = entity.getSituacaoItem();
        if (situacaoItem != null) {
            // The converter yields an integer, widened to long for the INTEGER column
            // SITUACAO_ITEM.
            stmt.bindLong(23, situacaoItemConverter.convertToDatabaseValue(situacaoItem));
        }
 
        java.util.Date dataGeracao = entity.getDataGeracao();
        if (dataGeracao != null) {
            stmt.bindLong(24, dataGeracao.getTime());
        }
 
        String unidadeMedidaVenda = entity.getUnidadeMedidaVenda();
        if (unidadeMedidaVenda != null) {
            stmt.bindString(25, unidadeMedidaVenda);
        }
 
        Double quantidadeUnidadeMedidaVenda = entity.getQuantidadeUnidadeMedidaVenda();
        if (quantidadeUnidadeMedidaVenda != null) {
            stmt.bindDouble(26, quantidadeUnidadeMedidaVenda);
        }
 
        Double precoUnitarioUnidadeMedidaVenda = entity.getPrecoUnitarioUnidadeMedidaVenda();
        if (precoUnitarioUnidadeMedidaVenda != null) {
            stmt.bindDouble(27, precoUnitarioUnidadeMedidaVenda);
        }
 
        EnumSimNao clienteRetira = entity.getClienteRetira();
        if (clienteRetira != null) {
            // Slot 28 matches ordinal 27, CLIENTE_RETIRA, converted like the other SimNao
            // properties.
            stmt.bindString(28, clienteRetiraConverter.convertToDatabaseValue(clienteRetira));
        }
 
        Double percentualMargemContribuicao = entity.getPercentualMargemContribuicao();
        if (percentualMargemContribuicao != null) {
            stmt.bindDouble(29, percentualMargemContribuicao);
        }
 
        Integer codigoRepresentante = entity.getCodigoRepresentante();
        if (codigoRepresentante != null) {
            // Slot 30 matches ordinal 29; stored as a long, read back with getInt.
            stmt.bindLong(30, codigoRepresentante);
        }
 
        Double valorBruto = entity.getValorBruto();
        if (valorBruto != null) {
            stmt.bindDouble(31, valorBruto);
        }
 
        Double valorLiquido = entity.getValorLiquido();
        if (valorLiquido != null) {
            stmt.bindDouble(32, valorLiquido);
        }
 
        Double percentualComissao = entity.getPercentualComissao();
        if (percentualComissao != null) {
            stmt.bindDouble(33, percentualComissao);
        }
 
        Double descontoComissao = entity.getDescontoComissao();
        if (descontoComissao != null) {
            stmt.bindDouble(34, descontoComissao);
        }
 
        Double valorComissao = entity.getValorComissao();
        if (valorComissao != null) {
            stmt.bindDouble(35, valorComissao);
        }
 
        Double percentualIcms = entity.getPercentualIcms();
        if (percentualIcms != null) {
            stmt.bindDouble(36, percentualIcms);
        }
 
        Double valorIcms = entity.getValorIcms();
        if (valorIcms != null) {
            stmt.bindDouble(37, valorIcms);
        }
 
        Double valorIcmsSubstituido = entity.getValorIcmsSubstituido();
        if (valorIcmsSubstituido != null) {
            stmt.bindDouble(38, valorIcmsSubstituido);
        }
 
        String imagemMini = entity.getImagemMini();
        if (imagemMini != null) {
            stmt.bindString(39, imagemMini);
        }
 
        Double descontoQuantidade = entity.getDescontoQuantidade();
        if (descontoQuantidade != null) {
            stmt.bindDouble(40, descontoQuantidade);
        }
 
        Double precoUnitarioMinimo = entity.getPrecoUnitarioMinimo();
        if (precoUnitarioMinimo != null) {
            stmt.bindDouble(41, precoUnitarioMinimo);
        }
 
        Double descontoMaximo = entity.getDescontoMaximo();
        if (descontoMaximo != null) {
            stmt.bindDouble(42, descontoMaximo);
        }
 
        Double descontoCondicaoPagamento = entity.getDescontoCondicaoPagamento();
        if (descontoCondicaoPagamento != null) {
            stmt.bindDouble(43, descontoCondicaoPagamento);
        }
 
        String validadeFimTabelaPreco = entity.getValidadeFimTabelaPreco();
        if (validadeFimTabelaPreco != null) {
            stmt.bindString(44, validadeFimTabelaPreco);
        }
 
        Double precoPropostaComercial = entity.getPrecoPropostaComercial();
        if (precoPropostaComercial != null) {
            // Bound as a double even though the column is declared decimal(20,5).
            stmt.bindDouble(45, precoPropostaComercial);
        }
 
        String tabelaPrecoReferenceCode = entity.getTabelaPrecoReferenceCode();
        if (tabelaPrecoReferenceCode != null) {
            stmt.bindString(46, tabelaPrecoReferenceCode);
        }
 
        String produtoReferenceCode = entity.getProdutoReferenceCode();
        if (produtoReferenceCode != null) {
            stmt.bindString(47, produtoReferenceCode);
        }
 
        String pedidoReferenteCode = entity.getPedidoReferenteCode();
        if (pedidoReferenteCode != null) {
            // Slot 48, the highest, matches ordinal 47; a new column must take slot 49 and ordinal
            // 48 in all five places that list columns.
            stmt.bindString(48, pedidoReferenteCode);
        }
    }

    /**
     * Hands each attached entity this DAO's session so the entity can use it later. With the
     * one-argument constructor the session it receives is null.
     */
    @Override
    protected void attachEntity(PedidoItem entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the ordinal 0 column at the given offset; a NULL column gives null rather
        // than an empty string.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public PedidoItem readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow ordinal order. Each isNull check is needed because Cursor
        // getters return 0 or 0.0 for NULL; for example, a NULL QUANTIDADE at offset+8 yields a
        // null quantidade instead of 0.0.
        PedidoItem entity = new PedidoItem(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // referenceCode
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // opeExe
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2), // sequencia
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // transacaoProduto
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // pedidoCliente
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // codigoProduto
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // complementoDescricao
            cursor.isNull(offset + 7) ? null : reservaEstoqueConverter.convertToEntityProperty(cursor.getString(offset + 7)), // reservaEstoque
            cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8), // quantidade
            cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9), // quantidadeCancelado
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // unidadeMedida
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // tabelaPreco
            cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12), // precoUnitario
            cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13), // precoBruto
            cursor.isNull(offset + 14) ? null : precoFixoConverter.convertToEntityProperty(cursor.getString(offset + 14)), // precoFixo
            cursor.isNull(offset + 15) ? null : cursor.getDouble(offset + 15), // percentualOferta
            cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16), // percentualIPI
            cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17), // valorIPI
            cursor.isNull(offset + 18) ? null : cursor.getDouble(offset + 18), // descontoZFM
            cursor.isNull(offset + 19) ? null : new java.util.Date(cursor.getLong(offset + 19)), // dataPrevisaoEntrega
            cursor.isNull(offset + 20) ? null : new java.util.Date(cursor.getLong(offset + 20)), // dataEntregaAnaliseEmbarque
            cursor.isNull(offset + 21) ? null : cursor.getDouble(offset + 21), // arredondamento
            cursor.isNull(offset + 22) ? null : situacaoItemConverter.convertToEntityProperty(cursor.getInt(offset + 22)), // situacaoItem
            cursor.isNull(offset + 23) ? null : new java.util.Date(cursor.getLong(offset + 23)), // dataGeracao
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // unidadeMedidaVenda
            cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25), // quantidadeUnidadeMedidaVenda
            cursor.isNull(offset + 26) ? null : cursor.getDouble(offset + 26), // precoUnitarioUnidadeMedidaVenda
            cursor.isNull(offset + 27) ? null : clienteRetiraConverter.convertToEntityProperty(cursor.getString(offset + 27)), // clienteRetira
            cursor.isNull(offset + 28) ? null : cursor.getDouble(offset + 28), // percentualMargemContribuicao
            cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29), // codigoRepresentante
            cursor.isNull(offset + 30) ? null : cursor.getDouble(offset + 30), // valorBruto
            cursor.isNull(offset + 31) ? null : cursor.getDouble(offset + 31), // valorLiquido
            cursor.isNull(offset + 32) ? null : cursor.getDouble(offset + 32), // percentualComissao
            cursor.isNull(offset + 33) ? null : cursor.getDouble(offset + 33), // descontoComissao
            cursor.isNull(offset + 34) ? null : cursor.getDouble(offset + 34), // valorComissao
            cursor.isNull(offset + 35) ? null : cursor.getDouble(offset + 35), // percentualIcms
            cursor.isNull(offset + 36) ? null : cursor.getDouble(offset + 36), // valorIcms
            cursor.isNull(offset + 37) ? null : cursor.getDouble(offset + 37), // valorIcmsSubstituido
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // imagemMini
            cursor.isNull(offset + 39) ? null : cursor.getDouble(offset + 39), // descontoQuantidade
            cursor.isNull(offset + 40) ? null : cursor.getDouble(offset + 40), // precoUnitarioMinimo
            cursor.isNull(offset + 41) ? null : cursor.getDouble(offset + 41), // descontoMaximo
            cursor.isNull(offset + 42) ? null : cursor.getDouble(offset + 42), // descontoCondicaoPagamento
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // validadeFimTabelaPreco
            cursor.isNull(offset + 44) ? null : cursor.getDouble(offset + 44), // precoPropostaComercial
            cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45), // tabelaPrecoReferenceCode
            cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46), // produtoReferenceCode
            cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47) // pedidoReferenteCode
        );
        // Returned unattached; attaching and any identity caching happen in the AbstractDao code
        // that calls this.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PedidoItem entity, int offset) {
        // Overwrites every property of an existing instance with the same mapping as the
        // constructor form. NULL columns set null explicitly, so no earlier value survives in the
        // object.
        entity.setReferenceCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setOpeExe(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSequencia(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
        entity.setTransacaoProduto(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPedidoCliente(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCodigoProduto(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setComplementoDescricao(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Reads the stored string and decodes it with the same converter bindValues used to encode
        // it.
        entity.setReservaEstoque(cursor.isNull(offset + 7) ? null : reservaEstoqueConverter.convertToEntityProperty(cursor.getString(offset + 7)));
        entity.setQuantidade(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
        entity.setQuantidadeCancelado(cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9));
        entity.setUnidadeMedida(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setTabelaPreco(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setPrecoUnitario(cursor.isNull(offset + 12) ? null : cursor.getDouble(offset + 12));
        entity.setPrecoBruto(cursor.isNull(offset + 13) ? null : cursor.getDouble(offset + 13));
        entity.setPrecoFixo(cursor.isNull(offset + 14) ? null : precoFixoConverter.convertToEntityProperty(cursor.getString(offset + 14)));
        entity.setPercentualOferta(cursor.isNull(offset + 15) ? null : cursor.getDouble(offset + 15));
        entity.setPercentualIPI(cursor.isNull(offset + 16) ? null : cursor.getDouble(offset + 16));
        entity.setValorIPI(cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17));
        entity.setDescontoZFM(cursor.isNull(offset + 18) ? null : cursor.getDouble(offset + 18));
        entity.setDataPrevisaoEntrega(cursor.isNull(offset + 19) ? null : new java.util.Date(cursor.getLong(offset + 19)));
        entity.setDataEntregaAnaliseEmbarque(cursor.isNull(offset + 20) ? null : new java.util.Date(cursor.getLong(offset + 20)));
        entity.setArredondamento(cursor.isNull(offset + 21) ? null : cursor.getDouble(offset + 21));
        // Reads the stored integer with getInt before converting it back to EnumSituacaoItem.
        entity.setSituacaoItem(cursor.isNull(offset + 22) ? null : situacaoItemConverter.convertToEntityProperty(cursor.getInt(offset + 22)));
        entity.setDataGeracao(cursor.isNull(offset + 23) ? null : new java.util.Date(cursor.getLong(offset + 23)));
        entity.setUnidadeMedidaVenda(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setQuantidadeUnidadeMedidaVenda(cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25));
        entity.setPrecoUnitarioUnidadeMedidaVenda(cursor.isNull(offset + 26) ? null : cursor.getDouble(offset + 26));
        entity.setClienteRetira(cursor.isNull(offset + 27) ? null : clienteRetiraConverter.convertToEntityProperty(cursor.getString(offset + 27)));
        entity.setPercentualMargemContribuicao(cursor.isNull(offset + 28) ? null : cursor.getDouble(offset + 28));
        entity.setCodigoRepresentante(cursor.isNull(offset + 29) ? null : cursor.getInt(offset + 29));
        entity.setValorBruto(cursor.isNull(offset + 30) ? null : cursor.getDouble(offset + 30));
        entity.setValorLiquido(cursor.isNull(offset + 31) ? null : cursor.getDouble(offset + 31));
        entity.setPercentualComissao(cursor.isNull(offset + 32) ? null : cursor.getDouble(offset + 32));
        entity.setDescontoComissao(cursor.isNull(offset + 33) ? null : cursor.getDouble(offset + 33));
        entity.setValorComissao(cursor.isNull(offset + 34) ? null : cursor.getDouble(offset + 34));
        entity.setPercentualIcms(cursor.isNull(offset + 35) ? null : cursor.getDouble(offset + 35));
        entity.setValorIcms(cursor.isNull(offset + 36) ? null : cursor.getDouble(offset + 36));
        entity.setValorIcmsSubstituido(cursor.isNull(offset + 37) ? null : cursor.getDouble(offset + 37));
        entity.setImagemMini(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setDescontoQuantidade(cursor.isNull(offset + 39) ? null : cursor.getDouble(offset + 39));
        entity.setPrecoUnitarioMinimo(cursor.isNull(offset + 40) ? null : cursor.getDouble(offset + 40));
        entity.setDescontoMaximo(cursor.isNull(offset + 41) ? null : cursor.getDouble(offset + 41));
        entity.setDescontoCondicaoPagamento(cursor.isNull(offset + 42) ? null : cursor.getDouble(offset + 42));
        entity.setValidadeFimTabelaPreco(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setPrecoPropostaComercial(cursor.isNull(offset + 44) ? null : cursor.getDouble(offset + 44));
        entity.setTabelaPrecoReferenceCode(cursor.isNull(offset + 45) ? null : cursor.getString(offset + 45));
        entity.setProdutoReferenceCode(cursor.isNull(offset + 46) ? null : cursor.getString(offset + 46));
        entity.setPedidoReferenteCode(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
     }
    
    /** @inheritdoc */
    @Override
    protected String updateKeyAfterInsert(PedidoItem entity, long rowId) {
        // The key is the entity's own REFERENCE_CODE string, so the SQLite rowId from the insert
        // is ignored and the entity is not changed.
        return entity.getReferenceCode();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(PedidoItem entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getReferenceCode();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // Returning true allows AbstractDao to update existing rows of this entity instead of
        // treating them as read-only.
        return true;
    }
    
    /** Internal query to resolve the "pedidoItemList" to-many relationship of Pedido. */
    public List<PedidoItem> _queryPedido_PedidoItemList(String pedidoReferenteCode) {
        // Synchronizing only around the lazy build keeps two threads from both building the shared
        // query; running it happens outside the lock on a per-thread copy.
        synchronized (this) {
            if (pedido_PedidoItemListQuery == null) {
                QueryBuilder<PedidoItem> queryBuilder = queryBuilder();
                // The null value only reserves a bind parameter; the real order key is set at
                // index 0 on each call.
                queryBuilder.where(Properties.PedidoReferenteCode.eq(null));
                pedido_PedidoItemListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own query instance, so the setParameter below
        // does not change the parameter seen by other threads.
        Query<PedidoItem> query = pedido_PedidoItemListQuery.forCurrentThread();
        query.setParameter(0, pedidoReferenteCode);
        // Returns every item whose PEDIDO_REFERENTE_CODE equals the given key; an order with no
        // items gives an empty list.
        return query.list();
    }

    /**
     * SQL prefix built once by getSelectDeep and reused by loadDeep and queryDeep.
     */
    private String selectDeep;

    protected String getSelectDeep() {
        if (selectDeep == null) {
            // The SELECT list is all PEDIDO_ITEM columns under alias T, then PRODUTO as T0,
            // TABELA_PRECO_VALIDADE_ITEM as T1 and PEDIDO as T2. loadCurrentDeep reads the row in
            // exactly this order, so the two methods must change together.
            StringBuilder builder = new StringBuilder("SELECT ");
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getProdutoDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getTabelaPrecoValidadeItemDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getPedidoDao().getAllColumns());
            builder.append(" FROM PEDIDO_ITEM T");
            // LEFT JOINs keep an item row even when no matching product, price-table item or order
            // exists; that table's columns are then NULL in the row.
            builder.append(" LEFT JOIN PRODUTO T0 ON T.\"PRODUTO_REFERENCE_CODE\"=T0.\"REFERENCE_CODE\"");
            builder.append(" LEFT JOIN TABELA_PRECO_VALIDADE_ITEM T1 ON T.\"TABELA_PRECO_REFERENCE_CODE\"=T1.\"REFERENCE_CODE\"");
            builder.append(" LEFT JOIN PEDIDO T2 ON T.\"PEDIDO_REFERENTE_CODE\"=T2.\"REFERENCE_CODE\"");
            // The trailing space lets callers append "WHERE ..." or other clauses directly.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected PedidoItem loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads the PEDIDO_ITEM part from offset 0, passing lock through to AbstractDao's
        // loadCurrent.
        PedidoItem entity = loadCurrent(cursor, 0, lock);
        // The related blocks start after this table's 48 columns. For example, if ProdutoDao had
        // 10 columns, the product block would cover offsets 48 to 57 and the price-table block
        // would start at 58.
        int offset = getAllColumns().length;

        // Reads the product from its block of the joined row; the offset then moves past that
        // block by ProdutoDao's column count.
        entity.setProduto(loadCurrentOther(daoSession.getProdutoDao(), cursor, offset));
        offset += daoSession.getProdutoDao().getAllColumns().length;

        // Fills the price-table relation from the T1 block, which starts right after the product
        // columns.
        entity.setTabelaPrecoEntity(loadCurrentOther(daoSession.getTabelaPrecoValidadeItemDao(), cursor, offset));
        offset += daoSession.getTabelaPrecoValidadeItemDao().getAllColumns().length;

        // The order block is last in the SELECT list, so the offset needs no further update.
        entity.setPedido(loadCurrentOther(daoSession.getPedidoDao(), cursor, offset));

        return entity;    
    }

    public PedidoItem loadDeep(Long key) {
        // Throws unless the DAO has exactly one primary-key column, which here is REFERENCE_CODE.
        assertSinglePk();
        // A null key returns null without touching the database.
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends T."REFERENCE_CODE"=? after the trailing space left by getSelectDeep; the key's
        // toString value is bound to that parameter.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row yields null. More than one row throws with the row count. Exactly one row is
            // loaded with lock set to true.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every path, including the null return and the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new PedidoItem objects. */
    public List<PedidoItem> loadAllDeepFromCursor(Cursor cursor) {
        // The list is presized to the row count; the count is also passed to the identity scope
        // below.
        int count = cursor.getCount();
        List<PedidoItem> list = new ArrayList<PedidoItem>(count);
        
        if (cursor.moveToFirst()) {
            // When the DAO has an identity scope, it is locked once for the whole batch and space
            // is reserved for count entries. That is why loadCurrentDeep is called with lock false
            // inside the loop.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally keeps an exception during a row read from leaving the
                // identity scope locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        // An empty cursor gives an empty list, and the identity scope is never locked.
        return list;
    }
    
    /**
     * Same as loadAllDeepFromCursor but closes the cursor whether loading succeeds or throws, so
     * callers must not reuse it.
     */
    protected List<PedidoItem> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<PedidoItem> queryDeep(String where, String... selectionArg) {
        // where is appended directly after the deep SELECT, so it must begin with a clause keyword
        // and refer to item columns through alias T. For example, "WHERE
        // T.\"PEDIDO_REFERENTE_CODE\"=?" with one order key in selectionArg.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
