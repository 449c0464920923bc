/*
 * Holds one order record mapped by greenDAO, with its header data, totals, status flags and links
 * to a client, a client branch, a payment-condition discount and its item rows. The three to-one
 * links are stored as reference-code strings and resolved lazily through the DaoSession given to
 * __setDaoSession. A cached object is reused while its recorded key still matches the current
 * code. The item list is queried by this order's own reference code and cached until reset. The
 * lazy getters (when a load is needed) and delete, update and refresh throw DaoException until a
 * session is attached. Orders sort by the priority of their synchronisation status.
 */
package br.com.belrevik.censi.model;

import br.com.belrevik.censi.common.model.AbstractEntity;
import br.com.belrevik.censi.model.dao.DaoSession;
import br.com.belrevik.censi.model.dao.PedidoDao;
import br.com.belrevik.censi.model.enums.EnumOperacaoExecucaoPedido;
import br.com.belrevik.censi.model.enums.EnumProcedenciaPedido;
import br.com.belrevik.censi.model.enums.EnumSimNao;
import br.com.belrevik.censi.model.enums.EnumSituacaoErp;
import br.com.belrevik.censi.model.enums.EnumSituacaoSincronismo;
import br.com.belrevik.censi.model.enums.EnumTipoFrete;
import br.com.belrevik.censi.model.enums.EnumTipoPedido;
import br.com.belrevik.censi.model.enums.EnumTransacao;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Implements the raw Comparable type, so compareTo takes Object and must check the runtime class
 * itself before casting.
 */
public class Pedido extends AbstractEntity implements Comparable {

    /**
     * Identity of the order; getPedidoItemList also passes it to the item query, so items are
     * linked by this string rather than by a numeric id.
     */
    private String referenceCode;
    /** Used by active entity relations. */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PedidoDao myDao;

    /**
     * Cached result of getCliente; it is only trusted while cliente__resolvedKey equals
     * clienteReferenceCode.
     */
    private Cliente cliente;
    /**
     * The clienteReferenceCode value the cached cliente was loaded or set for; null means no load
     * has been recorded, which forces a lookup on the next get.
     */
    private String cliente__resolvedKey;

    /**
     * Cached branch object, same caching rule as cliente, keyed by clienteFilialReferenceCode.
     */
    private ClienteFilial clienteFilial;
    private String clienteFilial__resolvedKey;

    /**
     * Cached payment-condition discount, same caching rule, keyed by
     * condicaoPagamentoDescontoReferenceCode.
     */
    private CondicaoPagamentoDesconto condicaoPagamentoDesconto;
    private String condicaoPagamentoDesconto__resolvedKey;

    /**
     * Null means not loaded yet; getPedidoItemList fills it on first use and resetPedidoItemList
     * clears it again.
     */
    private List<PedidoItem> pedidoItemList;

    private EnumOperacaoExecucaoPedido operacaoExecucao;

    private EnumSimNao fecharPedido;

    private Integer codigoEmpresa;

    private Long codigoFilial;

    private Integer numeroPedido;

    private EnumTipoPedido tipoPedido;

    private EnumProcedenciaPedido procedenciaPedido;

    private EnumTransacao transacao;

    private java.util.Date dataEmissao;

    private Integer horaEmissao;

    private java.util.Date dataPrevisao;

    private Integer horaPrevisao;

    private String observacao;

    /**
     * Primitive long, unlike the other code fields, so it can never be null and reads 0 when not
     * set.
     */
    private long codigoCliente;

    private String cpfCnpj;

    private String categoria;

    private String numeroPedidoCliente;

    private Integer codigoRepresentante;

    private String codigoCondicaoPagamento;

    private EnumSimNao pagamentoAntecipado;

    private Integer tipoPagamento;

    private EnumTipoFrete tipoFrete;

    /**
     * Order-level discount value; no method in this class combines it with the five percentage
     * fields or the totals.
     */
    private Double descontoArredontamento;

    private Double percentualDesconto1;

    private Double percentualDesconto2;

    private Double percentualDesconto3;

    private Double percentualDesconto4;

    private Double percentualDesconto5;

    /**
     * Order-level value; getValorDescZFMTotal does not read it and instead sums the per-item
     * discounts.
     */
    private Double descontoZonaFranca;

    private Double creditoCliente;

