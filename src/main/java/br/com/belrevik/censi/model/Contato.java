/*
 * Holds a contact record for a Cliente, keyed by referenceCode, as a greenDAO entity. The owning
 * Cliente is loaded on demand from clienteReferenceCode through the DaoSession attached by
 * __setDaoSession. It is cached with the key it was loaded for, so changing that key makes the
 * next getCliente reload. The codigoCliente and cpfCliente fields are plain columns and play no
 * part in resolving the Cliente. delete, update and refresh go through the ContatoDao taken from
 * the same session and throw DaoException while detached.
 */
package br.com.belrevik.censi.model;

import br.com.belrevik.censi.common.model.AbstractEntity;
import br.com.belrevik.censi.model.dao.ContatoDao;
import br.com.belrevik.censi.model.dao.DaoSession;
import br.com.belrevik.censi.model.enums.EnumSituacao;

import de.greenrobot.dao.DaoException;

import java.util.Date;

public class Contato extends AbstractEntity {

    private String referenceCode;
    private Date dataNascimento;
    private String setorContato;
    private EnumSituacao situacaoContato;
    /**
     * Plain Long column. getCliente ignores it and uses only clienteReferenceCode, so nothing here
     * keeps the two consistent.
     */
    private Long codigoCliente;
    /**
     * Boxed Integer, so it is null unless supplied through the full constructor or its setter.
     */
    private Integer sequenciaContato;
    private String nomeContato;
    private String cargoContato;
    private String foneContato;
    private String emailContato;
    private String cpfCliente;
    /**
     * Not-null value; ensure this value is available before it is saved to the database.
     */
    private String clienteReferenceCode;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient ContatoDao myDao;

    /**
     * Cached owning Cliente, reused only while cliente__resolvedKey equals clienteReferenceCode.
     */
    private Cliente cliente;
    /**
     * Key the cache was filled for; null means nothing is cached.
     */
    private String cliente__resolvedKey;


    public Contato() {
    }

    public Contato(String referenceCode) {
        // clienteReferenceCode stays null here and must be set before saving, or getCliente will
        // find no owner.
        this.referenceCode = referenceCode;
    }

    /**
     * Assigns every column in declaration order. Many parameters are Strings, so swapped arguments
     * compile silently, and the Cliente cache starts empty.
     */
    public Contato(String referenceCode, Date dataNascimento, String setorContato, EnumSituacao situacaoContato, Long codigoCliente, Integer sequenciaContato, String nomeContato, String cargoContato, String foneContato, String emailContato, String cpfCliente, String clienteReferenceCode) {
        this.referenceCode = referenceCode;
        this.dataNascimento = dataNascimento;
        this.setorContato = setorContato;
        this.situacaoContato = situacaoContato;
        this.codigoCliente = codigoCliente;
        this.sequenciaContato = sequenciaContato;
        this.nomeContato = nomeContato;
        this.cargoContato = cargoContato;
        this.foneContato = foneContato;
        this.emailContato = emailContato;
        this.cpfCliente = cpfCliente;
        this.clienteReferenceCode = clienteReferenceCode;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        // Null detaches; transient fields are also null in a copy restored by Java
        // deserialization, which must be reattached before any session call.
        this.daoSession = daoSession;
        // myDao follows the same argument, so the session and the DAO are attached or detached
        // together.
        myDao = daoSession != null ? daoSession.getContatoDao() : null;
    }

    /**
     * Overrides the base-class accessor so code working on AbstractEntity can read this key.
     */
    @Override
    public String getReferenceCode() {
        return referenceCode;
    }

    @Override
    public void setReferenceCode(String referenceCode) {
        this.referenceCode = referenceCode;
    }

    public Date getDataNascimento() {
        return dataNascimento;
    }

    public void setDataNascimento(Date dataNascimento) {
        this.dataNascimento = dataNascimento;
    }

    public String getSetorContato() {
        return setorContato;
    }

    public void setSetorContato(String setorContato) {
        this.setorContato = setorContato;
    }

    public EnumSituacao getSituacaoContato() {
        return situacaoContato;
    }

    public void setSituacaoContato(EnumSituacao situacaoContato) {
        this.situacaoContato = situacaoContato;
    }

    public Long getCodigoCliente() {
        return codigoCliente;
    }

    public void setCodigoCliente(Long codigoCliente) {
        this.codigoCliente = codigoCliente;
    }

    public Integer getSequenciaContato() {
        return sequenciaContato;
    }

    public void setSequenciaContato(Integer sequenciaContato) {
        this.sequenciaContato = sequenciaContato;
    }

    public String getNomeContato() {
        return nomeContato;
    }

    public void setNomeContato(String nomeContato) {
        this.nomeContato = nomeContato;
    }

    public String getCargoContato() {
        return cargoContato;
    }

    public void setCargoContato(String cargoContato) {
        this.cargoContato = cargoContato;
    }

    public String getFoneContato() {
        return foneContato;
    }

    public void setFoneContato(String foneContato) {
        this.foneContato = foneContato;
    }

    public String getEmailContato() {
        return emailContato;
    }

    public void setEmailContato(String emailContato) {
        this.emailContato = emailContato;
    }

    public String getCpfCliente() {
        return cpfCliente;
    }

    public void setCpfCliente(String cpfCliente) {
        this.cpfCliente = cpfCliente;
    }

    /**
     * Not-null value; ensure this value is available before it is saved to the database.
     */
    public String getClienteReferenceCode() {
        return clienteReferenceCode;
    }

    /**
     * Not-null value; ensure this value is available before it is saved to the database.
     */
    public void setClienteReferenceCode(String clienteReferenceCode) {
        // The cache is not cleared here; e.g. cached for "C1", set to "C2", so the next getCliente
        // sees the mismatch and loads "C2".
        this.clienteReferenceCode = clienteReferenceCode;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Cliente getCliente() {
        // If clienteReferenceCode is null, the resolved key is stored as null, so every call
        // reloads and throws when detached.
        String __key = this.clienteReferenceCode;
        if (cliente__resolvedKey == null || !cliente__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                // Only a cache miss needs the session; a cached Cliente is still returned after
                // detaching.
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock, and its result, including a missing row, is cached
            // until the key changes.
            Cliente clienteNew = daoSession.getClienteDao().load(__key);
            // Value and key are assigned as a pair under the same lock that setCliente takes.
            synchronized (this) {
                cliente = clienteNew;
                cliente__resolvedKey = __key;
            }
        }
        return cliente;
    }

    public void setCliente(Cliente cliente) {
        if (cliente == null) {
            // Null is rejected because clienteReferenceCode is declared not-null; the entity is
            // left unchanged.
            throw new DaoException("To-one property 'clienteReferenceCode' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.cliente = cliente;
            // The key is copied from the given Cliente and marked resolved, so the next getCliente
            // returns this object without a load. If that Cliente's reference code is null, the
            // next getCliente reloads instead.
            clienteReferenceCode = cliente.getReferenceCode();
            cliente__resolvedKey = clienteReferenceCode;
        }
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context.
     */
    public void delete() {
        // Shared guard: nothing reaches the DAO while myDao is null.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#update(Object)}. Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // greenDAO's update locates the row by referenceCode, so the key must already be stored.
        myDao.update(this);
    }

    /**
     * Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads the columns; a changed clienteReferenceCode makes the next getCliente reload the
        // owner.
        myDao.refresh(this);
    }

}
