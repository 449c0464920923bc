/*
 * Represents a product as a greenDAO active entity keyed by the String referenceCode, with
 * descriptive, tax and unit fields plus a lazily loaded list of Derivacao rows. __setDaoSession
 * attaches the instance. After that, getDerivacaoList queries the Derivacao DAO by referenceCode
 * on first use and caches the result, while delete, update and refresh forward to ProdutoDao.
 * resetDerivacaoList clears the cache so the next read queries again, and setDerivacaoList fills
 * it directly without any query. A detached instance throws DaoException from the active methods,
 * and also from a list read when no list is cached.
 */
package br.com.belrevik.censi.model;

import br.com.belrevik.censi.common.model.AbstractEntity;
import br.com.belrevik.censi.model.dao.DaoSession;
import br.com.belrevik.censi.model.dao.ProdutoDao;
import br.com.belrevik.censi.model.enums.EnumSituacao;

import de.greenrobot.dao.DaoException;

import java.util.List;

public class Produto extends AbstractEntity {

    /**
     * Key of this entity and the value used to look up its Derivacao rows. Changing it after the
     * list has loaded does not reload the list until resetDerivacaoList is called.
     */
    private String referenceCode;
    private Integer codigoEmpresa;
    private Long codigoFamilia;
    private Integer origemProduto;
    private java.util.Date dataPrevisaoEstoque;
    private String erpid;
    private String IndOem;
    private String codStr;
    private String codigoSubstituicaoTributaria;
    private String descricaoComplementar;
    private String descricao;
    private String origem;
    /**
     * Boxed Double; null when unset, so arithmetic on it needs a null check first.
     */
    private Double percentualIPI;
    private EnumSituacao situacao;
    private String codTst;
    private String unidadeMedida;
    private Double volPro;
    private Double codTic;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ProdutoDao myDao;

    /**
     * Cached to-many result. Null means not loaded yet and triggers a query on the next
     * getDerivacaoList, while an empty list counts as loaded.
     */
    private List<Derivacao> derivacaoList;

    public Produto() {
    }

    /**
     * Key-only constructor; every other field, the session and the cached list stay null.
     */
    public Produto(String referenceCode) {
        this.referenceCode = referenceCode;
    }

    /**
     * Sets all column fields in declaration order. The Derivacao list is not a parameter; it is
     * loaded later or supplied through setDerivacaoList.
     */
    public Produto(String referenceCode, Integer codigoEmpresa, Long codigoFamilia, Integer origemProduto, java.util.Date dataPrevisaoEstoque, String erpid, String IndOem, String codStr, String codigoSubstituicaoTributaria, String descricaoComplementar, String descricao, String origem, Double percentualIPI, EnumSituacao situacao, String codTst, String unidadeMedida, Double volPro, Double codTic) {
        this.referenceCode = referenceCode;
        this.codigoEmpresa = codigoEmpresa;
        this.codigoFamilia = codigoFamilia;
        this.origemProduto = origemProduto;
        this.dataPrevisaoEstoque = dataPrevisaoEstoque;
        this.erpid = erpid;
        this.IndOem = IndOem;
        this.codStr = codStr;
        this.codigoSubstituicaoTributaria = codigoSubstituicaoTributaria;
        this.descricaoComplementar = descricaoComplementar;
        this.descricao = descricao;
        this.origem = origem;
        this.percentualIPI = percentualIPI;
        this.situacao = situacao;
        this.codTst = codTst;
        this.unidadeMedida = unidadeMedida;
        this.volPro = volPro;
        this.codTic = codTic;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // With null the entity is detached and myDao goes null, but a list already cached stays
        // readable through getDerivacaoList.
        myDao = daoSession != null ? daoSession.getProdutoDao() : null;
    }

    @Override
    public String getReferenceCode() {
        return referenceCode;
    }

    @Override
    public void setReferenceCode(String referenceCode) {
        this.referenceCode = referenceCode;
    }

    public Integer getCodigoEmpresa() {
        return codigoEmpresa;
    }