    private EnumSimNao parcelaAntecipada;

    private Integer codigoVendedor;

    private EnumSimNao faturamentoParcial;

    private String codigoTabelaPreco;

    private java.util.Date dataAgendamentoEntrega;

    private java.util.Date dataLimiteEnvio;

    private java.util.Date dataEnvio;

    private EnumSimNao gradeCompleta;

    private Integer situacaoPedido;

    private EnumSituacaoSincronismo situacaoSincronismo;

    private Integer faturar;

    private EnumSituacaoErp situacaoErp;

    private String recibo;

    /**
     * The monetary totals from here to valorBruto are stored values only; nothing in this class
     * recomputes them from the items.
     */
    private Double valorLiquido;

    private Double icmsTotal;

    private Double ipiTotal;

    private Double icmsSubstituidoTotal;

    private Double percentualComissao;

    private Double valorComissao;

    private Double valorBruto;

    private EnumSimNao pedidoBloqueado;

    private Boolean envioEmailCliente;

    /**
     * Foreign key behind getCliente; setCliente keeps it in step, while writing it directly makes
     * the next getCliente reload from the session.
     */
    private String clienteReferenceCode;

    private String clienteFilialReferenceCode;

    private String condicaoPagamentoDescontoReferenceCode;

    /**
     * Used to resolve relations
     */
	public void __setDaoSession(DaoSession daoSession) {
        // The session is used by the lazy relation getters, while myDao, derived from it, serves
        // delete, update and refresh.
        this.daoSession = daoSession;
        // Passing null detaches both fields at once, after which those methods throw DaoException
        // wherever they need the DAO.
        myDao = daoSession != null ? daoSession.getPedidoDao() : null;
    }

    /**
     * Leaves every field null (codigoCliente 0) and no session attached.
     */
    public Pedido() {}

    /**
     * Sets only the key; everything else, including the session, stays unset until assigned.
     */
    public Pedido(String referenceCode) {
        this.referenceCode = referenceCode;
    }

