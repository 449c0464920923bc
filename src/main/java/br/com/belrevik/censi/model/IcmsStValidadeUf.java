/*
 * Carries one greenDAO-managed row with a Long id, the two audit dates declared by AbstractEntity,
 * three Double percentages, a unidadeFederacao string, six EnumSimNao flags and a Long
 * icmsStIdValidade. It resolves no relations: the DaoSession given to __setDaoSession is kept only
 * to obtain the IcmsStValidadeUfDao. Every other method is either a plain accessor or a delegation
 * to that DAO. delete, update and refresh work only after a non-null session has been attached.
 */
package br.com.belrevik.censi.model;

import br.com.belrevik.censi.common.model.AbstractEntity;
import br.com.belrevik.censi.model.dao.DaoSession;
import br.com.belrevik.censi.model.dao.IcmsStValidadeUfDao;
import br.com.belrevik.censi.model.enums.EnumSimNao;

import de.greenrobot.dao.DaoException;

import java.util.Date;

/**
 * No field is validated: constructors and setters store any value as given, including null in
 * every boxed field.
 */
public class IcmsStValidadeUf extends AbstractEntity{

    /**
     * Boxed so an entity can exist without an id; the one-argument constructor sets only this
     * field and leaves all the others null.
     */
    private Long id;
    private Date dataAtualizacao;
    private Date dataCadastro;
    /**
     * The three percentages are boxed Doubles, so callers doing arithmetic must handle null, and
     * nothing here checks their range.
     */
    private Double percentualIcms;
    private Double percentualMargemLucro;
    private Double percentualReducaoIcms;
    private String unidadeFederacao;
    /**
     * Each of the six flags may be null as well as one of the EnumSimNao constants, since nothing
     * gives them a default.
     */
    private EnumSimNao valorEmbalagem;
    private EnumSimNao valorEncargo;
    private EnumSimNao valorFrete;
    private EnumSimNao valorIpi;
    private EnumSimNao valorOutros;
    private EnumSimNao valorSeguro;
    /**
     * Stored as a bare Long; no getter here turns it into an entity.
     */
    private Long icmsStIdValidade;

    /** Used to resolve relations. */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient IcmsStValidadeUfDao myDao;

    public IcmsStValidadeUf() {
    }

    public IcmsStValidadeUf(Long id) {
        this.id = id;
    }

    /**
     * Arguments are assigned in field order, so the fourteen positional parameters must be passed
     * in exactly this sequence, and swapping two of the same type, such as two EnumSimNao flags,
     * still compiles.
     */
    public IcmsStValidadeUf(Long id, Date dataAtualizacao, Date dataCadastro, Double percentualIcms, Double percentualMargemLucro, Double percentualReducaoIcms, String unidadeFederacao, EnumSimNao valorEmbalagem, EnumSimNao valorEncargo, EnumSimNao valorFrete, EnumSimNao valorIpi, EnumSimNao valorOutros, EnumSimNao valorSeguro, Long icmsStIdValidade) {
        this.id = id;
        this.dataAtualizacao = dataAtualizacao;
        this.dataCadastro = dataCadastro;
        this.percentualIcms = percentualIcms;
        this.percentualMargemLucro = percentualMargemLucro;
        this.percentualReducaoIcms = percentualReducaoIcms;
        this.unidadeFederacao = unidadeFederacao;
        this.valorEmbalagem = valorEmbalagem;
        this.valorEncargo = valorEncargo;
        this.valorFrete = valorFrete;
        this.valorIpi = valorIpi;
        this.valorOutros = valorOutros;
        this.valorSeguro = valorSeguro;
        this.icmsStIdValidade = icmsStIdValidade;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Only the DAO is taken from the session, and passing null detaches the entity.
        myDao = daoSession != null ? daoSession.getIcmsStValidadeUfDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * These date accessors override AbstractEntity, so code that works with the base type reads
     * and writes these same fields.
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

    public Double getPercentualIcms() {
        return percentualIcms;
    }

    public void setPercentualIcms(Double percentualIcms) {
        this.percentualIcms = percentualIcms;
    }

    public Double getPercentualMargemLucro() {
        return percentualMargemLucro;
    }

    public void setPercentualMargemLucro(Double percentualMargemLucro) {
        this.percentualMargemLucro = percentualMargemLucro;
    }

    public Double getPercentualReducaoIcms() {
        return percentualReducaoIcms;
    }

    public void setPercentualReducaoIcms(Double percentualReducaoIcms) {
        this.percentualReducaoIcms = percentualReducaoIcms;
    }

    public String getUnidadeFederacao() {
        return unidadeFederacao;
    }

    public void setUnidadeFederacao(String unidadeFederacao) {
        this.unidadeFederacao = unidadeFederacao;
    }

    public EnumSimNao getValorEmbalagem() {
        return valorEmbalagem;
    }

    public void setValorEmbalagem(EnumSimNao valorEmbalagem) {
        this.valorEmbalagem = valorEmbalagem;
    }

    public EnumSimNao getValorEncargo() {
        return valorEncargo;
    }

    public void setValorEncargo(EnumSimNao valorEncargo) {
        this.valorEncargo = valorEncargo;
    }

    public EnumSimNao getValorFrete() {
        return valorFrete;
    }

    public void setValorFrete(EnumSimNao valorFrete) {
        this.valorFrete = valorFrete;
    }

    public EnumSimNao getValorIpi() {
        return valorIpi;
    }

    public void setValorIpi(EnumSimNao valorIpi) {
        this.valorIpi = valorIpi;
    }

    public EnumSimNao getValorOutros() {
        return valorOutros;
    }

    public void setValorOutros(EnumSimNao valorOutros) {
        this.valorOutros = valorOutros;
    }

    public EnumSimNao getValorSeguro() {
        return valorSeguro;
    }

    public void setValorSeguro(EnumSimNao valorSeguro) {
        this.valorSeguro = valorSeguro;
    }

    public Long getIcmsStIdValidade() {
        return icmsStIdValidade;
    }

    public void setIcmsStIdValidade(Long icmsStIdValidade) {
        this.icmsStIdValidade = icmsStIdValidade;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // The same null check guards delete, update and refresh, so each fails with DaoException
        // instead of a NullPointerException from myDao.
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
