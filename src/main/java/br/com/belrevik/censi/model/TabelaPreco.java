/*
 * A price table row with discount-release flags, a maximum discount percentage, a company code, a
 * status and an optional minimum value, stored through a DAO session. An instance can act on the
 * database only after __setDaoSession attaches it. Once attached, it can delete, update or refresh
 * itself and can lazily load its TabelaPrecoValidade children by its id. Without a session, the
 * lazy getter (when nothing is cached) and the three active operations throw DaoException. The
 * loaded child list is cached until it is reset or replaced.
 */
package br.com.belrevik.censi.model;

import br.com.belrevik.censi.common.model.AbstractEntity;
import br.com.belrevik.censi.model.dao.DaoSession;
import br.com.belrevik.censi.model.dao.TabelaPrecoDao;
import br.com.belrevik.censi.model.enums.EnumSimNao;
import br.com.belrevik.censi.model.enums.EnumSituacao;

import de.greenrobot.dao.DaoException;

import java.util.List;

public class TabelaPreco extends AbstractEntity {

    /**
     * Nullable key, passed as-is to the child query in getTabelaPrecoValidadeList, so children are
     * looked up by whatever id holds at the first access.
     */
    private Long id;
    private java.util.Date dataAtualizacao;
    private java.util.Date dataCadastro;
    private EnumSimNao liberaDescontoPagamento;
    private EnumSimNao liberaDescontoQuantidade;
    private EnumSimNao liberaDescontoComissao;
    private EnumSimNao indicadorTabelaPadrao;
    private EnumSimNao liberaDescontoPromocao;
    private String erpid;
    private String descricao;
    /**
     * Primitive fields such as this one and percentualDescontoMaximo start at 0 when not set,
     * while wrapper fields such as id and valorMinimoTabela start at null.
     */
    private long codigoTabelaDesconto;
    private EnumSimNao desconsiderarDesconto;
    private double percentualDescontoMaximo;
    private String abreviatura;
    private int codigoEmpresa;
    private EnumSituacao situacao;
    /**
     * Kept as a wrapper Double, so it can be null, unlike percentualDescontoMaximo.
     */
    private Double valorMinimoTabela;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TabelaPrecoDao myDao;

    /**
     * Cache of the to-many relation; null means not loaded yet or reset, and is the only state in
     * which the getter goes to the database.
     */
    private List<TabelaPrecoValidade> tabelaPrecoValidadeList;

    public TabelaPreco() {
    }

    public TabelaPreco(Long id) {
        this.id = id;
    }

