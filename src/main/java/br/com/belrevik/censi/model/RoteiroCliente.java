/*
 * Holds one persisted RoteiroCliente row that links a Cliente and a Roteiro through
 * clienteReferenceCode and roteiroReferenceCode, along with its position, status, checkout date
 * and sync flags. Each link keeps a cached object and the key it was resolved for. getCliente and
 * getRoteiro load through the session's DAOs whenever the key has changed. setCliente and
 * setRoteiro write the object, the code and the resolved key together.
 * Roteiro.getRoteiroClienteList fetches these rows through the RoteiroCliente DAO with the
 * Roteiro's referenceCode. Every DAO-backed call throws DaoException until __setDaoSession has
 * attached the entity.
 */
package br.com.belrevik.censi.model;

import br.com.belrevik.censi.model.dao.DaoSession;
import br.com.belrevik.censi.model.dao.RoteiroClienteDao;
import br.com.belrevik.censi.model.enums.EnumSimNao;
import br.com.belrevik.censi.model.enums.EnumSituacao;
import br.com.belrevik.censi.model.enums.EnumSituacaoSincronismo;

import de.greenrobot.dao.DaoException;

public class RoteiroCliente {

    /**
     * Primary key of this row; other rows do not read it in the code here.
     */
    private String referenceCode;
    /**
     * Foreign key used by getCliente to load the Cliente; setCliente keeps it in step.
     */
    private String clienteReferenceCode;
    /**
     * Foreign key used by getRoteiro to load the Roteiro; setRoteiro keeps it in step.
     */
    private String roteiroReferenceCode;
    private Long clienteErpid;
    private Integer situacao;
    private String observacao;
    private String motivo;
    private Integer posicao;
    private EnumSituacao ativo;
    private java.util.Date dataCheckout;
    private EnumSituacaoSincronismo situacaoSincronismo;
    private EnumSimNao rowDel;

    /** Used for active entity operations. */
    private transient DaoSession daoSession;
    /**
     * Derived from daoSession in __setDaoSession; while it is null, delete, update and refresh
     * throw.
     */
    private transient RoteiroClienteDao myDao;


    /**
     * Cached Cliente, valid only while cliente__resolvedKey equals clienteReferenceCode.
     */
    private Cliente cliente;
    /**
     * Code the cached cliente belongs to; null means unresolved and forces a load on the next
     * getCliente.
     */
    private String cliente__resolvedKey;

    /**
     * Cached Roteiro, valid only while roteiro__resolvedKey equals roteiroReferenceCode.
     */
    private Roteiro roteiro;
    /**
     * Code the cached roteiro belongs to; null means unresolved and forces a load on the next
     * getRoteiro.
     */
    private String roteiro__resolvedKey;


    public RoteiroCliente() {
    }

    public RoteiroCliente(String referenceCode) {
        this.referenceCode = referenceCode;
    }

    public RoteiroCliente(String referenceCode, String clienteReferenceCode, String roteiroReferenceCode, Long clienteErpid, Integer situacao, String observacao, String motivo, Integer posicao, EnumSituacao ativo, java.util.Date dataCheckout, EnumSituacaoSincronismo situacaoSincronismo, EnumSimNao rowDel) {
        this.referenceCode = referenceCode;
        this.clienteReferenceCode = clienteReferenceCode;
        this.roteiroReferenceCode = roteiroReferenceCode;
        this.clienteErpid = clienteErpid;
        this.situacao = situacao;
        this.observacao = observacao;
        this.motivo = motivo;
        this.posicao = posicao;
        this.ativo = ativo;
        this.dataCheckout = dataCheckout;
        this.situacaoSincronismo = situacaoSincronismo;
        this.rowDel = rowDel;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity by clearing both the session and the DAO.
        myDao = daoSession != null ? daoSession.getRoteiroClienteDao() : null;
    }

    public String getReferenceCode() {
        return referenceCode;
    }

