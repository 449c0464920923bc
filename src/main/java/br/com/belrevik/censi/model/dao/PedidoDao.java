/*
 * Maps Pedido entities to and from the PEDIDO SQLite table for greenDAO, and adds joined "deep"
 * loads that read the related ClienteFilial, Cliente and CondicaoPagamentoDesconto rows in the
 * same query. Four places describe the same 56 columns in the same order: the Properties ordinals,
 * the column list in createTable, the parameter indexes in bindValues and the cursor offsets in
 * both readEntity methods. A change to one must be mirrored in all four. Enum fields pass through
 * per-column converters, dates travel as epoch milliseconds and the Boolean as 1 or 0. Deep loads
 * need a DAO built with a DaoSession.
 */
package br.com.belrevik.censi.model.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import br.com.belrevik.censi.model.Pedido;
import br.com.belrevik.censi.model.base.converters.OperacaoExecucaoPedidoPropertyConverter;
import br.com.belrevik.censi.model.base.converters.ProcedenciaPedidoPropertyConverter;
import br.com.belrevik.censi.model.base.converters.SimNaoPropertyConverter;
import br.com.belrevik.censi.model.base.converters.SituacaoErpPropertyConverter;
import br.com.belrevik.censi.model.base.converters.SituacaoSincronismoPropertyConverter;
import br.com.belrevik.censi.model.base.converters.TipoFretePropertyConverter;
import br.com.belrevik.censi.model.base.converters.TipoPedidoPropertyConverter;
import br.com.belrevik.censi.model.base.converters.TransacaoPedidoPropertyConverter;
import br.com.belrevik.censi.model.enums.EnumOperacaoExecucaoPedido;
import br.com.belrevik.censi.model.enums.EnumProcedenciaPedido;
import br.com.belrevik.censi.model.enums.EnumSimNao;
import br.com.belrevik.censi.model.enums.EnumSituacaoErp;
import br.com.belrevik.censi.model.enums.EnumSituacaoSincronismo;
import br.com.belrevik.censi.model.enums.EnumTipoFrete;
import br.com.belrevik.censi.model.enums.EnumTipoPedido;
import br.com.belrevik.censi.model.enums.EnumTransacao;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.internal.SqlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The key type is String, matching the REFERENCE_CODE text primary key. AbstractDao calls the
 * overridden hooks below for binding, reading and key lookup.
 */
public class PedidoDao extends AbstractDao<Pedido, String> {

    /**
     * The same table name is also written literally in createTable, dropTable and the FROM clause
     * of getSelectDeep, so renaming the table means changing all of them.
     */
    public static final String TABLENAME = "PEDIDO";