    /**
     * Takes no session or child list, so an instance built here starts detached with an empty
     * cache.
     */
    public TabelaPreco(Long id, java.util.Date dataAtualizacao, java.util.Date dataCadastro, EnumSimNao liberaDescontoPagamento, EnumSimNao liberaDescontoQuantidade, EnumSimNao liberaDescontoComissao, EnumSimNao indicadorTabelaPadrao, EnumSimNao liberaDescontoPromocao, String erpid, String descricao, long codigoTabelaDesconto, EnumSimNao desconsiderarDesconto, double percentualDescontoMaximo, String abreviatura, int codigoEmpresa, EnumSituacao situacao, Double valorMinimoTabela) {
        this.id = id;
        this.dataAtualizacao = dataAtualizacao;
        this.dataCadastro = dataCadastro;
        this.liberaDescontoPagamento = liberaDescontoPagamento;
        this.liberaDescontoQuantidade = liberaDescontoQuantidade;
        this.liberaDescontoComissao = liberaDescontoComissao;
        this.indicadorTabelaPadrao = indicadorTabelaPadrao;
        this.liberaDescontoPromocao = liberaDescontoPromocao;
        this.erpid = erpid;
        this.descricao = descricao;
        this.codigoTabelaDesconto = codigoTabelaDesconto;
        this.desconsiderarDesconto = desconsiderarDesconto;
        this.percentualDescontoMaximo = percentualDescontoMaximo;
        this.abreviatura = abreviatura;
        this.codigoEmpresa = codigoEmpresa;
        this.situacao = situacao;
        this.valorMinimoTabela = valorMinimoTabela;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // The DAO is derived from the session, so passing null detaches both at once; afterwards
        // delete, update and refresh throw.
        myDao = daoSession != null ? daoSession.getTabelaPrecoDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * These date accessors implement members declared by AbstractEntity, so shared code can read
     * and stamp them on any entity.
     */
    @Override
    public java.util.Date getDataAtualizacao() {
        return dataAtualizacao;
    }

    @Override
    public void setDataAtualizacao(java.util.Date dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    @Override
    public java.util.Date getDataCadastro() {
        return dataCadastro;
    }

    @Override
    public void setDataCadastro(java.util.Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    public EnumSimNao getLiberaDescontoPagamento() {
        return liberaDescontoPagamento;
    }

    public void setLiberaDescontoPagamento(EnumSimNao liberaDescontoPagamento) {
        this.liberaDescontoPagamento = liberaDescontoPagamento;
    }

    public EnumSimNao getLiberaDescontoQuantidade() {
        return liberaDescontoQuantidade;
    }

    public void setLiberaDescontoQuantidade(EnumSimNao liberaDescontoQuantidade) {
        this.liberaDescontoQuantidade = liberaDescontoQuantidade;
    }

    public EnumSimNao getLiberaDescontoComissao() {
        return liberaDescontoComissao;
    }

    public void setLiberaDescontoComissao(EnumSimNao liberaDescontoComissao) {
        this.liberaDescontoComissao = liberaDescontoComissao;
    }

    public EnumSimNao getIndicadorTabelaPadrao() {
        return indicadorTabelaPadrao;
    }

    public void setIndicadorTabelaPadrao(EnumSimNao indicadorTabelaPadrao) {
        this.indicadorTabelaPadrao = indicadorTabelaPadrao;
    }

    public EnumSimNao getLiberaDescontoPromocao() {
        return liberaDescontoPromocao;
    }

    public void setLiberaDescontoPromocao(EnumSimNao liberaDescontoPromocao) {
        this.liberaDescontoPromocao = liberaDescontoPromocao;
    }

    public String getErpid() {
        return erpid;
    }

    public void setErpid(String erpid) {
        this.erpid = erpid;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public long getCodigoTabelaDesconto() {
        return codigoTabelaDesconto;
    }

    public void setCodigoTabelaDesconto(long codigoTabelaDesconto) {
        this.codigoTabelaDesconto = codigoTabelaDesconto;
    }

    public EnumSimNao getDesconsiderarDesconto() {
        return desconsiderarDesconto;
    }

    public void setDesconsiderarDesconto(EnumSimNao desconsiderarDesconto) {
        this.desconsiderarDesconto = desconsiderarDesconto;
    }

    public double getPercentualDescontoMaximo() {
        return percentualDescontoMaximo;
    }

    public void setPercentualDescontoMaximo(double percentualDescontoMaximo) {
        this.percentualDescontoMaximo = percentualDescontoMaximo;
    }

    public String getAbreviatura() {
        return abreviatura;
    }

    public void setAbreviatura(String abreviatura) {
        this.abreviatura = abreviatura;
    }

    public int getCodigoEmpresa() {
        return codigoEmpresa;
    }

    public void setCodigoEmpresa(int codigoEmpresa) {
        this.codigoEmpresa = codigoEmpresa;
    }

    public EnumSituacao getSituacao() {
        return situacao;
    }

    public void setSituacao(EnumSituacao situacao) {
        this.situacao = situacao;
    }

    public Double getValorMinimoTabela() {
        return valorMinimoTabela;
    }

    public void setValorMinimoTabela(Double valorMinimoTabela) {
        this.valorMinimoTabela = valorMinimoTabela;
    }

    /**
     * Replaces the cache directly with no DAO involved; a non-null list makes the getter return it
     * without a session, while null makes the next getter call query again.
     */
    public void setTabelaPrecoValidadeList(List<TabelaPrecoValidade> tabelaPrecoValidadeList) {
        this.tabelaPrecoValidadeList = tabelaPrecoValidadeList;
    }

    /** To-many relationship, resolved on first access (and after reset). */
    public List<TabelaPrecoValidade> getTabelaPrecoValidadeList() {
        // Unlocked fast path: once the list is cached, no session check, lock or query happens.
        if (tabelaPrecoValidadeList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock, so two threads may both query on the first access.
            List<TabelaPrecoValidade> tabelaPrecoValidadeListNew = daoSession.getTabelaPrecoValidadeDao()._queryTabelaPreco_TabelaPrecoValidadeList(id);
            synchronized (this) {
                // Second check inside the lock: if another thread already stored a list, that one
                // is kept and this result is dropped, so every caller ends up sharing one list
                // instance.
                if(tabelaPrecoValidadeList == null) {
                    tabelaPrecoValidadeList = tabelaPrecoValidadeListNew;
                }
            }
        }
        return tabelaPrecoValidadeList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetTabelaPrecoValidadeList() {
        // Locked on the same monitor as the getter's assignment, so a reset cannot interleave with
        // storing a freshly loaded list; the next get then needs an attached session.
        tabelaPrecoValidadeList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Same guard as update and refresh: every active operation needs the DAO set by
        // __setDaoSession.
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