    public void setReferenceCode(String referenceCode) {
        this.referenceCode = referenceCode;
    }

    public String getClienteReferenceCode() {
        return clienteReferenceCode;
    }

    public void setClienteReferenceCode(String clienteReferenceCode) {
        // The cached cliente stays in place, but getCliente sees the changed code and reloads;
        // e.g. resolved "C1", new code "C2" gives a load of "C2".
        this.clienteReferenceCode = clienteReferenceCode;
    }

    public String getRoteiroReferenceCode() {
        return roteiroReferenceCode;
    }

    public void setRoteiroReferenceCode(String roteiroReferenceCode) {
        // Like the cliente code: getRoteiro reloads on its next call because the resolved key no
        // longer matches.
        this.roteiroReferenceCode = roteiroReferenceCode;
    }

    public Long getClienteErpid() {
        return clienteErpid;
    }

    public void setClienteErpid(Long clienteErpid) {
        this.clienteErpid = clienteErpid;
    }

    public Integer getSituacao() {
        return situacao;
    }

    public void setSituacao(Integer situacao) {
        this.situacao = situacao;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public String getMotivo() {
        return motivo;
    }

    public void setMotivo(String motivo) {
        this.motivo = motivo;
    }

    public Integer getPosicao() {
        return posicao;
    }

    public void setPosicao(Integer posicao) {
        this.posicao = posicao;
    }

    public EnumSituacao getAtivo() {
        return ativo;
    }

    public void setAtivo(EnumSituacao ativo) {
        this.ativo = ativo;
    }

    public java.util.Date getDataCheckout() {
        return dataCheckout;
    }

    public void setDataCheckout(java.util.Date dataCheckout) {
        this.dataCheckout = dataCheckout;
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

    /** To-one relationship, resolved on first access. */
    public Cliente getCliente() {
        String __key = this.clienteReferenceCode;
        // Reload when unresolved or the code has changed. A null code never counts as resolved, so
        // each such call reaches the DAO and needs a session.
        if (cliente__resolvedKey == null || !cliente__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock; only the object and key writes below are
            // synchronized, so they always change as a pair.
            Cliente clienteNew = daoSession.getClienteDao().load(__key);
            synchronized (this) {
                cliente = clienteNew;
            	cliente__resolvedKey = __key;
            }
        }
        return cliente;
    }

    public void setCliente(Cliente cliente) {
        synchronized (this) {
            this.cliente = cliente;
            // Copies the object's reference code into the foreign key and marks it resolved, so
            // the next getCliente returns this object without a query.
            clienteReferenceCode = cliente == null ? null : cliente.getReferenceCode();
            cliente__resolvedKey = clienteReferenceCode;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Roteiro getRoteiro() {
        String __key = this.roteiroReferenceCode;
        // Same rule as for cliente: a null or changed roteiroReferenceCode forces a load, and the
        // load needs an attached session.
        if (roteiro__resolvedKey == null || !roteiro__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // Loads through the Roteiro DAO outside the lock; the cached pair is updated together
            // below.
            Roteiro roteiroNew = daoSession.getRoteiroDao().load(__key);
            synchronized (this) {
                roteiro = roteiroNew;
            	roteiro__resolvedKey = __key;
            }
        }
        return roteiro;
    }

    public void setRoteiro(Roteiro roteiro) {
        synchronized (this) {
            this.roteiro = roteiro;
            // Keeps roteiroReferenceCode equal to the Roteiro's referenceCode and marks it
            // resolved, so no query follows on the next getRoteiro.
            roteiroReferenceCode = roteiro == null ? null : roteiro.getReferenceCode();
            roteiro__resolvedKey = roteiroReferenceCode;
        }
    }

    /** Deletes this entity through its DAO. Entity must be attached to an entity context. */
    public void delete() {
        // Without an attached DAO there is nothing to delete through; update and refresh use the
        // same check.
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