    /**
     * Properties of entity Pedido.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives its ordinal, Java type, field name, primary-key flag and column
         * name. The ordinal is the cursor offset used in readEntity, and the ordinal plus one is
         * the parameter index in bindValues. ReferenceCode is the only property flagged as primary
         * key.
         */
        public final static Property ReferenceCode = new Property(0, String.class, "referenceCode", true, "REFERENCE_CODE");
        /**
         * For enum-backed fields the declared Property type is the stored column type, not the
         * enum held by Pedido. It is String here, and Integer for TipoPedido, ProcedenciaPedido
         * and SituacaoErp.
         */
        public final static Property OperacaoExecucao = new Property(1, String.class, "operacaoExecucao", false, "OPERACAO_EXECUCAO");
        public final static Property FecharPedido = new Property(2, String.class, "fecharPedido", false, "FECHAR_PEDIDO");
        public final static Property CodigoEmpresa = new Property(3, Integer.class, "codigoEmpresa", false, "CODIGO_EMPRESA");
        /**
         * Declared as Long while the neighbouring codes are Integer. It is bound with bindLong and
         * read with getLong, so its full 64-bit range round-trips.
         */
        public final static Property CodigoFilial = new Property(4, Long.class, "codigoFilial", false, "CODIGO_FILIAL");
        public final static Property NumeroPedido = new Property(5, Integer.class, "numeroPedido", false, "NUMERO_PEDIDO");
        public final static Property TipoPedido = new Property(6, Integer.class, "tipoPedido", false, "TIPO_PEDIDO");
        public final static Property ProcedenciaPedido = new Property(7, Integer.class, "procedenciaPedido", false, "PROCEDENCIA_PEDIDO");
        public final static Property Transacao = new Property(8, String.class, "transacao", false, "TRANSACAO");
        /**
         * Date properties live in INTEGER columns that hold milliseconds since the epoch, as
         * produced by Date.getTime() in bindValues.
         */
        public final static Property DataEmissao = new Property(9, java.util.Date.class, "dataEmissao", false, "DATA_EMISSAO");
        public final static Property HoraEmissao = new Property(10, Integer.class, "horaEmissao", false, "HORA_EMISSAO");
        public final static Property DataPrevisao = new Property(11, java.util.Date.class, "dataPrevisao", false, "DATA_PREVISAO");
        public final static Property HoraPrevisao = new Property(12, Integer.class, "horaPrevisao", false, "HORA_PREVISAO");
        public final static Property Observacao = new Property(13, String.class, "observacao", false, "OBSERVACAO");
        /**
         * The only property with a primitive Java type. This matches the NOT NULL column and the
         * way CODIGO_CLIENTE is bound and read without any null check.
         */
        public final static Property CodigoCliente = new Property(14, long.class, "codigoCliente", false, "CODIGO_CLIENTE");
        public final static Property CpfCnpj = new Property(15, String.class, "cpfCnpj", false, "CPF_CNPJ");
        public final static Property Categoria = new Property(16, String.class, "categoria", false, "CATEGORIA");
        public final static Property NumeroPedidoCliente = new Property(17, String.class, "numeroPedidoCliente", false, "NUMERO_PEDIDO_CLIENTE");
        public final static Property CodigoRepresentante = new Property(18, Integer.class, "codigoRepresentante", false, "CODIGO_REPRESENTANTE");
        public final static Property CodigoCondicaoPagamento = new Property(19, String.class, "codigoCondicaoPagamento", false, "CODIGO_CONDICAO_PAGAMENTO");
        public final static Property PagamentoAntecipado = new Property(20, String.class, "pagamentoAntecipado", false, "PAGAMENTO_ANTECIPADO");
        public final static Property TipoPagamento = new Property(21, Integer.class, "tipoPagamento", false, "TIPO_PAGAMENTO");
        public final static Property TipoFrete = new Property(22, String.class, "tipoFrete", false, "TIPO_FRETE");
        public final static Property DescontoArredontamento = new Property(23, Double.class, "descontoArredontamento", false, "DESCONTO_ARREDONTAMENTO");
        public final static Property PercentualDesconto1 = new Property(24, Double.class, "percentualDesconto1", false, "PERCENTUAL_DESCONTO1");
        public final static Property PercentualDesconto2 = new Property(25, Double.class, "percentualDesconto2", false, "PERCENTUAL_DESCONTO2");
        public final static Property PercentualDesconto3 = new Property(26, Double.class, "percentualDesconto3", false, "PERCENTUAL_DESCONTO3");
        public final static Property PercentualDesconto4 = new Property(27, Double.class, "percentualDesconto4", false, "PERCENTUAL_DESCONTO4");
        public final static Property PercentualDesconto5 = new Property(28, Double.class, "percentualDesconto5", false, "PERCENTUAL_DESCONTO5");
        public final static Property DescontoZonaFranca = new Property(29, Double.class, "descontoZonaFranca", false, "DESCONTO_ZONA_FRANCA");
        public final static Property CreditoCliente = new Property(30, Double.class, "creditoCliente", false, "CREDITO_CLIENTE");
        public final static Property ParcelaAntecipada = new Property(31, String.class, "parcelaAntecipada", false, "PARCELA_ANTECIPADA");
        public final static Property CodigoVendedor = new Property(32, Integer.class, "codigoVendedor", false, "CODIGO_VENDEDOR");
        public final static Property FaturamentoParcial = new Property(33, String.class, "faturamentoParcial", false, "FATURAMENTO_PARCIAL");
        public final static Property CodigoTabelaPreco = new Property(34, String.class, "codigoTabelaPreco", false, "CODIGO_TABELA_PRECO");
        public final static Property DataAgendamentoEntrega = new Property(35, java.util.Date.class, "dataAgendamentoEntrega", false, "DATA_AGENDAMENTO_ENTREGA");
        public final static Property DataLimiteEnvio = new Property(36, java.util.Date.class, "dataLimiteEnvio", false, "DATA_LIMITE_ENVIO");
        public final static Property DataEnvio = new Property(37, java.util.Date.class, "dataEnvio", false, "DATA_ENVIO");
        public final static Property GradeCompleta = new Property(38, String.class, "gradeCompleta", false, "GRADE_COMPLETA");
        public final static Property SituacaoPedido = new Property(39, Integer.class, "situacaoPedido", false, "SITUACAO_PEDIDO");
        public final static Property SituacaoSincronismo = new Property(40, String.class, "situacaoSincronismo", false, "SITUACAO_SINCRONISMO");
        public final static Property Faturar = new Property(41, Integer.class, "faturar", false, "FATURAR");
        public final static Property SituacaoErp = new Property(42, Integer.class, "situacaoErp", false, "SITUACAO_ERP");
        public final static Property Recibo = new Property(43, String.class, "recibo", false, "RECIBO");
        public final static Property ValorLiquido = new Property(44, Double.class, "valorLiquido", false, "VALOR_LIQUIDO");
        public final static Property IcmsTotal = new Property(45, Double.class, "icmsTotal", false, "ICMS_TOTAL");
        public final static Property IpiTotal = new Property(46, Double.class, "ipiTotal", false, "IPI_TOTAL");
        public final static Property IcmsSubstituidoTotal = new Property(47, Double.class, "icmsSubstituidoTotal", false, "ICMS_SUBSTITUIDO_TOTAL");
        public final static Property PercentualComissao = new Property(48, Double.class, "percentualComissao", false, "PERCENTUAL_COMISSAO");
        public final static Property ValorComissao = new Property(49, Double.class, "valorComissao", false, "VALOR_COMISSAO");
        public final static Property ValorBruto = new Property(50, Double.class, "valorBruto", false, "VALOR_BRUTO");
        public final static Property PedidoBloqueado = new Property(51, String.class, "pedidoBloqueado", false, "PEDIDO_BLOQUEADO");
        /**
         * The only Boolean property. It is stored in an INTEGER column as 1 for true and 0 for
         * false.
         */
        public final static Property EnvioEmailCliente = new Property(52, Boolean.class, "envioEmailCliente", false, "ENVIO_EMAIL_CLIENTE");
        public final static Property ClienteReferenceCode = new Property(53, String.class, "clienteReferenceCode", false, "CLIENTE_REFERENCE_CODE");
        public final static Property ClienteFilialReferenceCode = new Property(54, String.class, "clienteFilialReferenceCode", false, "CLIENTE_FILIAL_REFERENCE_CODE");
        /**
         * The three reference-code properties at ordinals 53 to 55 are the join columns that
         * getSelectDeep matches against the REFERENCE_CODE of ClienteFilial, Cliente and
         * CondicaoPagamentoDesconto.
         */
        public final static Property CondicaoPagamentoDescontoReferenceCode = new Property(55, String.class, "condicaoPagamentoDescontoReferenceCode", false, "CONDICAO_PAGAMENTO_DESCONTO_REFERENCE_CODE");
    }

    /**
     * There is one converter instance per enum-backed column. bindValues uses it to produce the
     * stored value, and both readEntity methods use it to rebuild the enum from the cursor.
     */
    private final OperacaoExecucaoPedidoPropertyConverter operacaoExecucaoConverter = new OperacaoExecucaoPedidoPropertyConverter();
    /**
     * The SimNao converter type gets a separate instance for each of its six columns. The bind and
     * both reads of a given column always go through that column's own field.
     */
    private final SimNaoPropertyConverter fecharPedidoConverter = new SimNaoPropertyConverter();
    private final TipoPedidoPropertyConverter tipoPedidoConverter = new TipoPedidoPropertyConverter();
    private final ProcedenciaPedidoPropertyConverter procedenciaPedidoConverter = new ProcedenciaPedidoPropertyConverter();
    private final TransacaoPedidoPropertyConverter transacaoConverter = new TransacaoPedidoPropertyConverter();
    private final SimNaoPropertyConverter pagamentoAntecipadoConverter = new SimNaoPropertyConverter();
    private final TipoFretePropertyConverter tipoFreteConverter = new TipoFretePropertyConverter();
    private final SimNaoPropertyConverter parcelaAntecipadaConverter = new SimNaoPropertyConverter();
    private final SimNaoPropertyConverter faturamentoParcialConverter = new SimNaoPropertyConverter();
    private final SimNaoPropertyConverter gradeCompletaConverter = new SimNaoPropertyConverter();
    private final SituacaoSincronismoPropertyConverter situacaoSincronismoConverter = new SituacaoSincronismoPropertyConverter();
    /**
     * Unlike most converters here, this one and the TipoPedido and ProcedenciaPedido converters
     * yield numbers. They are bound with bindLong and read back with getInt before conversion.
     */
    private final SituacaoErpPropertyConverter situacaoErpConverter = new SituacaoErpPropertyConverter();
    private final SimNaoPropertyConverter pedidoBloqueadoConverter = new SimNaoPropertyConverter();

    /**
     * Only the two-argument constructor sets this field. attachEntity hands it to each entity, and
     * the deep-load methods use it to reach the related DAOs. With the one-argument constructor it
     * stays null.
     */
    private DaoSession daoSession;

    /**
     * Caches the SELECT ... LEFT JOIN prefix for deep queries. It stays null until the first
     * getSelectDeep call builds it.
     */
    private String selectDeep;

    /**
     * Builds a DAO without a session. Plain AbstractDao operations still work, but getSelectDeep
     * and loadCurrentDeep dereference daoSession, so deep loads require the other constructor.
     */
    public PedidoDao(DaoConfig config) {
        super(config);
    }

    /**
     * Keeps its own reference to the session, besides passing it to the base class, because
     * attachEntity and the deep-load helpers need it directly.
     */
    public PedidoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "PEDIDO" (...).
        // Running it against an existing table then does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column types follow the Java types. TEXT holds strings and string-converted enums.
        // INTEGER holds ints, longs, dates, the Boolean and the number-converted enums
        // (TIPO_PEDIDO, PROCEDENCIA_PEDIDO, SITUACAO_ERP). REAL holds doubles. Only REFERENCE_CODE
        // and CODIGO_CLIENTE are declared NOT NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"PEDIDO\" (" +
                "\"REFERENCE_CODE\" TEXT PRIMARY KEY NOT NULL ," + // 0: referenceCode
                "\"OPERACAO_EXECUCAO\" TEXT," + // 1: operacaoExecucao
                "\"FECHAR_PEDIDO\" TEXT," + // 2: fecharPedido
                "\"CODIGO_EMPRESA\" INTEGER," + // 3: codigoEmpresa
                "\"CODIGO_FILIAL\" INTEGER," + // 4: codigoFilial
                "\"NUMERO_PEDIDO\" INTEGER," + // 5: numeroPedido
                "\"TIPO_PEDIDO\" INTEGER," + // 6: tipoPedido
                "\"PROCEDENCIA_PEDIDO\" INTEGER," + // 7: procedenciaPedido
                "\"TRANSACAO\" TEXT," + // 8: transacao
                "\"DATA_EMISSAO\" INTEGER," + // 9: dataEmissao
                "\"HORA_EMISSAO\" INTEGER," + // 10: horaEmissao
                "\"DATA_PREVISAO\" INTEGER," + // 11: dataPrevisao
                "\"HORA_PREVISAO\" INTEGER," + // 12: horaPrevisao
                "\"OBSERVACAO\" TEXT," + // 13: observacao
                "\"CODIGO_CLIENTE\" INTEGER NOT NULL ," + // 14: codigoCliente
                "\"CPF_CNPJ\" TEXT," + // 15: cpfCnpj
                "\"CATEGORIA\" TEXT," + // 16: categoria
                "\"NUMERO_PEDIDO_CLIENTE\" TEXT," + // 17: numeroPedidoCliente
                "\"CODIGO_REPRESENTANTE\" INTEGER," + // 18: codigoRepresentante
                "\"CODIGO_CONDICAO_PAGAMENTO\" TEXT," + // 19: codigoCondicaoPagamento
                "\"PAGAMENTO_ANTECIPADO\" TEXT," + // 20: pagamentoAntecipado
                "\"TIPO_PAGAMENTO\" INTEGER," + // 21: tipoPagamento
                "\"TIPO_FRETE\" TEXT," + // 22: tipoFrete
                "\"DESCONTO_ARREDONTAMENTO\" REAL," + // 23: descontoArredontamento
                "\"PERCENTUAL_DESCONTO1\" REAL," + // 24: percentualDesconto1
                "\"PERCENTUAL_DESCONTO2\" REAL," + // 25: percentualDesconto2
                "\"PERCENTUAL_DESCONTO3\" REAL," + // 26: percentualDesconto3
                "\"PERCENTUAL_DESCONTO4\" REAL," + // 27: percentualDesconto4
                "\"PERCENTUAL_DESCONTO5\" REAL," + // 28: percentualDesconto5
                "\"DESCONTO_ZONA_FRANCA\" REAL," + // 29: descontoZonaFranca
                "\"CREDITO_CLIENTE\" REAL," + // 30: creditoCliente
                "\"PARCELA_ANTECIPADA\" TEXT," + // 31: parcelaAntecipada
                "\"CODIGO_VENDEDOR\" INTEGER," + // 32: codigoVendedor
                "\"FATURAMENTO_PARCIAL\" TEXT," + // 33: faturamentoParcial
                "\"CODIGO_TABELA_PRECO\" TEXT," + // 34: codigoTabelaPreco
                "\"DATA_AGENDAMENTO_ENTREGA\" INTEGER," + // 35: dataAgendamentoEntrega
                "\"DATA_LIMITE_ENVIO\" INTEGER," + // 36: dataLimiteEnvio
                "\"DATA_ENVIO\" INTEGER," + // 37: dataEnvio
                "\"GRADE_COMPLETA\" TEXT," + // 38: gradeCompleta
                "\"SITUACAO_PEDIDO\" INTEGER," + // 39: situacaoPedido
                "\"SITUACAO_SINCRONISMO\" TEXT," + // 40: situacaoSincronismo
                "\"FATURAR\" INTEGER," + // 41: faturar
                "\"SITUACAO_ERP\" INTEGER," + // 42: situacaoErp
                "\"RECIBO\" TEXT," + // 43: recibo
                "\"VALOR_LIQUIDO\" REAL," + // 44: valorLiquido
                "\"ICMS_TOTAL\" REAL," + // 45: icmsTotal
                "\"IPI_TOTAL\" REAL," + // 46: ipiTotal
                "\"ICMS_SUBSTITUIDO_TOTAL\" REAL," + // 47: icmsSubstituidoTotal
                "\"PERCENTUAL_COMISSAO\" REAL," + // 48: percentualComissao
                "\"VALOR_COMISSAO\" REAL," + // 49: valorComissao
                "\"VALOR_BRUTO\" REAL," + // 50: valorBruto
                "\"PEDIDO_BLOQUEADO\" TEXT," + // 51: pedidoBloqueado
                "\"ENVIO_EMAIL_CLIENTE\" INTEGER," + // 52: envioEmailCliente
                "\"CLIENTE_REFERENCE_CODE\" TEXT," + // 53: clienteReferenceCode
                "\"CLIENTE_FILIAL_REFERENCE_CODE\" TEXT," + // 54: clienteFilialReferenceCode
                "\"CONDICAO_PAGAMENTO_DESCONTO_REFERENCE_CODE\" TEXT);"); // 55: condicaoPagamentoDescontoReferenceCode
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes SQLite report an error
        // through execSQL.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PEDIDO\"";
        db.execSQL(sql);
    }

    /**
     * Fills a prepared insert or update statement from the entity. Each bind index is the property
     * ordinal plus one, because SQLite parameters are one-based while cursor offsets are
     * zero-based.
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Pedido entity) {
        // The statement may be reused across entities. Clearing it first resets every parameter to
        // NULL, so each null field below can simply be skipped and is stored as NULL rather than
        // keeping the previous entity's value.
        stmt.clearBindings();

        String referenceCode = entity.getReferenceCode();
        if (referenceCode != null) {
            // A null reference code leaves parameter 1 NULL, which the NOT NULL primary-key
            // constraint rejects on insert.
            stmt.bindString(1, referenceCode);
        }

        // Enums are never bound directly; each passes through its converter. Here the converted
        // value is a string bound with bindString.
        EnumOperacaoExecucaoPedido operacaoExecucao = entity.getOperacaoExecucao();
        if (operacaoExecucao != null) {
            stmt.bindString(2, operacaoExecucaoConverter.convertToDatabaseValue(operacaoExecucao));
        }

        EnumSimNao fecharPedido = entity.getFecharPedido();
        if (fecharPedido != null) {
            stmt.bindString(3, fecharPedidoConverter.convertToDatabaseValue(fecharPedido));
        }

        Integer codigoEmpresa = entity.getCodigoEmpresa();
        if (codigoEmpresa != null) {
            stmt.bindLong(4, codigoEmpresa);
        }

        Long codigoFilial = entity.getCodigoFilial();
        if (codigoFilial != null) {
            // The Long is bound unchanged. The Integer fields above and below are widened to long
            // for bindLong and read back with getInt.
            stmt.bindLong(5, codigoFilial);
        }

        Integer numeroPedido = entity.getNumeroPedido();
        if (numeroPedido != null) {
            stmt.bindLong(6, numeroPedido);
        }

        EnumTipoPedido tipoPedido = entity.getTipoPedido();
        if (tipoPedido != null) {
            // The TipoPedido converter yields a number, so it is bound with bindLong into the
            // INTEGER column rather than as text.
            stmt.bindLong(7, tipoPedidoConverter.convertToDatabaseValue(tipoPedido));
        }

        EnumProcedenciaPedido procedenciaPedido = entity.getProcedenciaPedido();
        if (procedenciaPedido != null) {
            stmt.bindLong(8, procedenciaPedidoConverter.convertToDatabaseValue(procedenciaPedido));
        }

        EnumTransacao transacao = entity.getTransacao();
        if (transacao != null) {
            stmt.bindString(9, transacaoConverter.convertToDatabaseValue(transacao));
        }

        java.util.Date dataEmissao = entity.getDataEmissao();
        if (dataEmissao != null) {
            // Dates are bound as their millisecond value. For example, a Date one second after the
            // epoch is stored as 1000, and readEntity rebuilds it with new Date(1000).
            stmt.bindLong(10, dataEmissao.getTime());
        }

        Integer horaEmissao = entity.getHoraEmissao();
        if (horaEmissao != null) {
            stmt.bindLong(11, horaEmissao);
        }

        java.util.Date dataPrevisao = entity.getDataPrevisao();
        if (dataPrevisao != null) {
            stmt.bindLong(12, dataPrevisao.getTime());
        }

        Integer horaPrevisao = entity.getHoraPrevisao();
        if (horaPrevisao != null) {
            stmt.bindLong(13, horaPrevisao);
        }

        String observacao = entity.getObservacao();
        if (observacao != null) {
            stmt.bindString(14, observacao);
        }
        // Bound unconditionally with no null check. This matches the primitive long property and
        // guarantees the NOT NULL column always gets a value.
        stmt.bindLong(15, entity.getCodigoCliente());

        String cpfCnpj = entity.getCpfCnpj();
        if (cpfCnpj != null) {
            stmt.bindString(16, cpfCnpj);
        }

        String categoria = entity.getCategoria();
        if (categoria != null) {
            stmt.bindString(17, categoria);
        }

        String numeroPedidoCliente = entity.getNumeroPedidoCliente();
        if (numeroPedidoCliente != null) {
            stmt.bindString(18, numeroPedidoCliente);
        }

        Integer codigoRepresentante = entity.getCodigoRepresentante();
        if (codigoRepresentante != null) {
            stmt.bindLong(19, codigoRepresentante);
        }

        String codigoCondicaoPagamento = entity.getCodigoCondicaoPagamento();
        if (codigoCondicaoPagamento != null) {
            stmt.bindString(20, codigoCondicaoPagamento);
        }

        EnumSimNao pagamentoAntecipado = entity.getPagamentoAntecipado();
        if (pagamentoAntecipado != null) {
            stmt.bindString(21, pagamentoAntecipadoConverter.convertToDatabaseValue(pagamentoAntecipado));
        }

        Integer tipoPagamento = entity.getTipoPagamento();
        if (tipoPagamento != null) {
            stmt.bindLong(22, tipoPagamento);
        }

        EnumTipoFrete tipoFrete = entity.getTipoFrete();
        if (tipoFrete != null) {
            stmt.bindString(23, tipoFreteConverter.convertToDatabaseValue(tipoFrete));
        }

        Double descontoArredontamento = entity.getDescontoArredontamento();
        if (descontoArredontamento != null) {
            // Double fields are bound with bindDouble into REAL columns and come back through
            // getDouble.
            stmt.bindDouble(24, descontoArredontamento);
        }

        Double percentualDesconto1 = entity.getPercentualDesconto1();
        if (percentualDesconto1 != null) {
            stmt.bindDouble(25, percentualDesconto1);
        }

        Double percentualDesconto2 = entity.getPercentualDesconto2();
        if (percentualDesconto2 != null) {
            stmt.bindDouble(26, percentualDesconto2);
        }

        Double percentualDesconto3 = entity.getPercentualDesconto3();
        if (percentualDesconto3 != null) {
            stmt.bindDouble(27, percentualDesconto3);
        }

        Double percentualDesconto4 = entity.getPercentualDesconto4();
        if (percentualDesconto4 != null) {
            stmt.bindDouble(28, percentualDesconto4);
        }

        Double percentualDesconto5 = entity.getPercentualDesconto5();
        if (percentualDesconto5 != null) {
            stmt.bindDouble(29, percentualDesconto5);
        }

        Double descontoZonaFranca = entity.getDescontoZonaFranca();
        if (descontoZonaFranca != null) {
            stmt.bindDouble(30, descontoZonaFranca);
        }

        Double creditoCliente = entity.getCreditoCliente();
        if (creditoCliente != null) {
            stmt.bindDouble(31, creditoCliente);
        }

        EnumSimNao parcelaAntecipada = entity.getParcelaAntecipada();
        if (parcelaAntecipada != null) {
            stmt.bindString(32, parcelaAntecipadaConverter.convertToDatabaseValue(parcelaAntecipada));
        }

        Integer codigoVendedor = entity.getCodigoVendedor();
        if (codigoVendedor != null) {
            stmt.bindLong(33, codigoVendedor);
        }

        EnumSimNao faturamentoParcial = entity.getFaturamentoParcial();
        if (faturamentoParcial != null) {
            stmt.bindString(34, faturamentoParcialConverter.convertToDatabaseValue(faturamentoParcial));
        }

        String codigoTabelaPreco = entity.getCodigoTabelaPreco();
        if (codigoTabelaPreco != null) {
            stmt.bindString(35, codigoTabelaPreco);
        }

        java.util.Date dataAgendamentoEntrega = entity.getDataAgendamentoEntrega();
        if (dataAgendamentoEntrega != null) {
            stmt.bindLong(36, dataAgendamentoEntrega.getTime());
        }

        java.util.Date dataLimiteEnvio = entity.getDataLimiteEnvio();
        if (dataLimiteEnvio != null) {
            stmt.bindLong(37, dataLimiteEnvio.getTime());
        }

        java.util.Date dataEnvio = entity.getDataEnvio();
        if (dataEnvio != null) {
            stmt.bindLong(38, dataEnvio.getTime());
        }

        EnumSimNao gradeCompleta = entity.getGradeCompleta();
        if (gradeCompleta != null) {
            stmt.bindString(39, gradeCompletaConverter.convertToDatabaseValue(gradeCompleta));
        }

        Integer situacaoPedido = entity.getSituacaoPedido();
        if (situacaoPedido != null) {
            stmt.bindLong(40, situacaoPedido);
        }

        EnumSituacaoSincronismo situacaoSincronismo = entity.getSituacaoSincronismo();
        if (situacaoSincronismo != null) {
            stmt.bindString(41, situacaoSincronismoConverter.convertToDatabaseValue(situacaoSincronismo));
        }

        Integer faturar = entity.getFaturar();
        if (faturar != null) {
            stmt.bindLong(42, faturar);
        }

        EnumSituacaoErp situacaoErp = entity.getSituacaoErp();
        if (situacaoErp != null) {
            // SITUACAO_ERP is one of the three number-converted enums and is bound with bindLong.
            stmt.bindLong(43, situacaoErpConverter.convertToDatabaseValue(situacaoErp));
        }

        String recibo = entity.getRecibo();
        if (recibo != null) {
            stmt.bindString(44, recibo);
        }

        Double valorLiquido = entity.getValorLiquido();
        if (valorLiquido != null) {
            stmt.bindDouble(45, valorLiquido);
        }

        Double icmsTotal = entity.getIcmsTotal();
        if (icmsTotal != null) {
            stmt.bindDouble(46, icmsTotal);
        }

        Double ipiTotal = entity.getIpiTotal();
        if (ipiTotal != null) {
            stmt.bindDouble(47, ipiTotal);
        }

        Double icmsSubstituidoTotal = entity.getIcmsSubstituidoTotal();
        if (icmsSubstituidoTotal != null) {
            stmt.bindDouble(48, icmsSubstituidoTotal);
        }

        Double percentualComissao = entity.getPercentualComissao();
        if (percentualComissao != null) {
            stmt.bindDouble(49, percentualComissao);
        }

        Double valorComissao = entity.getValorComissao();
        if (valorComissao != null) {
            stmt.bindDouble(50, valorComissao);
        }

        Double valorBruto = entity.getValorBruto();
        if (valorBruto != null) {
            stmt.bindDouble(51, valorBruto);
        }

        EnumSimNao pedidoBloqueado = entity.getPedidoBloqueado();
        if (pedidoBloqueado != null) {
            stmt.bindString(52, pedidoBloqueadoConverter.convertToDatabaseValue(pedidoBloqueado));
        }

        Boolean envioEmailCliente = entity.getEnvioEmailCliente();
        if (envioEmailCliente != null) {
            // The Boolean becomes 1 or 0. readEntity turns it back with getShort != 0, so any
            // nonzero stored value reads as true.
            stmt.bindLong(53, envioEmailCliente ? 1L : 0L);
        }

        String clienteReferenceCode = entity.getClienteReferenceCode();
        if (clienteReferenceCode != null) {
            stmt.bindString(54, clienteReferenceCode);
        }

        String clienteFilialReferenceCode = entity.getClienteFilialReferenceCode();
        if (clienteFilialReferenceCode != null) {
            stmt.bindString(55, clienteFilialReferenceCode);
        }

        String condicaoPagamentoDescontoReferenceCode = entity.getCondicaoPagamentoDescontoReferenceCode();
        if (condicaoPagamentoDescontoReferenceCode != null) {
            stmt.bindString(56, condicaoPagamentoDescontoReferenceCode);
        }
    }

    /**
     * After the base class attaches the entity, the entity receives this DAO's session. That
     * session is null when the one-argument constructor was used.
     */
    @Override
    protected void attachEntity(Pedido entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of the entity's block, so offset + 0 reads REFERENCE_CODE. A
        // NULL there yields a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    /**
     * Builds a new Pedido from 56 consecutive columns starting at offset. The offset lets the same
     * reader work when Pedido's columns sit inside a wider joined row.
     */
    @Override
    public Pedido readEntity(Cursor cursor, int offset) {
        // Every nullable column is checked with isNull before reading, because the primitive
        // Cursor getters cannot report SQL NULL; reading them directly would blur NULL and stored
        // values. The arguments are positional, so their order must match the Pedido constructor's
        // parameters as well as the column order.
        Pedido entity = new Pedido(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // referenceCode
                cursor.isNull(offset + 1) ? null : operacaoExecucaoConverter.convertToEntityProperty(cursor.getString(offset + 1)), // operacaoExecucao
                cursor.isNull(offset + 2) ? null : fecharPedidoConverter.convertToEntityProperty(cursor.getString(offset + 2)), // fecharPedido
                cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // codigoEmpresa
                cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // codigoFilial
                cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5), // numeroPedido
                cursor.isNull(offset + 6) ? null : tipoPedidoConverter.convertToEntityProperty(cursor.getInt(offset + 6)), // tipoPedido
                cursor.isNull(offset + 7) ? null : procedenciaPedidoConverter.convertToEntityProperty(cursor.getInt(offset + 7)), // procedenciaPedido
                cursor.isNull(offset + 8) ? null : transacaoConverter.convertToEntityProperty(cursor.getString(offset + 8)), // transacao
                cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)), // dataEmissao
                cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10), // horaEmissao
                cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)), // dataPrevisao
                cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12), // horaPrevisao
                cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // observacao
                cursor.getLong(offset + 14), // codigoCliente
                cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // cpfCnpj
                cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // categoria
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // numeroPedidoCliente
                cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // codigoRepresentante
                cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // codigoCondicaoPagamento
                cursor.isNull(offset + 20) ? null : pagamentoAntecipadoConverter.convertToEntityProperty(cursor.getString(offset + 20)), // pagamentoAntecipado
                cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // tipoPagamento
                cursor.isNull(offset + 22) ? null : tipoFreteConverter.convertToEntityProperty(cursor.getString(offset + 22)), // tipoFrete
                cursor.isNull(offset + 23) ? null : cursor.getDouble(offset + 23), // descontoArredontamento
                cursor.isNull(offset + 24) ? null : cursor.getDouble(offset + 24), // percentualDesconto1
                cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25), // percentualDesconto2
                cursor.isNull(offset + 26) ? null : cursor.getDouble(offset + 26), // percentualDesconto3
                cursor.isNull(offset + 27) ? null : cursor.getDouble(offset + 27), // percentualDesconto4
                cursor.isNull(offset + 28) ? null : cursor.getDouble(offset + 28), // percentualDesconto5
                cursor.isNull(offset + 29) ? null : cursor.getDouble(offset + 29), // descontoZonaFranca
                cursor.isNull(offset + 30) ? null : cursor.getDouble(offset + 30), // creditoCliente
                cursor.isNull(offset + 31) ? null : parcelaAntecipadaConverter.convertToEntityProperty(cursor.getString(offset + 31)), // parcelaAntecipada
                cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32), // codigoVendedor
                cursor.isNull(offset + 33) ? null : faturamentoParcialConverter.convertToEntityProperty(cursor.getString(offset + 33)), // faturamentoParcial
                cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34), // codigoTabelaPreco
                cursor.isNull(offset + 35) ? null : new java.util.Date(cursor.getLong(offset + 35)), // dataAgendamentoEntrega
                cursor.isNull(offset + 36) ? null : new java.util.Date(cursor.getLong(offset + 36)), // dataLimiteEnvio
                cursor.isNull(offset + 37) ? null : new java.util.Date(cursor.getLong(offset + 37)), // dataEnvio
                cursor.isNull(offset + 38) ? null : gradeCompletaConverter.convertToEntityProperty(cursor.getString(offset + 38)), // gradeCompleta
                cursor.isNull(offset + 39) ? null : cursor.getInt(offset + 39), // situacaoPedido
                cursor.isNull(offset + 40) ? null : situacaoSincronismoConverter.convertToEntityProperty(cursor.getString(offset + 40)), // situacaoSincronismo
                cursor.isNull(offset + 41) ? null : cursor.getInt(offset + 41), // faturar
                cursor.isNull(offset + 42) ? null : situacaoErpConverter.convertToEntityProperty(cursor.getInt(offset + 42)), // situacaoErp
                cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // recibo
                cursor.isNull(offset + 44) ? null : cursor.getDouble(offset + 44), // valorLiquido
                cursor.isNull(offset + 45) ? null : cursor.getDouble(offset + 45), // icmsTotal
                cursor.isNull(offset + 46) ? null : cursor.getDouble(offset + 46), // ipiTotal
                cursor.isNull(offset + 47) ? null : cursor.getDouble(offset + 47), // icmsSubstituidoTotal
                cursor.isNull(offset + 48) ? null : cursor.getDouble(offset + 48), // percentualComissao
                cursor.isNull(offset + 49) ? null : cursor.getDouble(offset + 49), // valorComissao
                cursor.isNull(offset + 50) ? null : cursor.getDouble(offset + 50), // valorBruto
                cursor.isNull(offset + 51) ? null : pedidoBloqueadoConverter.convertToEntityProperty(cursor.getString(offset + 51)), // pedidoBloqueado
                cursor.isNull(offset + 52) ? null : cursor.getShort(offset + 52) != 0, // envioEmailCliente
                cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53), // clienteReferenceCode
                cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54), // clienteFilialReferenceCode
                cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55) // condicaoPagamentoDescontoReferenceCode
        );
        return entity;
    }

    /**
     * Refreshes an existing Pedido in place, using the same column-to-field mapping as the
     * constructor-based readEntity above. When columns are added or reordered, both methods must
     * change identically.
     */
    @Override
    public void readEntity(Cursor cursor, Pedido entity, int offset) {
        entity.setReferenceCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setOperacaoExecucao(cursor.isNull(offset + 1) ? null : operacaoExecucaoConverter.convertToEntityProperty(cursor.getString(offset + 1)));
        entity.setFecharPedido(cursor.isNull(offset + 2) ? null : fecharPedidoConverter.convertToEntityProperty(cursor.getString(offset + 2)));
        entity.setCodigoEmpresa(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setCodigoFilial(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setNumeroPedido(cursor.isNull(offset + 5) ? null : cursor.getInt(offset + 5));
        entity.setTipoPedido(cursor.isNull(offset + 6) ? null : tipoPedidoConverter.convertToEntityProperty(cursor.getInt(offset + 6)));
        entity.setProcedenciaPedido(cursor.isNull(offset + 7) ? null : procedenciaPedidoConverter.convertToEntityProperty(cursor.getInt(offset + 7)));
        entity.setTransacao(cursor.isNull(offset + 8) ? null : transacaoConverter.convertToEntityProperty(cursor.getString(offset + 8)));
        entity.setDataEmissao(cursor.isNull(offset + 9) ? null : new java.util.Date(cursor.getLong(offset + 9)));
        entity.setHoraEmissao(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
        entity.setDataPrevisao(cursor.isNull(offset + 11) ? null : new java.util.Date(cursor.getLong(offset + 11)));
        entity.setHoraPrevisao(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
        entity.setObservacao(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        // Read without an isNull check, relying on the NOT NULL constraint on CODIGO_CLIENTE.
        entity.setCodigoCliente(cursor.getLong(offset + 14));
        entity.setCpfCnpj(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setCategoria(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setNumeroPedidoCliente(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setCodigoRepresentante(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setCodigoCondicaoPagamento(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setPagamentoAntecipado(cursor.isNull(offset + 20) ? null : pagamentoAntecipadoConverter.convertToEntityProperty(cursor.getString(offset + 20)));
        entity.setTipoPagamento(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setTipoFrete(cursor.isNull(offset + 22) ? null : tipoFreteConverter.convertToEntityProperty(cursor.getString(offset + 22)));
        entity.setDescontoArredontamento(cursor.isNull(offset + 23) ? null : cursor.getDouble(offset + 23));
        entity.setPercentualDesconto1(cursor.isNull(offset + 24) ? null : cursor.getDouble(offset + 24));
        entity.setPercentualDesconto2(cursor.isNull(offset + 25) ? null : cursor.getDouble(offset + 25));
        entity.setPercentualDesconto3(cursor.isNull(offset + 26) ? null : cursor.getDouble(offset + 26));
        entity.setPercentualDesconto4(cursor.isNull(offset + 27) ? null : cursor.getDouble(offset + 27));
        entity.setPercentualDesconto5(cursor.isNull(offset + 28) ? null : cursor.getDouble(offset + 28));
        entity.setDescontoZonaFranca(cursor.isNull(offset + 29) ? null : cursor.getDouble(offset + 29));
        entity.setCreditoCliente(cursor.isNull(offset + 30) ? null : cursor.getDouble(offset + 30));
        entity.setParcelaAntecipada(cursor.isNull(offset + 31) ? null : parcelaAntecipadaConverter.convertToEntityProperty(cursor.getString(offset + 31)));
        entity.setCodigoVendedor(cursor.isNull(offset + 32) ? null : cursor.getInt(offset + 32));
        entity.setFaturamentoParcial(cursor.isNull(offset + 33) ? null : faturamentoParcialConverter.convertToEntityProperty(cursor.getString(offset + 33)));
        entity.setCodigoTabelaPreco(cursor.isNull(offset + 34) ? null : cursor.getString(offset + 34));
        entity.setDataAgendamentoEntrega(cursor.isNull(offset + 35) ? null : new java.util.Date(cursor.getLong(offset + 35)));
        entity.setDataLimiteEnvio(cursor.isNull(offset + 36) ? null : new java.util.Date(cursor.getLong(offset + 36)));
        entity.setDataEnvio(cursor.isNull(offset + 37) ? null : new java.util.Date(cursor.getLong(offset + 37)));
        entity.setGradeCompleta(cursor.isNull(offset + 38) ? null : gradeCompletaConverter.convertToEntityProperty(cursor.getString(offset + 38)));
        entity.setSituacaoPedido(cursor.isNull(offset + 39) ? null : cursor.getInt(offset + 39));
        entity.setSituacaoSincronismo(cursor.isNull(offset + 40) ? null : situacaoSincronismoConverter.convertToEntityProperty(cursor.getString(offset + 40)));
        entity.setFaturar(cursor.isNull(offset + 41) ? null : cursor.getInt(offset + 41));
        entity.setSituacaoErp(cursor.isNull(offset + 42) ? null : situacaoErpConverter.convertToEntityProperty(cursor.getInt(offset + 42)));
        entity.setRecibo(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setValorLiquido(cursor.isNull(offset + 44) ? null : cursor.getDouble(offset + 44));
        entity.setIcmsTotal(cursor.isNull(offset + 45) ? null : cursor.getDouble(offset + 45));
        entity.setIpiTotal(cursor.isNull(offset + 46) ? null : cursor.getDouble(offset + 46));
        entity.setIcmsSubstituidoTotal(cursor.isNull(offset + 47) ? null : cursor.getDouble(offset + 47));
        entity.setPercentualComissao(cursor.isNull(offset + 48) ? null : cursor.getDouble(offset + 48));
        entity.setValorComissao(cursor.isNull(offset + 49) ? null : cursor.getDouble(offset + 49));
        entity.setValorBruto(cursor.isNull(offset + 50) ? null : cursor.getDouble(offset + 50));
        entity.setPedidoBloqueado(cursor.isNull(offset + 51) ? null : pedidoBloqueadoConverter.convertToEntityProperty(cursor.getString(offset + 51)));
        // Reads the 0 or 1 written by bindValues: a stored 0 yields false, and any other value
        // yields true.
        entity.setEnvioEmailCliente(cursor.isNull(offset + 52) ? null : cursor.getShort(offset + 52) != 0);
        entity.setClienteReferenceCode(cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53));
        entity.setClienteFilialReferenceCode(cursor.isNull(offset + 54) ? null : cursor.getString(offset + 54));
        entity.setCondicaoPagamentoDescontoReferenceCode(cursor.isNull(offset + 55) ? null : cursor.getString(offset + 55));
    }

    /**
     * The primary key is the REFERENCE_CODE text supplied with the entity, not SQLite's rowid. The
     * rowid from the insert is therefore ignored and the entity's own code is returned as its key.
     */
    @Override
    protected String updateKeyAfterInsert(Pedido entity, long rowId) {
        return entity.getReferenceCode();
    }

    /**
     * A null entity yields a null key instead of a NullPointerException.
     */
    @Override
    public String getKey(Pedido entity) {
        if (entity != null) {
            return entity.getReferenceCode();
        } else {
            return null;
        }
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Builds the deep SELECT once and caches it in selectDeep. Every later call returns the same
     * string, so the joined DAOs' column lists are captured at first use.
     */
    protected String getSelectDeep() {
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // The select list runs Pedido (T), then ClienteFilial (T0), Cliente (T1) and
            // CondicaoPagamentoDesconto (T2). loadCurrentDeep advances its offset in exactly this
            // order, so the two must change together.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getClienteFilialDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T1", daoSession.getClienteDao().getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T2", daoSession.getCondicaoPagamentoDescontoDao().getAllColumns());
            builder.append(" FROM PEDIDO T");
            // LEFT JOINs keep a Pedido row even when its reference code is NULL or matches
            // nothing. In that case the joined table's columns come back NULL in that row.
            builder.append(" LEFT JOIN CLIENTE_FILIAL T0 ON T.\"CLIENTE_FILIAL_REFERENCE_CODE\"=T0.\"REFERENCE_CODE\"");
            builder.append(" LEFT JOIN CLIENTE T1 ON T.\"CLIENTE_REFERENCE_CODE\"=T1.\"REFERENCE_CODE\"");
            builder.append(" LEFT JOIN CONDICAO_PAGAMENTO_DESCONTO T2 ON T.\"CONDICAO_PAGAMENTO_DESCONTO_REFERENCE_CODE\"=T2.\"REFERENCE_CODE\"");
            // The trailing space lets callers append "WHERE ..." or another clause directly, as
            // loadDeep and queryDeep do.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }

    /**
     * Reads one joined row laid out by getSelectDeep. The Pedido comes from offset 0, then each
     * related entity comes from the next block of columns and is set on the Pedido.
     */
    protected Pedido loadCurrentDeep(Cursor cursor, boolean lock) {
        // lock is passed through, so a single-row load locks the identity scope itself.
        // loadAllDeepFromCursor passes false because it already holds the lock for its whole loop.
        Pedido entity = loadCurrent(cursor, 0, lock);
        // The first related block starts right after the Pedido columns. With 56 Pedido columns,
        // ClienteFilial starts at offset 56; if ClienteFilial had 10 columns, Cliente would start
        // at 66.
        int offset = getAllColumns().length;

        // Delegates to the ClienteFilial DAO, which reads its own block of columns from the same
        // cursor row.
        entity.setClienteFilial(loadCurrentOther(daoSession.getClienteFilialDao(), cursor, offset));
        // The offset advances by the ClienteFilial column count, the same list getSelectDeep wrote
        // for T0, so Cliente's block lines up.
        offset += daoSession.getClienteFilialDao().getAllColumns().length;

        entity.setCliente(loadCurrentOther(daoSession.getClienteDao(), cursor, offset));
        offset += daoSession.getClienteDao().getAllColumns().length;

        // The last block needs no offset update, because nothing follows it.
        entity.setCondicaoPagamentoDesconto(loadCurrentOther(daoSession.getCondicaoPagamentoDescontoDao(), cursor, offset));

        return entity;
    }

    /**
     * Loads one Pedido together with its related entities by primary key. It returns null for a
     * null key or when no row matches.
     */
    public Pedido loadDeep(Long key) {
        // The WHERE clause built below compares the primary-key columns, so the base-class check
        // for exactly one primary-key column must pass first.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        // Copies the cached prefix into a fresh builder, so the cached selectDeep string is never
        // modified.
        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends T."REFERENCE_CODE"=? after the joined select prefix, giving one placeholder for
        // the single key.
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();

        // rawQuery takes selection arguments only as strings, so the key is passed as its decimal
        // text. For example, 123 becomes "123" and matches only a REFERENCE_CODE of exactly that
        // text.
        String[] keyArray = new String[]{key.toString()};
        Cursor cursor = db.rawQuery(sql, keyArray);

        try {
            // An empty result returns null. More than one row means the key matched several
            // records, and an IllegalStateException reporting the row count is thrown.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // lock is true because this single-row load does not run inside
            // loadAllDeepFromCursor's locked loop.
            return loadCurrentDeep(cursor, true);
        } finally {
            // The cursor is closed on every exit path, including the null return and the
            // exception.
            cursor.close();
        }
    }

    /** Reads all available rows from the given cursor and returns a list of new Pedido objects. */
    public List<Pedido> loadAllDeepFromCursor(Cursor cursor) {
        // Pre-sizes the list to the row count. This method leaves the cursor open; closing it is
        // the caller's job, as loadDeepAllAndCloseCursor does.
        int count = cursor.getCount();
        List<Pedido> list = new ArrayList<Pedido>(count);

        // moveToFirst is false for an empty cursor, so the loop is skipped, the identity scope is
        // never touched and an empty list is returned.
        if (cursor.moveToFirst()) {
            // When an identity scope is present, it is locked once for the whole batch and given
            // room for count entries. That is why each row below is loaded with lock false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    // Each row is read through the same joined-column layout as a single deep load
                    // and appended in cursor order.
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally releases the scope even if reading a row throws.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        return list;
    }

    /**
     * Wraps loadAllDeepFromCursor and closes the cursor whether reading succeeds or throws.
     */
    protected List<Pedido> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }


    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<Pedido> queryDeep(String where, String... selectionArg) {
        // The where text is appended straight after the joined select, which ends in a space but
        // has no WHERE keyword, so callers must include that keyword themselves. Callers must also
        // qualify ambiguous columns with the table aliases, since all four tables have
        // REFERENCE_CODE. For example: queryDeep("WHERE T.\"CODIGO_CLIENTE\"=?", "42").
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }

}