    /**
     * Replaces the cache without querying or persisting anything. Setting an empty list makes
     * getDerivacaoList return it with no database read, and setting null makes the next read query
     * again. Unlike resetDerivacaoList, this runs without the lock.
     */
    public void setDerivacaoList(List<Derivacao> derivacaoList) {
        this.derivacaoList = derivacaoList;
    }

    public void setCodigoEmpresa(Integer codigoEmpresa) {
        this.codigoEmpresa = codigoEmpresa;
    }

    public Long getCodigoFamilia() {
        return codigoFamilia;
    }

    public void setCodigoFamilia(Long codigoFamilia) {
        this.codigoFamilia = codigoFamilia;
    }

    public Integer getOrigemProduto() {
        return origemProduto;
    }

    public void setOrigemProduto(Integer origemProduto) {
        this.origemProduto = origemProduto;
    }

    public java.util.Date getDataPrevisaoEstoque() {
        return dataPrevisaoEstoque;
    }

    public void setDataPrevisaoEstoque(java.util.Date dataPrevisaoEstoque) {
        this.dataPrevisaoEstoque = dataPrevisaoEstoque;
    }

    public String getErpid() {
        return erpid;
    }

    public void setErpid(String erpid) {
        this.erpid = erpid;
    }

    public String getIndOem() {
        return IndOem;
    }

    public void setIndOem(String IndOem) {
        this.IndOem = IndOem;
    }

    public String getCodStr() {
        return codStr;
    }

    public void setCodStr(String codStr) {
        this.codStr = codStr;
    }

    public String getCodigoSubstituicaoTributaria() {
        return codigoSubstituicaoTributaria;
    }

    public void setCodigoSubstituicaoTributaria(String codigoSubstituicaoTributaria) {
        this.codigoSubstituicaoTributaria = codigoSubstituicaoTributaria;
    }

    public String getDescricaoComplementar() {
        return descricaoComplementar;
    }

    public void setDescricaoComplementar(String descricaoComplementar) {
        this.descricaoComplementar = descricaoComplementar;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    public String getOrigem() {
        return origem;
    }

    public void setOrigem(String origem) {
        this.origem = origem;
    }

    public Double getPercentualIPI() {
        return percentualIPI;
    }

    public void setPercentualIPI(Double percentualIPI) {
        this.percentualIPI = percentualIPI;
    }

    public EnumSituacao getSituacao() {
        return situacao;
    }

    public void setSituacao(EnumSituacao situacao) {
        this.situacao = situacao;
    }

    public String getCodTst() {
        return codTst;
    }

    public void setCodTst(String codTst) {
        this.codTst = codTst;
    }

    public String getUnidadeMedida() {
        return unidadeMedida;
    }

    public void setUnidadeMedida(String unidadeMedida) {
        this.unidadeMedida = unidadeMedida;
    }

    public Double getVolPro() {
        return volPro;
    }

    public void setVolPro(Double volPro) {
        this.volPro = volPro;
    }

    public Double getCodTic() {
        return codTic;
    }

    public void setCodTic(Double codTic) {
        this.codTic = codTic;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Derivacao> getDerivacaoList() {
        // Fast path: once a list is cached it is returned without checking daoSession, even if the
        // entity has since been detached.
        if (derivacaoList == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            // The query runs outside the lock, so two threads reading for the first time together
            // may both run it.
            List<Derivacao> derivacaoListNew = daoSession.getDerivacaoDao()._queryProduto_DerivacaoList(referenceCode);
            synchronized (this) {
                // Re-checked under the lock so only the first result is stored. A second thread's
                // query result is dropped, and every caller ends up holding the same list
                // instance.
                if(derivacaoList == null) {
                    derivacaoList = derivacaoListNew;
                }
            }
        }
        return derivacaoList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetDerivacaoList() {
        // Runs under the same monitor as the store in getDerivacaoList, so a reset cannot
        // interleave with that guarded assignment.
        derivacaoList = null;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // A detached entity fails here before ProdutoDao is touched.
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
        // Overwrites fields from the stored row, dropping changes made through the setters and not
        // yet saved.
        myDao.refresh(this);
    }

}
