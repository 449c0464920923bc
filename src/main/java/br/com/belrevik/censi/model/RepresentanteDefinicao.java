/*
 * Holds one persisted RepresentanteDefinicao row as a greenDAO active entity: plain fields mirror
 * the stored columns, and a Representante is reached through representanteReferenceCode.
 * __setDaoSession attaches the entity by storing the session and deriving this entity's own DAO
 * from it. delete, update and refresh need that DAO, and getRepresentante needs the session; each
 * throws DaoException when the entity is detached. getRepresentante and setRepresentante share the
 * cached Representante and its resolved key and keep the two in step.
 */
package br.com.belrevik.censi.model;

import br.com.belrevik.censi.common.model.AbstractEntity;
import br.com.belrevik.censi.model.dao.DaoSession;
import br.com.belrevik.censi.model.dao.RepresentanteDefinicaoDao;

import de.greenrobot.dao.DaoException;

public class RepresentanteDefinicao extends AbstractEntity {

    private Long id;
    private java.util.Date dataAtualizacao;
    private java.util.Date dataCadastro;
    private String categoria;
    private Long codigoEmpresa;
    private Long erpid;
    private double percentualComissao;
    private String codigoRepresentanteSuperior;
    private String representanteReferenceCode;

    /**
     * Null until attached; getRepresentante needs it to reach the Representante DAO.
     */
    private transient DaoSession daoSession;

    /**
     * Derived from daoSession in __setDaoSession and never set on its own; delete, update and
     * refresh check it for null before use.
     */
    private transient RepresentanteDefinicaoDao myDao;


    /**
     * Cached target of the to-one relation, valid only while representante__resolvedKey equals
     * representanteReferenceCode.
     */
    private Representante representante;
    /**
     * Reference code the cached representante was loaded or set for; while it is null, the next
     * getRepresentante queries the DAO.
     */
    private String representante__resolvedKey;

    public RepresentanteDefinicao() {
    }

    public RepresentanteDefinicao(Long id) {
        this.id = id;
    }

    public RepresentanteDefinicao(Long id, java.util.Date dataAtualizacao, java.util.Date dataCadastro, String categoria, Long codigoEmpresa, Long erpid, double percentualComissao, String codigoRepresentanteSuperior, String representanteReferenceCode) {
        this.id = id;
        this.dataAtualizacao = dataAtualizacao;
        this.dataCadastro = dataCadastro;
        this.categoria = categoria;
        this.codigoEmpresa = codigoEmpresa;
        this.erpid = erpid;
        this.percentualComissao = percentualComissao;
        this.codigoRepresentanteSuperior = codigoRepresentanteSuperior;
        this.representanteReferenceCode = representanteReferenceCode;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity: both fields become null, so the DAO-backed methods
        // throw until a session is set again.
        myDao = daoSession != null ? daoSession.getRepresentanteDefinicaoDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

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

    public String getCategoria() {
        return categoria;
    }

    public void setCategoria(String categoria) {
        this.categoria = categoria;
    }

    public Long getCodigoEmpresa() {
        return codigoEmpresa;
    }

    public void setCodigoEmpresa(Long codigoEmpresa) {
        this.codigoEmpresa = codigoEmpresa;
    }

    public Long getErpid() {
        return erpid;
    }

    public void setErpid(Long erpid) {
        this.erpid = erpid;
    }

    public double getPercentualComissao() {
        return percentualComissao;
    }

    public void setPercentualComissao(double percentualComissao) {
        this.percentualComissao = percentualComissao;
    }

    public String getCodigoRepresentanteSuperior() {
        return codigoRepresentanteSuperior;
    }

    public void setCodigoRepresentanteSuperior(String codigoRepresentanteSuperior) {
        this.codigoRepresentanteSuperior = codigoRepresentanteSuperior;
    }

    public String getRepresentanteReferenceCode() {
        return representanteReferenceCode;
    }

    /**
     * The cached representante stays in place, but getRepresentante sees the key mismatch and
     * reloads; e.g. resolved "A", new code "B" gives a load of "B" on the next call.
     */
    public void setRepresentanteReferenceCode(String representanteReferenceCode) {
        this.representanteReferenceCode = representanteReferenceCode;
    }

    /** To-one relationship, resolved on first access. */
    public Representante getRepresentante() {
        String __key = this.representanteReferenceCode;
        // Reload when nothing has been resolved yet or the code changed since the last load. A
        // null code never matches here, so every call with a null code goes to the DAO and needs a
        // session.
        if (representante__resolvedKey == null || !representante__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock; only the two field writes below are synchronized, so
            // the object and its key always change together.
            Representante representanteNew = daoSession.getRepresentanteDao().load(__key);
            synchronized (this) {
                representante = representanteNew;
            	representante__resolvedKey = __key;
            }
        }
        return representante;
    }

    public void setRepresentante(Representante representante) {
        synchronized (this) {
            this.representante = representante;
            // Keeps the foreign-key code in step with the object that was set, and marks that code
            // resolved so the next getRepresentante returns this object without a query.
            representanteReferenceCode = representante == null ? null : representante.getReferenceCode();
            representante__resolvedKey = representanteReferenceCode;
        }
    }

    /** Deletes this entity through its DAO. Entity must be attached to an entity context. */
    public void delete() {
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