    /**
     * Copies the values as given; the relation caches, their resolved keys and the session are
     * left null, so the first relation access after attaching a session goes to the database.
     */
    public Pedido(String referenceCode, EnumOperacaoExecucaoPedido operacaoExecucao, EnumSimNao fecharPedido, Integer codigoEmpresa, Long codigoFilial, Integer numeroPedido, EnumTipoPedido tipoPedido, EnumProcedenciaPedido procedenciaPedido, EnumTransacao transacao, java.util.Date dataEmissao, Integer horaEmissao, java.util.Date dataPrevisao, Integer horaPrevisao, String observacao, long codigoCliente, String cpfCnpj, String categoria, String numeroPedidoCliente, Integer codigoRepresentante, String codigoCondicaoPagamento, EnumSimNao pagamentoAntecipado, Integer tipoPagamento, EnumTipoFrete tipoFrete, Double descontoArredontamento, Double percentualDesconto1, Double percentualDesconto2, Double percentualDesconto3, Double percentualDesconto4, Double percentualDesconto5, Double descontoZonaFranca, Double creditoCliente, EnumSimNao parcelaAntecipada, Integer codigoVendedor, EnumSimNao faturamentoParcial, String codigoTabelaPreco, java.util.Date dataAgendamentoEntrega, java.util.Date dataLimiteEnvio, java.util.Date dataEnvio, EnumSimNao gradeCompleta, Integer situacaoPedido, EnumSituacaoSincronismo situacaoSincronismo, Integer faturar, EnumSituacaoErp situacaoErp, String recibo, Double valorLiquido, Double icmsTotal, Double ipiTotal, Double icmsSubstituidoTotal, Double percentualComissao, Double valorComissao, Double valorBruto, EnumSimNao pedidoBloqueado, Boolean envioEmailCliente, String clienteReferenceCode, String clienteFilialReferenceCode, String condicaoPagamentoDescontoReferenceCode) {
        this.referenceCode = referenceCode;
        this.operacaoExecucao = operacaoExecucao;
        this.fecharPedido = fecharPedido;
        this.codigoEmpresa = codigoEmpresa;
        this.codigoFilial = codigoFilial;
        this.numeroPedido = numeroPedido;
        this.tipoPedido = tipoPedido;
        this.procedenciaPedido = procedenciaPedido;
        this.transacao = transacao;
        this.dataEmissao = dataEmissao;
        this.horaEmissao = horaEmissao;
        this.dataPrevisao = dataPrevisao;
        this.horaPrevisao = horaPrevisao;
        this.observacao = observacao;
        this.codigoCliente = codigoCliente;
        this.cpfCnpj = cpfCnpj;
        this.categoria = categoria;
        this.numeroPedidoCliente = numeroPedidoCliente;
        this.codigoRepresentante = codigoRepresentante;
        this.codigoCondicaoPagamento = codigoCondicaoPagamento;
        this.pagamentoAntecipado = pagamentoAntecipado;
        this.tipoPagamento = tipoPagamento;
        this.tipoFrete = tipoFrete;
        this.descontoArredontamento = descontoArredontamento;
        this.percentualDesconto1 = percentualDesconto1;
        this.percentualDesconto2 = percentualDesconto2;
        this.percentualDesconto3 = percentualDesconto3;
        this.percentualDesconto4 = percentualDesconto4;
        this.percentualDesconto5 = percentualDesconto5;
        this.descontoZonaFranca = descontoZonaFranca;
        this.creditoCliente = creditoCliente;
        this.parcelaAntecipada = parcelaAntecipada;
        this.codigoVendedor = codigoVendedor;
        this.faturamentoParcial = faturamentoParcial;
        this.codigoTabelaPreco = codigoTabelaPreco;
        this.dataAgendamentoEntrega = dataAgendamentoEntrega;
        this.dataLimiteEnvio = dataLimiteEnvio;
        this.dataEnvio = dataEnvio;
        this.gradeCompleta = gradeCompleta;
        this.situacaoPedido = situacaoPedido;
        this.situacaoSincronismo = situacaoSincronismo;
        this.faturar = faturar;
        this.situacaoErp = situacaoErp;
        this.recibo = recibo;
        this.valorLiquido = valorLiquido;
        this.icmsTotal = icmsTotal;
        this.ipiTotal = ipiTotal;
        this.icmsSubstituidoTotal = icmsSubstituidoTotal;
        this.percentualComissao = percentualComissao;
        this.valorComissao = valorComissao;
        this.valorBruto = valorBruto;
        this.pedidoBloqueado = pedidoBloqueado;
        this.envioEmailCliente = envioEmailCliente;
        this.clienteReferenceCode = clienteReferenceCode;
        this.clienteFilialReferenceCode = clienteFilialReferenceCode;
        this.condicaoPagamentoDescontoReferenceCode = condicaoPagamentoDescontoReferenceCode;
    }

    /**
     * Overrides the base entity's key accessor; changing the key later does not drop an already
     * loaded item list.
     */
    @Override
	public String getReferenceCode() {
        return referenceCode;
    }

    @Override
	public void setReferenceCode(String referenceCode) {
        this.referenceCode = referenceCode;
    }

    public EnumOperacaoExecucaoPedido getOperacaoExecucao() {
        return operacaoExecucao;
    }

    public void setOperacaoExecucao(EnumOperacaoExecucaoPedido operacaoExecucao) {
        this.operacaoExecucao = operacaoExecucao;
    }

    public EnumSimNao getFecharPedido() {
        return fecharPedido;
    }

    public void setFecharPedido(EnumSimNao fecharPedido) {
        this.fecharPedido = fecharPedido;
    }

    /**
     * Presets the to-many cache so getPedidoItemList returns this list without querying; passing
     * null has the same effect as resetPedidoItemList.
     */
    public void setPedidoItemList(List<PedidoItem> pedidoItemList) {
        this.pedidoItemList = pedidoItemList;
    }

    public Integer getCodigoEmpresa() {
        return codigoEmpresa;
    }

    public void setCodigoEmpresa(Integer codigoEmpresa) {
        this.codigoEmpresa = codigoEmpresa;
    }

    public Long getCodigoFilial() {
        return codigoFilial;
    }

    public void setCodigoFilial(Long codigoFilial) {
        this.codigoFilial = codigoFilial;
    }

    public Integer getNumeroPedido() {
        return numeroPedido;
    }

    public void setNumeroPedido(Integer numeroPedido) {
        this.numeroPedido = numeroPedido;
    }

    public EnumTipoPedido getTipoPedido() {
        return tipoPedido;
    }

