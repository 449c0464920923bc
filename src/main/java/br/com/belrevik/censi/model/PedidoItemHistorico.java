/*
 * Holds one item row of an order history record as a greenDAO active entity. Plain fields carry
 * the item's sequence, product codes, prices, quantities, percentages and tax amounts, and
 * pedidoHistoricoId links the row to its parent history record by key alone. Once the DAO layer
 * hands the instance a session through __setDaoSession, delete, update and refresh forward to the
 * matching PedidoItemHistoricoDao. Before that, or after detaching with null, each of those three
 * throws DaoException. All three read the same myDao field, so whether the instance is attached is
 * the only ordering rule callers must respect.
 */
package br.com.belrevik.censi.model;

import br.com.belrevik.censi.common.model.AbstractEntity;
import br.com.belrevik.censi.model.dao.DaoSession;
import br.com.belrevik.censi.model.dao.PedidoItemHistoricoDao;

import de.greenrobot.dao.DaoException;

import java.util.Date;

/**
 * The two date accessor pairs override AbstractEntity members, so code written against
 * AbstractEntity reads and writes these timestamps through this class.
 */
public class PedidoItemHistorico extends AbstractEntity {

    /**
     * Primary key; null after the no-argument constructor until setId or one of the other
     * constructors supplies it.
     */
    private Long id;
    private Date dataAtualizacao;
    private Date dataCadastro;
    /**
     * Boxed Integer, so an item with no sequence reads back as null rather than 0, and unboxing it
     * without a check throws NullPointerException.
     */
    private Integer sequenciaItem;
    private String transacaoProduto;
    private String codigoProduto;
    private String codigoDerivacao;
    private String codigoTabelaPreco;
    /**
     * From here down to valorIcmsSubstituto, prices, quantities, percentages and tax values are
     * kept as String rather than numbers. Nothing in this class parses or checks them, so "12,50"
     * and "12.50" are each stored exactly as given and callers must convert them themselves.
     */
    private String precoUnitario;
    private String precoBruto;
    private String quantidadeProduto;
    private String unidadeMedia;
    private String percentualDesconto;
    private String percentualOferta;
    private String vlrDsc;
    private String valorBrutoProduto;
    private String valorLiquidoProduto;
    private String percentualComissao;
    private String valorComissao;
    private String percentualIcms;
    private String valorIcms;
    private String percentualIpi;
    private String valorIpi;
    private String valorIcmsSubstituto;
    private String observacaoItemPedido;
    /**
     * Link to the parent history record held only as an id; this class never loads the parent
     * object from it.
     */
    private Long pedidoHistoricoId;

    /**
     * Transient, so a serialized and restored copy comes back with a null session and DAO and
     * stays detached until __setDaoSession is called again.
     */
    private transient DaoSession daoSession;
    /**
     * DAO cached from daoSession at attach time; the delete, update and refresh methods test only
     * this field, not daoSession.
     */
    private transient PedidoItemHistoricoDao myDao;

    /**
     * Leaves every field null, including id and both DAO references.
     */
    public PedidoItemHistorico() {
    }

    public PedidoItemHistorico(Long id) {
        this.id = id;
    }

