/*
 * Holds one greenDAO-managed record with a Long id, the audit dates declared by AbstractEntity and
 * many plain columns, plus a to-many list of PedidoItemHistorico rows. getPedidoItemHistoricoList
 * loads that list lazily through the PedidoItemHistoricoDao using this record's id and caches it
 * in a field. resetPedidoItemHistoricoList drops the cached list, and setPedidoItemHistoricoList
 * replaces it. Loading the list and calling delete, update or refresh all need a DaoSession
 * attached through __setDaoSession first, and otherwise they throw DaoException. The remaining
 * methods are plain accessors with no validation or conversion.
 */
package br.com.belrevik.censi.model;

import br.com.belrevik.censi.common.model.AbstractEntity;
import br.com.belrevik.censi.model.dao.DaoSession;
import br.com.belrevik.censi.model.dao.PedidoHistoricoDao;
import br.com.belrevik.censi.model.dao.PedidoItemHistoricoDao;
import br.com.belrevik.censi.model.enums.EnumSimNao;

import de.greenrobot.dao.DaoException;

import java.util.Date;
import java.util.List;

/**
 * Values such as valorLiquido, valorBruto and valorST are kept as Strings; no parsing or
 * formatting happens here, so any numeric handling is left to the caller.
 */
public class PedidoHistorico extends AbstractEntity {

    private Long id;
    private Date dataAtualizacao;
    private Date dataCadastro;
    /**
     * Primitive ints: they read as 0 when the object is built with the no-argument or id-only
     * constructor, and unlike the boxed Integer fields they can never be null.
     */
    private int codigoEmpresa;
    private int codigoFilial;
    private int numeroPedido;
    private Date dataEmicao;
    private int codigoCliente;
    private int codigoRepresentante;
    private Integer numeroPalmtop;
    private String codigoCondicaoPagamento;
    private Integer codigoFormaPagamento;
    private String valorLiquido;
    private String valorBruto;
    private String somaValoresIcms;
    private String somaValoresIpi;
    private String valorRetencaoIcms;
    /**
     * May be null as well as one of the EnumSimNao constants.
     */
    private EnumSimNao pedidoBloqueado;
    private Integer situacaoPedido;
    private String descricaoStatusPedido;
    private String observacao;
    private String nomeCliente;
    private String cpfCliente;
    private String cidadeCliente;
    private String ufCliente;
    private String enderecoCliente;
    private String valorST;
    private String numNotaFiscal;

    /** Used to resolve relations. */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PedidoHistoricoDao myDao;

    /**
     * Cached to-many result. Null means not yet loaded or reset, so the next getter call queries;
     * a non-null list, even an empty one, is returned as it is.
     */
    private List<PedidoItemHistorico> pedidoItemHistoricoList;


    public PedidoHistorico() {
    }

    public PedidoHistorico(Long id) {
        this.id = id;
    }

