/*
 * Holds one persisted Roteiro row keyed by a String referenceCode, with its sync state, deletion
 * mark and active status held as enum fields. A list of RoteiroCliente rows is loaded lazily:
 * getRoteiroClienteList queries the RoteiroCliente DAO with this referenceCode on first use. The
 * result is cached until resetRoteiroClienteList clears it or setRoteiroClienteList replaces it.
 * __setDaoSession attaches the entity, and the list query and the delete, update and refresh calls
 * throw DaoException while the entity is detached.
 */
package br.com.belrevik.censi.model;

import br.com.belrevik.censi.model.dao.DaoSession;
import br.com.belrevik.censi.model.dao.RoteiroDao;
import br.com.belrevik.censi.model.enums.EnumSimNao;
import br.com.belrevik.censi.model.enums.EnumSituacao;
import br.com.belrevik.censi.model.enums.EnumSituacaoSincronismo;

import de.greenrobot.dao.DaoException;

import java.util.List;

public class Roteiro {

    /**
     * Key passed to the RoteiroCliente query, and read by RoteiroCliente.setRoteiro to fill that
     * row's roteiroReferenceCode.
     */
    private String referenceCode;
    private java.util.Date dataRoteiro;
    private java.util.Date dataCadastro;
    private java.util.Date dataCheckout;
    private Integer situacao;
    private String motivo;
    private String nome;
    private String observacao;
    private Long codigoUsuario;
    private EnumSituacaoSincronismo situacaoSincronismo;
    private EnumSimNao rowDel;
    private EnumSituacao ativo;

    /** Used for active entity operations. */
    private transient DaoSession daoSession;
    /**
     * Derived from daoSession in __setDaoSession; while it is null, delete, update and refresh
     * throw.
     */
    private transient RoteiroDao myDao;


    /**
     * Cache for the to-many relation; null means not loaded, so the next getRoteiroClienteList
     * runs the query.
     */
    private List<RoteiroCliente> roteiroClienteList;

    public Roteiro() {
    }

    public Roteiro(String referenceCode) {
        this.referenceCode = referenceCode;
    }

    public Roteiro(String referenceCode, java.util.Date dataRoteiro, java.util.Date dataCadastro, java.util.Date dataCheckout, Integer situacao, String motivo, String nome, String observacao, Long codigoUsuario, EnumSituacaoSincronismo situacaoSincronismo, EnumSimNao rowDel, EnumSituacao ativo) {
        this.referenceCode = referenceCode;
        this.dataRoteiro = dataRoteiro;
        this.dataCadastro = dataCadastro;
        this.dataCheckout = dataCheckout;
        this.situacao = situacao;
        this.motivo = motivo;
        this.nome = nome;
        this.observacao = observacao;
        this.codigoUsuario = codigoUsuario;
        this.situacaoSincronismo = situacaoSincronismo;
        this.rowDel = rowDel;
        this.ativo = ativo;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity by clearing both the session and the DAO.
        myDao = daoSession != null ? daoSession.getRoteiroDao() : null;
    }

    public String getReferenceCode() {
        return referenceCode;
    }

    public void setReferenceCode(String referenceCode) {
        this.referenceCode = referenceCode;
    }

    public java.util.Date getDataRoteiro() {
        return dataRoteiro;
    }

	/**
	 * A list set here is returned as is by getRoteiroClienteList without any query, and nothing is
	 * written to the database; passing null makes the next get query again.
	 */
	public void setRoteiroClienteList(List<RoteiroCliente> roteiroClienteList) {
		this.roteiroClienteList = roteiroClienteList;
	}

	public void setDataRoteiro(java.util.Date dataRoteiro) {
        this.dataRoteiro = dataRoteiro;
    }

    public java.util.Date getDataCadastro() {
        return dataCadastro;
    }

    public void setDataCadastro(java.util.Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    public java.util.Date getDataCheckout() {
        return dataCheckout;
    }

    public void setDataCheckout(java.util.Date dataCheckout) {
        this.dataCheckout = dataCheckout;
    }

    public Integer getSituacao() {
        return situacao;
    }

    public void setSituacao(Integer situacao) {
        this.situacao = situacao;
    }

    public String getMotivo() {
        return motivo;
    }

    public void setMotivo(String motivo) {
        this.motivo = motivo;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public Long getCodigoUsuario() {
        return codigoUsuario;
    }

    public void setCodigoUsuario(Long codigoUsuario) {
        this.codigoUsuario = codigoUsuario;
    }

    public EnumSituacaoSincronismo getSituacaoSincronismo() {
        return situacaoSincronismo;
    }

    public void setSituacaoSincronismo(EnumSituacaoSincronismo situacaoSincronismo) {
        this.situacaoSincronismo = situacaoSincronismo;
    }

    public EnumSimNao getRowDel() {
        return rowDel;
    }

    public void setRowDel(EnumSimNao rowDel) {
        this.rowDel = rowDel;
    }

    public EnumSituacao getAtivo() {
        return ativo;
    }

    public void setAtivo(EnumSituacao ativo) {
        this.ativo = ativo;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<RoteiroCliente> getRoteiroClienteList() {
        // First check without the lock. An already cached list is returned even while detached,
        // and the session is required only when a query is needed.
        if (roteiroClienteList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Queries with the current referenceCode. Changing referenceCode later does not
            // refresh a cached list; only a reset or a null set does.
            List<RoteiroCliente> roteiroClienteListNew = daoSession.getRoteiroClienteDao()._queryRoteiro_RoteiroClienteList(referenceCode);
            synchronized (this) {
                // Second check under the lock keeps a list that another thread stored while this
                // one was querying, so concurrent callers end up sharing one list.
                if(roteiroClienteList == null) {
                    roteiroClienteList = roteiroClienteListNew;
                }
            }
        }
        return roteiroClienteList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetRoteiroClienteList() {
        // Synchronized on the same monitor as the guarded store in getRoteiroClienteList, so a
        // reset cannot be lost between that check and that store.
        roteiroClienteList = null;
    }

    /** Deletes this entity through its DAO. Entity must be attached to an entity context. */
    public void delete() {
        // Without an attached DAO there is nothing to delete through; the same check guards update
        // and refresh.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.delete(this);
    }

    /**
     * Updates this entity through its DAO.
     * Entity must be attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.update(this);
    }

    /** Reloads this entity through its DAO. Entity must be attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        myDao.refresh(this);
    }

}
