/*
 * Holds a discount entry keyed by referenceCode, with a state code, a percentage, a minimum value
 * and a Long foreign key to a CondicaoPagamento, as a greenDAO entity. The related
 * CondicaoPagamento is loaded on demand through the attached DaoSession and cached with the id it
 * was loaded for. setCondicaoPagamento updates the object, the id and the cache together. This
 * relation accepts null, and calls that need the session throw DaoException while detached.
 */
package br.com.belrevik.censi.model;

import br.com.belrevik.censi.common.model.AbstractEntity;
import br.com.belrevik.censi.model.dao.CondicaoPagamentoDescontoDao;
import br.com.belrevik.censi.model.dao.DaoSession;

import de.greenrobot.dao.DaoException;

public class CondicaoPagamentoDesconto extends  AbstractEntity {

    private String referenceCode;
    private String unidadeFederacao;
    private Double percentualDesconto;
    private Double valorMinimoEstado;
    /**
     * Nullable foreign key read by getCondicaoPagamento; setting it directly leaves the cache
     * stale until the next get detects the changed id.
     */
    private Long condicaoPagamentoId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient CondicaoPagamentoDescontoDao myDao;

    private CondicaoPagamento condicaoPagamento;
    /**
     * Id the cache was filled for; Long.equals compares values, so equal ids in different Long
     * objects still count as a match.
     */
    private Long condicaoPagamento__resolvedKey;


    public CondicaoPagamentoDesconto() {
    }

    /**
     * Only the key is set; condicaoPagamentoId stays null, so the relation reads as empty through
     * the session.
     */
    public CondicaoPagamentoDesconto(String referenceCode) {
        this.referenceCode = referenceCode;
    }

    public CondicaoPagamentoDesconto(String referenceCode, String unidadeFederacao, Double percentualDesconto, Double valorMinimoEstado, Long condicaoPagamentoId) {
        this.referenceCode = referenceCode;
        this.unidadeFederacao = unidadeFederacao;
        this.percentualDesconto = percentualDesconto;
        this.valorMinimoEstado = valorMinimoEstado;
        this.condicaoPagamentoId = condicaoPagamentoId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Null clears both the session and myDao, detaching the entity for lazy loading and for
        // delete, update and refresh.
        myDao = daoSession != null ? daoSession.getCondicaoPagamentoDescontoDao() : null;
    }

    @Override
    public String getReferenceCode() {
        return referenceCode;
    }

    @Override
    public void setReferenceCode(String referenceCode) {
        this.referenceCode = referenceCode;
    }

    public String getUnidadeFederacao() {
        return unidadeFederacao;
    }

    public void setUnidadeFederacao(String unidadeFederacao) {
        this.unidadeFederacao = unidadeFederacao;
    }

    public Double getPercentualDesconto() {
        return percentualDesconto;
    }

    public void setPercentualDesconto(Double percentualDesconto) {
        this.percentualDesconto = percentualDesconto;
    }

    public Double getValorMinimoEstado() {
        return valorMinimoEstado;
    }

    public void setValorMinimoEstado(Double valorMinimoEstado) {
        this.valorMinimoEstado = valorMinimoEstado;
    }

    public Long getCondicaoPagamentoId() {
        return condicaoPagamentoId;
    }

    public void setCondicaoPagamentoId(Long condicaoPagamentoId) {
        this.condicaoPagamentoId = condicaoPagamentoId;
    }

    /** To-one relationship, resolved on first access. */
    public CondicaoPagamento getCondicaoPagamento() {
        Long __key = this.condicaoPagamentoId;
        // A null id leaves the resolved key null, so with no id every call goes back to the
        // session and throws when detached.
        if (condicaoPagamento__resolvedKey == null || !condicaoPagamento__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // A missing row is cached for this id like any other result, so it is not looked up
            // again until the id changes.
            CondicaoPagamento condicaoPagamentoNew = daoSession.getCondicaoPagamentoDao().load(__key);
            // Object and id are assigned as a pair under the lock that setCondicaoPagamento also
            // takes.
            synchronized (this) {
                condicaoPagamento = condicaoPagamentoNew;
            	condicaoPagamento__resolvedKey = __key;
            }
        }
        return condicaoPagamento;
    }

    public void setCondicaoPagamento(CondicaoPagamento condicaoPagamento) {
        synchronized (this) {
            this.condicaoPagamento = condicaoPagamento;
            // Null clears both the id and the cache; the next get then takes the null-id path
            // above and needs an attached session.
            condicaoPagamentoId = condicaoPagamento == null ? null : condicaoPagamento.getId();
            condicaoPagamento__resolvedKey = condicaoPagamentoId;
        }
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Same guard as update and refresh: a detached or never-attached instance throws before
        // touching the DAO.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.delete(this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        // greenDAO's update locates the row by referenceCode, so the key must already be stored.
        myDao.update(this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        // Refreshing may change condicaoPagamentoId; if it does, the next getCondicaoPagamento
        // reloads because the ids no longer match.
        myDao.refresh(this);
    }

}