    /**
     * Parameters are assigned in field order. An Integer variable holding null passed for one of
     * the int parameters (codigoEmpresa, codigoFilial, numeroPedido, codigoCliente,
     * codigoRepresentante) fails with NullPointerException on unboxing.
     */
    public PedidoHistorico(Long id, Date dataAtualizacao, Date dataCadastro, int codigoEmpresa, int codigoFilial, int numeroPedido, Date dataEmicao, int codigoCliente, int codigoRepresentante, Integer numeroPalmtop, String codigoCondicaoPagamento, Integer codigoFormaPagamento, String valorLiquido, String valorBruto, String somaValoresIcms, String somaValoresIpi, String valorRetencaoIcms, EnumSimNao pedidoBloqueado, Integer situacaoPedido, String descricaoStatusPedido, String observacao, String nomeCliente, String cpfCliente, String cidadeCliente, String ufCliente, String enderecoCliente, String valorST, String numNotaFiscal) {
        this.id = id;
        this.dataAtualizacao = dataAtualizacao;
        this.dataCadastro = dataCadastro;
        this.codigoEmpresa = codigoEmpresa;
        this.codigoFilial = codigoFilial;
        this.numeroPedido = numeroPedido;
        this.dataEmicao = dataEmicao;
        this.codigoCliente = codigoCliente;
        this.codigoRepresentante = codigoRepresentante;
        this.numeroPalmtop = numeroPalmtop;
        this.codigoCondicaoPagamento = codigoCondicaoPagamento;
        this.codigoFormaPagamento = codigoFormaPagamento;
        this.valorLiquido = valorLiquido;
        this.valorBruto = valorBruto;
        this.somaValoresIcms = somaValoresIcms;
        this.somaValoresIpi = somaValoresIpi;
        this.valorRetencaoIcms = valorRetencaoIcms;
        this.pedidoBloqueado = pedidoBloqueado;
        this.situacaoPedido = situacaoPedido;
        this.descricaoStatusPedido = descricaoStatusPedido;
        this.observacao = observacao;
        this.nomeCliente = nomeCliente;
        this.cpfCliente = cpfCliente;
        this.cidadeCliente = cidadeCliente;
        this.ufCliente = ufCliente;
        this.enderecoCliente = enderecoCliente;
        this.valorST = valorST;
        this.numNotaFiscal = numNotaFiscal;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // The DAO is derived from this session, while the session itself stays to resolve the item
        // list; a null session detaches both.
        myDao = daoSession != null ? daoSession.getPedidoHistoricoDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Overrides AbstractEntity, so base-type code sees these same date fields.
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

    /**
     * Stores the given list without the lock. A non-null list makes the getter return it without a
     * query, while null makes the next get query again; nothing is written to the database.
     */
    public void setPedidoItemHistoricoList(List<PedidoItemHistorico> pedidoItemHistoricoList) {
        this.pedidoItemHistoricoList = pedidoItemHistoricoList;
    }

    public int getCodigoEmpresa() {
        return codigoEmpresa;
    }

    public void setCodigoEmpresa(int codigoEmpresa) {
        this.codigoEmpresa = codigoEmpresa;
    }

    public int getCodigoFilial() {
        return codigoFilial;
    }

    public void setCodigoFilial(int codigoFilial) {
        this.codigoFilial = codigoFilial;
    }

    public int getNumeroPedido() {
        return numeroPedido;
    }

    public void setNumeroPedido(int numeroPedido) {
        this.numeroPedido = numeroPedido;
    }

    public Date getDataEmicao() {
        return dataEmicao;
    }

    public void setDataEmicao(Date dataEmicao) {
        this.dataEmicao = dataEmicao;
    }

    public int getCodigoCliente() {
        return codigoCliente;
    }

    public void setCodigoCliente(int codigoCliente) {
        this.codigoCliente = codigoCliente;
    }

    public int getCodigoRepresentante() {
        return codigoRepresentante;
    }

    public void setCodigoRepresentante(int codigoRepresentante) {
        this.codigoRepresentante = codigoRepresentante;
    }

    public Integer getNumeroPalmtop() {
        return numeroPalmtop;
    }

    public void setNumeroPalmtop(Integer numeroPalmtop) {
        this.numeroPalmtop = numeroPalmtop;
    }

    public String getCodigoCondicaoPagamento() {
        return codigoCondicaoPagamento;
    }

    public void setCodigoCondicaoPagamento(String codigoCondicaoPagamento) {
        this.codigoCondicaoPagamento = codigoCondicaoPagamento;
    }

    public Integer getCodigoFormaPagamento() {
        return codigoFormaPagamento;
    }

    public void setCodigoFormaPagamento(Integer codigoFormaPagamento) {
        this.codigoFormaPagamento = codigoFormaPagamento;
    }

    public String getValorLiquido() {
        return valorLiquido;
    }

    public void setValorLiquido(String valorLiquido) {
        this.valorLiquido = valorLiquido;
    }

    public String getValorBruto() {
        return valorBruto;
    }

    public void setValorBruto(String valorBruto) {
        this.valorBruto = valorBruto;
    }

    public String getSomaValoresIcms() {
        return somaValoresIcms;
    }

    public void setSomaValoresIcms(String somaValoresIcms) {
        this.somaValoresIcms = somaValoresIcms;
    }

    public String getSomaValoresIpi() {
        return somaValoresIpi;
    }

    public void setSomaValoresIpi(String somaValoresIpi) {
        this.somaValoresIpi = somaValoresIpi;
    }

    public String getValorRetencaoIcms() {
        return valorRetencaoIcms;
    }

    public void setValorRetencaoIcms(String valorRetencaoIcms) {
        this.valorRetencaoIcms = valorRetencaoIcms;
    }

    public EnumSimNao getPedidoBloqueado() {
        return pedidoBloqueado;
    }

    public void setPedidoBloqueado(EnumSimNao pedidoBloqueado) {
        this.pedidoBloqueado = pedidoBloqueado;
    }

    public Integer getSituacaoPedido() {
        return situacaoPedido;
    }

    public void setSituacaoPedido(Integer situacaoPedido) {
        this.situacaoPedido = situacaoPedido;
    }

    public String getDescricaoStatusPedido() {
        return descricaoStatusPedido;
    }

    public void setDescricaoStatusPedido(String descricaoStatusPedido) {
        this.descricaoStatusPedido = descricaoStatusPedido;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public String getNomeCliente() {
        return nomeCliente;
    }

    public void setNomeCliente(String nomeCliente) {
        this.nomeCliente = nomeCliente;
    }

    public String getCpfCliente() {
        return cpfCliente;
    }

    public void setCpfCliente(String cpfCliente) {
        this.cpfCliente = cpfCliente;
    }

    public String getCidadeCliente() {
        return cidadeCliente;
    }

    public void setCidadeCliente(String cidadeCliente) {
        this.cidadeCliente = cidadeCliente;
    }

    public String getUfCliente() {
        return ufCliente;
    }

    public void setUfCliente(String ufCliente) {
        this.ufCliente = ufCliente;
    }

    public String getEnderecoCliente() {
        return enderecoCliente;
    }

    public void setEnderecoCliente(String enderecoCliente) {
        this.enderecoCliente = enderecoCliente;
    }

    public String getValorST() {
        return valorST;
    }

    public void setValorST(String valorST) {
        this.valorST = valorST;
    }

    public String getNumNotaFiscal() {
        return numNotaFiscal;
    }

    public void setNumNotaFiscal(String numNotaFiscal) {
        this.numNotaFiscal = numNotaFiscal;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<PedidoItemHistorico> getPedidoItemHistoricoList() {
        // Double-checked lazy load: the unlocked null test skips the query on later calls, so a
        // second call after one load returns the cached list with no DAO access.
        if (pedidoItemHistoricoList == null) {
            // Checked only when a load is needed, so a detached entity still returns a list it
            // already holds.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PedidoItemHistoricoDao targetDao = daoSession.getPedidoItemHistoricoDao();
            // The items are looked up by this record's id as it is at call time, so calling before
            // the id is set passes a null id.
            List<PedidoItemHistorico> pedidoItemHistoricoListNew = targetDao._queryPedidoHistorico_PedidoItemHistoricoList(id);
            synchronized (this) {
                // Rechecked under the lock: if two threads load at once, the first to take the
                // lock keeps its list and the other result is discarded.
                if(pedidoItemHistoricoList == null) {
                    pedidoItemHistoricoList = pedidoItemHistoricoListNew;
                }
            }
        }
        return pedidoItemHistoricoList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetPedidoItemHistoricoList() {
        // Takes the same lock the getter uses when storing its result. The list object is only
        // dropped, not cleared, so callers still holding it keep their copy.
        pedidoItemHistoricoList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // myDao is null before any session is attached or after __setDaoSession(null), so all
        // three DAO calls share this guard.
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
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

}
