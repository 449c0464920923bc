/*
 * Holds one record of numeric and text codes, a commission percentage and a not-null link to a
 * Cliente, as a greenDAO entity keyed by referenceCode. A DaoSession attached through
 * __setDaoSession supplies two things: the DAO behind delete, update and refresh, and the lookup
 * that loads the related Cliente. The Cliente is loaded on demand from clienteReferenceCode and
 * cached together with the key it was loaded for, so changing that key makes the next getCliente
 * call reload it. Any call that needs the session throws DaoException while the entity is
 * detached.
 */
package br.com.belrevik.censi.model;

import br.com.belrevik.censi.common.model.AbstractEntity;
import br.com.belrevik.censi.model.dao.ClienteFilialDao;
import br.com.belrevik.censi.model.dao.DaoSession;

import de.greenrobot.dao.DaoException;

public class ClienteFilial extends  AbstractEntity {

    /**
     * Key of this entity, exposed through the AbstractEntity accessors overridden below.
     */
    private String referenceCode;
    /** Not-null value. */
    private int codigoEmpresa;
    /** Not-null value. */
    private long erpid;
    /** Not-null value. */
    private int codigoRepresentante;
    /** Not-null value. */
    private int condicaoPagamento;
    private String codigoTabelaPreco;
    /** Not-null value. */
    private double pecentualComissao;
    /**
     * Primitive columns like this one read 0 after the no-argument or key-only constructor, so an
     * unset value cannot be told apart from a real 0.
     */
    private long codigoTransportadoraCliente;
    private int codigoTransportadoraRedespacho;
    private int codigoFormaPagamento;
    private String perTic;
    /**
     * Boxed Integer, so unlike the int codes it can be null.
     */
    private Integer rowDel;
    /** Not-null value; ensure this value is available before it is saved to the database. */
    private String clienteReferenceCode;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ClienteFilialDao myDao;

    /**
     * Cached Cliente from the last load or setCliente; it is reused only while
     * cliente__resolvedKey equals clienteReferenceCode.
     */
    private Cliente cliente;
    /**
     * Key the cached cliente was resolved for; null means nothing is cached, so getCliente goes to
     * the session.
     */
    private String cliente__resolvedKey;


    public ClienteFilial() {
    }

    /**
     * Key-only form; clienteReferenceCode stays null here and must be set before the row is saved.
     */
    public ClienteFilial(String referenceCode) {
        this.referenceCode = referenceCode;
    }

    /**
     * Assigns every column in declaration order and leaves the Cliente cache empty, so the first
     * getCliente call loads from the session.
     */
    public ClienteFilial(String referenceCode, int codigoEmpresa, long erpid, int codigoRepresentante, int condicaoPagamento, String codigoTabelaPreco, double pecentualComissao, long codigoTransportadoraCliente, int codigoTransportadoraRedespacho, int codigoFormaPagamento, String perTic, Integer rowDel, String clienteReferenceCode) {
        this.referenceCode = referenceCode;
        this.codigoEmpresa = codigoEmpresa;
        this.erpid = erpid;
        this.codigoRepresentante = codigoRepresentante;
        this.condicaoPagamento = condicaoPagamento;
        this.codigoTabelaPreco = codigoTabelaPreco;
        this.pecentualComissao = pecentualComissao;
        this.codigoTransportadoraCliente = codigoTransportadoraCliente;
        this.codigoTransportadoraRedespacho = codigoTransportadoraRedespacho;
        this.codigoFormaPagamento = codigoFormaPagamento;
        this.perTic = perTic;
        this.rowDel = rowDel;
        this.clienteReferenceCode = clienteReferenceCode;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity, after which delete, update, refresh and any getCliente
        // cache miss throw DaoException.
        this.daoSession = daoSession;
        // myDao is derived from the same argument, so the two fields are attached or detached
        // together.
        myDao = daoSession != null ? daoSession.getClienteFilialDao() : null;
    }

    @Override
    public String getReferenceCode() {
        return referenceCode;
    }

    @Override
    public void setReferenceCode(String referenceCode) {
        this.referenceCode = referenceCode;
    }

