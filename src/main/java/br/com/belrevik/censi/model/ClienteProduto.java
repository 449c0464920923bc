/*
 * Holds a client-product record keyed by a Long id, with codes, a unit, ST, IPI and ICMS fields
 * and two enum columns, as a greenDAO entity. It has no to-one relation. The DaoSession given to
 * __setDaoSession is used here only to obtain the ClienteProdutoDao behind delete, update and
 * refresh, and these throw DaoException while detached. Its creation and update dates are exposed
 * through overrides of AbstractEntity's accessors.
 */
package br.com.belrevik.censi.model;

import br.com.belrevik.censi.common.model.AbstractEntity;
import br.com.belrevik.censi.model.dao.ClienteProdutoDao;
import br.com.belrevik.censi.model.dao.DaoSession;
import br.com.belrevik.censi.model.enums.EnumSimNao;
import br.com.belrevik.censi.model.enums.EnumSituacao;

import de.greenrobot.dao.DaoException;

import java.util.Date;

public class ClienteProduto extends  AbstractEntity {

    /**
     * Boxed so an unsaved instance can carry a null id; the no-argument constructor leaves it
     * null.
     */
    private Long id;
    private Date dataAtualizacao;
    private Date dataCadastro;
    private String produtoErpid;
    private String derivacaoProduto;
    private String codigoCliente;
    private String unidadeMedida;
    private String codigoST;
    /**
     * Boxed Double, so a missing percentage is null rather than 0.0; callers that unbox it must
     * check for null first.
     */
    private Double percentualIpi;
    private EnumSimNao indicadorIcms;
    private String codigoIcmsEspecial;
    private EnumSituacao situacao;
    private String descricao;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient ClienteProdutoDao myDao;

    public ClienteProduto() {
    }

    public ClienteProduto(Long id) {
        this.id = id;
    }

    /**
     * Assigns every column in declaration order. Several neighbouring parameters are Strings, so
     * swapped arguments compile without error and land in the wrong fields.
     */
    public ClienteProduto(Long id, Date dataAtualizacao, Date dataCadastro, String produtoErpid, String derivacaoProduto, String codigoCliente, String unidadeMedida, String codigoST, Double percentualIpi, EnumSimNao indicadorIcms, String codigoIcmsEspecial, EnumSituacao situacao, String descricao) {
        this.id = id;
        this.dataAtualizacao = dataAtualizacao;
        this.dataCadastro = dataCadastro;
        this.produtoErpid = produtoErpid;
        this.derivacaoProduto = derivacaoProduto;
        this.codigoCliente = codigoCliente;
        this.unidadeMedida = unidadeMedida;
        this.codigoST = codigoST;
        this.percentualIpi = percentualIpi;
        this.indicadorIcms = indicadorIcms;
        this.codigoIcmsEspecial = codigoIcmsEspecial;
        this.situacao = situacao;
        this.descricao = descricao;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Null detaches the entity. Because both fields are transient, a copy restored by Java
        // deserialization is also detached until this is called again.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getClienteProdutoDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * These overrides let code typed against AbstractEntity read and set the two dates; nothing in
     * this class fills them automatically.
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

    public String getProdutoErpid() {
        return produtoErpid;
    }

    public void setProdutoErpid(String produtoErpid) {
        this.produtoErpid = produtoErpid;
    }

    public String getDerivacaoProduto() {
        return derivacaoProduto;
    }

    public void setDerivacaoProduto(String derivacaoProduto) {
        this.derivacaoProduto = derivacaoProduto;
    }

    public String getCodigoCliente() {
        return codigoCliente;
    }

    public void setCodigoCliente(String codigoCliente) {
        this.codigoCliente = codigoCliente;
    }

    public String getUnidadeMedida() {
        return unidadeMedida;
    }

    public void setUnidadeMedida(String unidadeMedida) {
        this.unidadeMedida = unidadeMedida;
    }

    public String getCodigoST() {
        return codigoST;
    }

    public void setCodigoST(String codigoST) {
        this.codigoST = codigoST;
    }

    public Double getPercentualIpi() {
        return percentualIpi;
    }

    public void setPercentualIpi(Double percentualIpi) {
        this.percentualIpi = percentualIpi;
    }

    public EnumSimNao getIndicadorIcms() {
        return indicadorIcms;
    }

    public void setIndicadorIcms(EnumSimNao indicadorIcms) {
        this.indicadorIcms = indicadorIcms;
    }

    public String getCodigoIcmsEspecial() {
        return codigoIcmsEspecial;
    }

    public void setCodigoIcmsEspecial(String codigoIcmsEspecial) {
        this.codigoIcmsEspecial = codigoIcmsEspecial;
    }

    public EnumSituacao getSituacao() {
        return situacao;
    }

    public void setSituacao(EnumSituacao situacao) {
        this.situacao = situacao;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // The guard shared by all three persistence calls makes a never-attached or detached
        // instance throw instead of reaching the DAO.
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
        // greenDAO's update locates the row by id, so the id must be non-null and already stored.
        myDao.update(this);
    }

    /** Convenient call for {@link de.greenrobot.dao.AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }        
        // Overwrites the in-memory fields with the stored row's values, discarding changes made
        // through setters since the last save.
        myDao.refresh(this);
    }

}