    public void setTipoPedido(EnumTipoPedido tipoPedido) {
        this.tipoPedido = tipoPedido;
    }

    public EnumProcedenciaPedido getProcedenciaPedido() {
        return procedenciaPedido;
    }

    public void setProcedenciaPedido(EnumProcedenciaPedido procedenciaPedido) {
        this.procedenciaPedido = procedenciaPedido;
    }

    public EnumTransacao getTransacao() {
        return transacao;
    }

    public void setTransacao(EnumTransacao transacao) {
        this.transacao = transacao;
    }

    public java.util.Date getDataEmissao() {
        return dataEmissao;
    }

    public void setDataEmissao(java.util.Date dataEmissao) {
        this.dataEmissao = dataEmissao;
    }

    public Integer getHoraEmissao() {
        return horaEmissao;
    }

    public void setHoraEmissao(Integer horaEmissao) {
        this.horaEmissao = horaEmissao;
    }

    public java.util.Date getDataPrevisao() {
        return dataPrevisao;
    }

    public void setDataPrevisao(java.util.Date dataPrevisao) {
        this.dataPrevisao = dataPrevisao;
    }

    public Integer getHoraPrevisao() {
        return horaPrevisao;
    }

    public void setHoraPrevisao(Integer horaPrevisao) {
        this.horaPrevisao = horaPrevisao;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    /**
     * Returns 0 rather than null when no client code was set.
     */
    public long getCodigoCliente() {
        return codigoCliente;
    }

    public void setCodigoCliente(long codigoCliente) {
        this.codigoCliente = codigoCliente;
    }

    public String getCpfCnpj() {
        return cpfCnpj;
    }

    public void setCpfCnpj(String cpfCnpj) {
        this.cpfCnpj = cpfCnpj;
    }

    public String getCategoria() {
        return categoria;
    }

    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    public String getNumeroPedidoCliente() {
        return numeroPedidoCliente;
    }

    public void setNumeroPedidoCliente(String numeroPedidoCliente) {
        this.numeroPedidoCliente = numeroPedidoCliente;
    }

    public Integer getCodigoRepresentante() {
        return codigoRepresentante;
    }

    public void setCodigoRepresentante(Integer codigoRepresentante) {
        this.codigoRepresentante = codigoRepresentante;
    }

    public String getCodigoCondicaoPagamento() {
        return codigoCondicaoPagamento;
    }

    public void setCodigoCondicaoPagamento(String codigoCondicaoPagamento) {
        this.codigoCondicaoPagamento = codigoCondicaoPagamento;
    }

    public EnumSimNao getPagamentoAntecipado() {
        return pagamentoAntecipado;
    }

    public void setPagamentoAntecipado(EnumSimNao pagamentoAntecipado) {
        this.pagamentoAntecipado = pagamentoAntecipado;
    }

    public Integer getTipoPagamento() {
        return tipoPagamento;
    }

    public void setTipoPagamento(Integer tipoPagamento) {
        this.tipoPagamento = tipoPagamento;
    }

    public EnumTipoFrete getTipoFrete() {
        return tipoFrete;
    }

    public void setTipoFrete(EnumTipoFrete tipoFrete) {
        this.tipoFrete = tipoFrete;
    }

    public Double getDescontoArredontamento() {
        return descontoArredontamento;
    }

    public void setDescontoArredontamento(Double descontoArredontamento) {
        this.descontoArredontamento = descontoArredontamento;
    }

    public Double getPercentualDesconto1() {
        return percentualDesconto1;
    }

    public void setPercentualDesconto1(Double percentualDesconto1) {
        this.percentualDesconto1 = percentualDesconto1;
    }

    public Double getPercentualDesconto2() {
        return percentualDesconto2;
    }

    public void setPercentualDesconto2(Double percentualDesconto2) {
        this.percentualDesconto2 = percentualDesconto2;
    }

    public Double getPercentualDesconto3() {
        return percentualDesconto3;
    }

    public void setPercentualDesconto3(Double percentualDesconto3) {
        this.percentualDesconto3 = percentualDesconto3;
    }

    public Double getPercentualDesconto4() {
        return percentualDesconto4;
    }

    public void setPercentualDesconto4(Double percentualDesconto4) {
        this.percentualDesconto4 = percentualDesconto4;
    }

    public Double getPercentualDesconto5() {
        return percentualDesconto5;
    }

    public void setPercentualDesconto5(Double percentualDesconto5) {
        this.percentualDesconto5 = percentualDesconto5;
    }

    public Double getDescontoZonaFranca() {
        return descontoZonaFranca;
    }

    public void setDescontoZonaFranca(Double descontoZonaFranca) {
        this.descontoZonaFranca = descontoZonaFranca;
    }

    public Double getCreditoCliente() {
        return creditoCliente;
    }

    public void setCreditoCliente(Double creditoCliente) {
        this.creditoCliente = creditoCliente;
    }

    public EnumSimNao getParcelaAntecipada() {
        return parcelaAntecipada;
    }

    public void setParcelaAntecipada(EnumSimNao parcelaAntecipada) {
        this.parcelaAntecipada = parcelaAntecipada;
    }

    public Integer getCodigoVendedor() {
        return codigoVendedor;
    }

    public void setCodigoVendedor(Integer codigoVendedor) {
        this.codigoVendedor = codigoVendedor;
    }

    public EnumSimNao getFaturamentoParcial() {
        return faturamentoParcial;
    }

    public void setFaturamentoParcial(EnumSimNao faturamentoParcial) {
        this.faturamentoParcial = faturamentoParcial;
    }

    public String getCodigoTabelaPreco() {
        return codigoTabelaPreco;
    }

    public void setCodigoTabelaPreco(String codigoTabelaPreco) {
        this.codigoTabelaPreco = codigoTabelaPreco;
    }

    public java.util.Date getDataAgendamentoEntrega() {
        return dataAgendamentoEntrega;
    }

    public void setDataAgendamentoEntrega(java.util.Date dataAgendamentoEntrega) {
        this.dataAgendamentoEntrega = dataAgendamentoEntrega;
    }

    public java.util.Date getDataLimiteEnvio() {
        return dataLimiteEnvio;
    }

    public void setDataLimiteEnvio(java.util.Date dataLimiteEnvio) {
        this.dataLimiteEnvio = dataLimiteEnvio;
    }

    public java.util.Date getDataEnvio() {
        return dataEnvio;
    }

    public void setDataEnvio(java.util.Date dataEnvio) {
        this.dataEnvio = dataEnvio;
    }

    public EnumSimNao getGradeCompleta() {
        return gradeCompleta;
    }

    public void setGradeCompleta(EnumSimNao gradeCompleta) {
        this.gradeCompleta = gradeCompleta;
    }

    public Integer getSituacaoPedido() {
        return situacaoPedido;
    }

    public void setSituacaoPedido(Integer situacaoPedido) {
        this.situacaoPedido = situacaoPedido;
    }

    public EnumSituacaoSincronismo getSituacaoSincronismo() {
        return situacaoSincronismo;
    }

    public void setSituacaoSincronismo(EnumSituacaoSincronismo situacaoSincronismo) {
        this.situacaoSincronismo = situacaoSincronismo;
    }

    public Integer getFaturar() {
        return faturar;
    }

    public void setFaturar(Integer faturar) {
        this.faturar = faturar;
    }

    public EnumSituacaoErp getSituacaoErp() {
        return situacaoErp;
    }

    public void setSituacaoErp(EnumSituacaoErp situacaoErp) {
        this.situacaoErp = situacaoErp;
    }

    public String getRecibo() {
        return recibo;
    }

    public void setRecibo(String recibo) {
        this.recibo = recibo;
    }

    public Double getValorLiquido() {
        return valorLiquido;
    }

    public void setValorLiquido(Double valorLiquido) {
        this.valorLiquido = valorLiquido;
    }

    public Double getIcmsTotal() {
        return icmsTotal;
    }

    public void setIcmsTotal(Double icmsTotal) {
        this.icmsTotal = icmsTotal;
    }

    public Double getIpiTotal() {
        return ipiTotal;
    }

    public void setIpiTotal(Double ipiTotal) {
        this.ipiTotal = ipiTotal;
    }

    public Double getIcmsSubstituidoTotal() {
        return icmsSubstituidoTotal;
    }

    public void setIcmsSubstituidoTotal(Double icmsSubstituidoTotal) {
        this.icmsSubstituidoTotal = icmsSubstituidoTotal;
    }

    public Double getPercentualComissao() {
        return percentualComissao;
    }

    public void setPercentualComissao(Double percentualComissao) {
        this.percentualComissao = percentualComissao;
    }

    public Double getValorComissao() {
        return valorComissao;
    }

    public void setValorComissao(Double valorComissao) {
        this.valorComissao = valorComissao;
    }

    public Double getValorBruto() {
        return valorBruto;
    }

    public void setValorBruto(Double valorBruto) {
        this.valorBruto = valorBruto;
    }

    public EnumSimNao getPedidoBloqueado() {
        return pedidoBloqueado;
    }

    public void setPedidoBloqueado(EnumSimNao pedidoBloqueado) {
        this.pedidoBloqueado = pedidoBloqueado;
    }

    public Boolean getEnvioEmailCliente() {
        return envioEmailCliente;
    }

    public void setEnvioEmailCliente(Boolean envioEmailCliente) {
        this.envioEmailCliente = envioEmailCliente;
    }

    /**
     * Reads only the stored key; the cached Cliente object may still belong to an older key until
     * getCliente is called.
     */
    public String getClienteReferenceCode() {
        return clienteReferenceCode;
    }

    /**
     * Changes the key without touching the cached object; the next getCliente sees that
     * cliente__resolvedKey differs and reloads.
     */
    public void setClienteReferenceCode(String clienteReferenceCode) {
        this.clienteReferenceCode = clienteReferenceCode;
    }

    public String getClienteFilialReferenceCode() {
        return clienteFilialReferenceCode;
    }

    public void setClienteFilialReferenceCode(String clienteFilialReferenceCode) {
        this.clienteFilialReferenceCode = clienteFilialReferenceCode;
    }

    public String getCondicaoPagamentoDescontoReferenceCode() {
        return condicaoPagamentoDescontoReferenceCode;
    }

    public void setCondicaoPagamentoDescontoReferenceCode(String condicaoPagamentoDescontoReferenceCode) {
        this.condicaoPagamentoDescontoReferenceCode = condicaoPagamentoDescontoReferenceCode;
    }

    /** To-one relationship, resolved on first access. */
    public ClienteFilial getClienteFilial() {
        // Reads the key once so the comparison and the load use the same value even if a setter
        // runs meanwhile.
        String __key = this.clienteFilialReferenceCode;
        // Reloads when nothing was recorded or the key changed, e.g. resolved key "A" with current
        // key "B". A null resolved key triggers a lookup on every call, including when the current
        // key itself is null.
        if (clienteFilial__resolvedKey == null || !clienteFilial__resolvedKey.equals(__key)) {
            DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                // Only reached when a reload is needed; a matching cached branch is returned even
                // without a session.
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock; only the paired assignment below is synchronized, so
            // the object and its key are published together.
            ClienteFilial clienteFilialNew = daoSession.getClienteFilialDao().load(__key);
            synchronized (this) {
                clienteFilial = clienteFilialNew;
            	clienteFilial__resolvedKey = __key;
            }
        }
        // May be null if the load found no row for the key.
        return clienteFilial;
    }

    /**
     * Takes the key from the passed object, so the next getClienteFilial returns it without a
     * query.
     */
    public void setClienteFilial(ClienteFilial clienteFilial) {
        synchronized (this) {
            this.clienteFilial = clienteFilial;
            // A null branch clears the key too; the resolved key then becomes null, so a later get
            // tries a load and needs an attached session.
            clienteFilialReferenceCode = clienteFilial == null ? null : clienteFilial.getReferenceCode();
            clienteFilial__resolvedKey = clienteFilialReferenceCode;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Cliente getCliente() {
        // Same lazy pattern as getClienteFilial, driven by clienteReferenceCode and the client
        // DAO.
        String __key = this.clienteReferenceCode;
        // Reload when no key was recorded or the stored code changed since the last load or set.
        if (cliente__resolvedKey == null || !cliente__resolvedKey.equals(__key)) {
            DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Loaded outside the lock; concurrent callers may each query, and the last assignment
            // wins.
            Cliente clienteNew = daoSession.getClienteDao().load(__key);
            synchronized (this) {
                cliente = clienteNew;
            	cliente__resolvedKey = __key;
            }
        }
        return cliente;
    }

    /**
     * Keeps clienteReferenceCode and cliente__resolvedKey equal to the given object's code so no
     * reload follows.
     */
    public void setCliente(Cliente cliente) {
        synchronized (this) {
            this.cliente = cliente;
            clienteReferenceCode = cliente == null ? null : cliente.getReferenceCode();
            cliente__resolvedKey = clienteReferenceCode;
        }
    }

    /** To-one relationship, resolved on first access. */
    public CondicaoPagamentoDesconto getCondicaoPagamentoDesconto() {
        // Same lazy pattern, keyed by condicaoPagamentoDescontoReferenceCode and using the
        // payment-condition discount DAO.
        String __key = this.condicaoPagamentoDescontoReferenceCode;
        if (condicaoPagamentoDesconto__resolvedKey == null || !condicaoPagamentoDesconto__resolvedKey.equals(__key)) {
            DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Queried outside the lock, like the other to-one loads, with the DAO chosen for this
            // relation.
            CondicaoPagamentoDesconto condicaoPagamentoDescontoNew = daoSession.getCondicaoPagamentoDescontoDao().load(__key);
            synchronized (this) {
                condicaoPagamentoDesconto = condicaoPagamentoDescontoNew;
            	condicaoPagamentoDesconto__resolvedKey = __key;
            }
        }
        return condicaoPagamentoDesconto;
    }

    /**
     * Updates object, key and resolved key under one lock so a concurrent getter never sees them
     * out of step.
     */
    public void setCondicaoPagamentoDesconto(CondicaoPagamentoDesconto condicaoPagamentoDesconto) {
        synchronized (this) {
            this.condicaoPagamentoDesconto = condicaoPagamentoDesconto;
            condicaoPagamentoDescontoReferenceCode = condicaoPagamentoDesconto == null ? null : condicaoPagamentoDesconto.getReferenceCode();
            condicaoPagamentoDesconto__resolvedKey = condicaoPagamentoDescontoReferenceCode;
        }
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<PedidoItem> getPedidoItemList() {
        // Only a null cache triggers a query; an empty list counts as loaded and is returned as
        // is.
        if (pedidoItemList == null) {
            DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Selects the item rows whose link matches this order's referenceCode, read at query
            // time.
            List<PedidoItem> pedidoItemListNew = daoSession.getPedidoItemDao()._queryPedido_PedidoItemList(referenceCode);
            synchronized (this) {
                // Checked again under the lock so a list stored by another thread, or by
                // setPedidoItemList, meanwhile is kept and the fresh query result is dropped.
                if(pedidoItemList == null) {
                    pedidoItemList = pedidoItemListNew;
                }
            }
        }
        return pedidoItemList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPedidoItemList() {
        // The next getPedidoItemList queries again, which needs an attached session.
        pedidoItemList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Copies the field once so the null check and the call see the same DAO.
        PedidoDao myDao = this.myDao;
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Removes this entity through its own DAO; the cached relations on this object are left as
        // they were.
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        PedidoDao myDao = this.myDao;
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes this object's current field values back through its DAO.
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        PedidoDao myDao = this.myDao;
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads this object's fields from storage through its DAO, replacing unsaved changes.
        myDao.refresh(this);
    }

	/**
	 * Sums the per-item free-zone discount, counting null as 0; for example, items with 2.5, null
	 * and 1.0 give 3.5, and an empty list gives 0.
	 */
	public double getValorDescZFMTotal() {
        // Goes through the lazy getter, so an order with no cached list needs an attached session
        // or this throws DaoException.
        List<PedidoItem> pedidoItemList = getPedidoItemList();

        double result = 0;

        for (PedidoItem pedidoItem : pedidoItemList) {
            result += pedidoItem.getDescontoZFM() == null ? 0 : pedidoItem.getDescontoZFM();
        }

        return result;
    }
	
	@Override
    public int compareTo(Object o) {
        // Uses exact class equality, so null, other types and any subclass of Pedido compare as
        // equal (0) to this order.
        if (o != null && o.getClass().equals(Pedido.class)){
            Pedido pedido = (Pedido) o;

            // Orders by ascending sync-status priority; e.g. priorities 1 and 3 give a negative
            // result, placing this order first. Both orders need a non-null situacaoSincronismo
            // here.
            return Integer.compare(this.getSituacaoSincronismo().getPrioridade(), pedido.getSituacaoSincronismo().getPrioridade());
        }
        return 0;
    }

}