    /**
     * Arguments are assigned in declaration order with no checks and no copying, so the Date
     * objects passed in are shared with the caller and later changes to them show through here.
     */
    public PedidoItemHistorico(Long id, Date dataAtualizacao, Date dataCadastro, Integer sequenciaItem, String transacaoProduto, String codigoProduto, String codigoDerivacao, String codigoTabelaPreco, String precoUnitario, String precoBruto, String quantidadeProduto, String unidadeMedia, String percentualDesconto, String percentualOferta, String vlrDsc, String valorBrutoProduto, String valorLiquidoProduto, String percentualComissao, String valorComissao, String percentualIcms, String valorIcms, String percentualIpi, String valorIpi, String valorIcmsSubstituto, String observacaoItemPedido, Long pedidoHistoricoId) {
        this.id = id;
        this.dataAtualizacao = dataAtualizacao;
        this.dataCadastro = dataCadastro;
        this.sequenciaItem = sequenciaItem;
        this.transacaoProduto = transacaoProduto;
        this.codigoProduto = codigoProduto;
        this.codigoDerivacao = codigoDerivacao;
        this.codigoTabelaPreco = codigoTabelaPreco;
        this.precoUnitario = precoUnitario;
        this.precoBruto = precoBruto;
        this.quantidadeProduto = quantidadeProduto;
        this.unidadeMedia = unidadeMedia;
        this.percentualDesconto = percentualDesconto;
        this.percentualOferta = percentualOferta;
        this.vlrDsc = vlrDsc;
        this.valorBrutoProduto = valorBrutoProduto;
        this.valorLiquidoProduto = valorLiquidoProduto;
        this.percentualComissao = percentualComissao;
        this.valorComissao = valorComissao;
        this.percentualIcms = percentualIcms;
        this.valorIcms = valorIcms;
        this.percentualIpi = percentualIpi;
        this.valorIpi = valorIpi;
        this.valorIcmsSubstituto = valorIcmsSubstituto;
        this.observacaoItemPedido = observacaoItemPedido;
        this.pedidoHistoricoId = pedidoHistoricoId;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null too, so a later delete, update or
        // refresh throws DaoException instead of reaching the database.
        myDao = daoSession != null ? daoSession.getPedidoItemHistoricoDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Returns the stored Date reference itself, so mutating the result changes this entity.
     */
    @Override
    public Date getDataAtualizacao() {
        return dataAtualizacao;
    }

    @Override
    public void setDataAtualizacao(Date dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    @Override
    public Date getDataCadastro() {
        return dataCadastro;
    }

    @Override
    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    public Integer getSequenciaItem() {
        return sequenciaItem;
    }

    public void setSequenciaItem(Integer sequenciaItem) {
        this.sequenciaItem = sequenciaItem;
    }

    public String getTransacaoProduto() {
        return transacaoProduto;
    }

    public void setTransacaoProduto(String transacaoProduto) {
        this.transacaoProduto = transacaoProduto;
    }

    public String getCodigoProduto() {
        return codigoProduto;
    }

    public void setCodigoProduto(String codigoProduto) {
        this.codigoProduto = codigoProduto;
    }

    public String getCodigoDerivacao() {
        return codigoDerivacao;
    }

    public void setCodigoDerivacao(String codigoDerivacao) {
        this.codigoDerivacao = codigoDerivacao;
    }

    public String getCodigoTabelaPreco() {
        return codigoTabelaPreco;
    }

    public void setCodigoTabelaPreco(String codigoTabelaPreco) {
        this.codigoTabelaPreco = codigoTabelaPreco;
    }

    public String getPrecoUnitario() {
        return precoUnitario;
    }

    public void setPrecoUnitario(String precoUnitario) {
        this.precoUnitario = precoUnitario;
    }

    public String getPrecoBruto() {
        return precoBruto;
    }

    public void setPrecoBruto(String precoBruto) {
        this.precoBruto = precoBruto;
    }

    public String getQuantidadeProduto() {
        return quantidadeProduto;
    }

    public void setQuantidadeProduto(String quantidadeProduto) {
        this.quantidadeProduto = quantidadeProduto;
    }

    public String getUnidadeMedia() {
        return unidadeMedia;
    }

    public void setUnidadeMedia(String unidadeMedia) {
        this.unidadeMedia = unidadeMedia;
    }

    public String getPercentualDesconto() {
        return percentualDesconto;
    }

    public void setPercentualDesconto(String percentualDesconto) {
        this.percentualDesconto = percentualDesconto;
    }

    public String getPercentualOferta() {
        return percentualOferta;
    }

    public void setPercentualOferta(String percentualOferta) {
        this.percentualOferta = percentualOferta;
    }

    public String getVlrDsc() {
        return vlrDsc;
    }

    public void setVlrDsc(String vlrDsc) {
        this.vlrDsc = vlrDsc;
    }

    public String getValorBrutoProduto() {
        return valorBrutoProduto;
    }

    public void setValorBrutoProduto(String valorBrutoProduto) {
        this.valorBrutoProduto = valorBrutoProduto;
    }

    public String getValorLiquidoProduto() {
        return valorLiquidoProduto;
    }

    public void setValorLiquidoProduto(String valorLiquidoProduto) {
        this.valorLiquidoProduto = valorLiquidoProduto;
    }

    public String getPercentualComissao() {
        return percentualComissao;
    }

    public void setPercentualComissao(String percentualComissao) {
        this.percentualComissao = percentualComissao;
    }

    public String getValorComissao() {
        return valorComissao;
    }

    public void setValorComissao(String valorComissao) {
        this.valorComissao = valorComissao;
    }

    public String getPercentualIcms() {
        return percentualIcms;
    }

    public void setPercentualIcms(String percentualIcms) {
        this.percentualIcms = percentualIcms;
    }

    public String getValorIcms() {
        return valorIcms;
    }

    public void setValorIcms(String valorIcms) {
        this.valorIcms = valorIcms;
    }

    public String getPercentualIpi() {
        return percentualIpi;
    }

    public void setPercentualIpi(String percentualIpi) {
        this.percentualIpi = percentualIpi;
    }

    public String getValorIpi() {
        return valorIpi;
    }

    public void setValorIpi(String valorIpi) {
        this.valorIpi = valorIpi;
    }

    public String getValorIcmsSubstituto() {
        return valorIcmsSubstituto;
    }

    public void setValorIcmsSubstituto(String valorIcmsSubstituto) {
        this.valorIcmsSubstituto = valorIcmsSubstituto;
    }

    public String getObservacaoItemPedido() {
        return observacaoItemPedido;
    }

    public void setObservacaoItemPedido(String observacaoItemPedido) {
        this.observacaoItemPedido = observacaoItemPedido;
    }

    public Long getPedidoHistoricoId() {
        return pedidoHistoricoId;
    }

    public void setPedidoHistoricoId(Long pedidoHistoricoId) {
        this.pedidoHistoricoId = pedidoHistoricoId;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Shared guard: an entity built with new and never passed through __setDaoSession has a
        // null myDao and is rejected before any DAO call.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes the current field values back through the DAO, including any String values set
        // without validation.
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Overwrites this object's fields from the stored row, so changes made through the setters
        // and not yet saved are lost.
        myDao.refresh(this);
    }

}
