/*
 * Holds one row keyed by a String reference code, with a to-one link to a PedidoItem through
 * itemReferenceCode, in the greenDAO active-entity style. A DaoSession must be attached through
 * __setDaoSession before getItem can load the link or delete, update and refresh can run, and
 * without it each of these throws DaoException. getItem caches the loaded PedidoItem together with
 * the key it was loaded for, and setItem keeps the object, the foreign key and that cached key in
 * step.
 */
package br.com.belrevik.censi.model;

import br.com.belrevik.censi.common.model.AbstractEntity;
import br.com.belrevik.censi.model.dao.DaoSession;
import br.com.belrevik.censi.model.dao.DerivacaoItemDao;
import br.com.belrevik.censi.model.dao.PedidoItemDao;

import de.greenrobot.dao.DaoException;

public class DerivacaoItem extends AbstractEntity {

    private String referenceCode;
    private String erpid;
    private String produtoReferenceCode;
    private Integer quantidade;
    private String indBpv;
    private Integer qtdEmb;
    private String itemReferenceCode;

    /**
     * Key for which item was last loaded or set; getItem compares it with itemReferenceCode to
     * decide whether the cached item is still valid.
     */
    private String item__resolvedKey;

    /** Used to resolve relations. */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient DerivacaoItemDao myDao;

    /**
     * Cached target of the to-one link, meaningful only while item__resolvedKey equals
     * itemReferenceCode.
     */
    private PedidoItem item;

    public DerivacaoItem() {
    }

    public DerivacaoItem(String referenceCode) {
        this.referenceCode = referenceCode;
    }

    public DerivacaoItem(String referenceCode, String erpid, String produtoReferenceCode, Integer quantidade, String indBpv, Integer qtdEmb, String itemReferenceCode) {
        this.referenceCode = referenceCode;
        this.erpid = erpid;
        this.produtoReferenceCode = produtoReferenceCode;
        this.quantidade = quantidade;
        this.indBpv = indBpv;
        this.qtdEmb = qtdEmb;
        this.itemReferenceCode = itemReferenceCode;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // A null session also clears myDao, which detaches the entity so delete, update and
        // refresh throw.
        myDao = daoSession != null ? daoSession.getDerivacaoItemDao() : null;
    }

    @Override
    public String getReferenceCode() {
        return referenceCode;
    }

    @Override
    public void setReferenceCode(String referenceCode) {
        this.referenceCode = referenceCode;
    }

    public String getErpid() {
        return erpid;
    }

    public void setErpid(String erpid) {
        this.erpid = erpid;
    }

    public String getProdutoReferenceCode() {
        return produtoReferenceCode;
    }

    public void setProdutoReferenceCode(String produtoReferenceCode) {
        this.produtoReferenceCode = produtoReferenceCode;
    }

    public Integer getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(Integer quantidade) {
        this.quantidade = quantidade;
    }

    public String getIndBpv() {
        return indBpv;
    }

    public void setIndBpv(String indBpv) {
        this.indBpv = indBpv;
    }

    public Integer getQtdEmb() {
        return qtdEmb;
    }

    public void setQtdEmb(Integer qtdEmb) {
        this.qtdEmb = qtdEmb;
    }

    public String getItemReferenceCode() {
        return itemReferenceCode;
    }

    public void setItemReferenceCode(String itemReferenceCode) {
        this.itemReferenceCode = itemReferenceCode;
    }

    /** To-one relationship, resolved on first access. */
    public PedidoItem getItem() {
        String __key = this.itemReferenceCode;
        // Reloads when nothing was resolved yet or the foreign key changed: after a load for "A",
        // setItemReferenceCode("B") makes the keys differ and forces a new load. A null
        // itemReferenceCode leaves item__resolvedKey null, so every call goes back to the DAO.
        if (item__resolvedKey == null || !item__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PedidoItemDao targetDao = daoSession.getPedidoItemDao();
            PedidoItem itemNew = targetDao.load(__key);
            // Object and resolved key are assigned as a pair under the lock that setItem also
            // takes; the load itself happens before the lock is taken.
            synchronized (this) {
                item = itemNew;
                item__resolvedKey = __key;
            }
        }
        return item;
    }

    public void setItem(PedidoItem item) {
        synchronized (this) {
            this.item = item;
            // A null item also clears the foreign key, and recording the key as resolved means the
            // next getItem returns this object without a load.
            itemReferenceCode = item == null ? null : item.getReferenceCode();
            item__resolvedKey = itemReferenceCode;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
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