    /** Not-null value. */
    public int getCodigoEmpresa() {
        return codigoEmpresa;
    }

    /** Not-null value. */
    public void setCodigoEmpresa(int codigoEmpresa) {
        this.codigoEmpresa = codigoEmpresa;
    }

    /** Not-null value. */
    public long getErpid() {
        return erpid;
    }

    /** Not-null value. */
    public void setErpid(long erpid) {
        this.erpid = erpid;
    }

    /** Not-null value. */
    public int getCodigoRepresentante() {
        return codigoRepresentante;
    }

    /** Not-null value. */
    public void setCodigoRepresentante(int codigoRepresentante) {
        this.codigoRepresentante = codigoRepresentante;
    }

    /** Not-null value. */
    public int getCondicaoPagamento() {
        return condicaoPagamento;
    }

    /** Not-null value. */
    public void setCondicaoPagamento(int condicaoPagamento) {
        this.condicaoPagamento = condicaoPagamento;
    }

    public String getCodigoTabelaPreco() {
        return codigoTabelaPreco;
    }

    public void setCodigoTabelaPreco(String codigoTabelaPreco) {
        this.codigoTabelaPreco = codigoTabelaPreco;
    }

    /** Not-null value. */
    public double getPecentualComissao() {
        return pecentualComissao;
    }

    /** Not-null value. */
    public void setPecentualComissao(double pecentualComissao) {
        this.pecentualComissao = pecentualComissao;
    }

    public long getCodigoTransportadoraCliente() {
        return codigoTransportadoraCliente;
    }

    public void setCodigoTransportadoraCliente(long codigoTransportadoraCliente) {
        this.codigoTransportadoraCliente = codigoTransportadoraCliente;
    }

    public int getCodigoTransportadoraRedespacho() {
        return codigoTransportadoraRedespacho;
    }

    public void setCodigoTransportadoraRedespacho(int codigoTransportadoraRedespacho) {
        this.codigoTransportadoraRedespacho = codigoTransportadoraRedespacho;
    }

    public int getCodigoFormaPagamento() {
        return codigoFormaPagamento;
    }

    public void setCodigoFormaPagamento(int codigoFormaPagamento) {
        this.codigoFormaPagamento = codigoFormaPagamento;
    }

    public String getPerTic() {
        return perTic;
    }

    public void setPerTic(String perTic) {
        this.perTic = perTic;
    }

    public Integer getRowDel() {
        return rowDel;
    }

    public void setRowDel(Integer rowDel) {
        this.rowDel = rowDel;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public String getClienteReferenceCode() {
        return clienteReferenceCode;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setClienteReferenceCode(String clienteReferenceCode) {
        // The cache is not cleared here; getCliente sees the mismatch instead, e.g. cached for
        // "C1", set to "C2", so the next call loads "C2".
        this.clienteReferenceCode = clienteReferenceCode;
    }

    /** To-one relationship, resolved on first access. */
    public Cliente getCliente() {
        // If clienteReferenceCode is null, the resolved key is stored as null and every call goes
        // back to the session.
        String __key = this.clienteReferenceCode;
        if (cliente__resolvedKey == null || !cliente__resolvedKey.equals(__key)) {
            // Only a cache miss needs the session; a cached Cliente is still returned after
            // detaching.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The load runs outside the lock, so two threads missing at once may both load.
            // Whatever load returns is cached for this key, so a missing row is not looked up
            // again until the key changes.
            Cliente clienteNew = daoSession.getClienteDao().load(__key);
            // Value and key are assigned as a pair under the same lock that setCliente uses.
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
            // returns this object without a load, even when detached. If that Cliente's reference
            // code is null, the resolved key becomes null and the next getCliente reloads.
            clienteReferenceCode = cliente.getReferenceCode();
            cliente__resolvedKey = clienteReferenceCode;
        }
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // Same guard as update and refresh: nothing reaches the DAO while myDao is null.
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
        // greenDAO's update finds the row by this entity's key, so referenceCode must be set.
        myDao.update(this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        // Reloads the columns from the database; if clienteReferenceCode changes as a result, the
        // next getCliente reloads the Cliente because the keys differ.
        myDao.refresh(this);
    }

}
