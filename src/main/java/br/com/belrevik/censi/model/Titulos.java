/*
 * Titulos is a persistent record with about thirty nullable columns: codes, bank data, dates and
 * amounts. It can be attached to a DaoSession so it can save, delete and reload itself. Plain
 * getters and setters hold the column values. __setDaoSession caches the session's TitulosDao in
 * myDao, and delete, update and refresh all go through that cached DAO. Call order matters: an
 * entity created with any constructor has myDao null until __setDaoSession receives a non-null
 * session, and before that every active operation throws DaoException.
 */
package br.com.belrevik.censi.model;

import br.com.belrevik.censi.common.model.AbstractEntity;
import br.com.belrevik.censi.model.dao.DaoSession;
import br.com.belrevik.censi.model.dao.TitulosDao;

import de.greenrobot.dao.DaoException;

import java.util.Date;

/**
 * It extends AbstractEntity, which declares the audit-date accessors overridden below. The fields
 * for those dates still live here.
 */
public class Titulos extends AbstractEntity {

    /**
     * Leaves every column, including id, null and the entity detached. Fields must be filled
     * through setters before any DAO call that depends on them.
     */
    public  Titulos() {
    }

    /**
     * Sets only the key; every other column stays null and the entity stays detached. A later
     * refresh after attaching would load the other columns for that key.
     */
    public Titulos(Long id) {
        this.id = id;
    }

    /**
     * Arguments are positional and assigned in the same order as the field declarations, with id
     * last. Many neighbouring parameters share a type (String, Date, Double), so a swapped
     * argument compiles without error. Any caller must follow exactly this order, and adding a
     * column means updating both the signature and every caller.
     */
    public Titulos(String descricaoPortador, String desTipoTitulo, String situacaoType, Double valorBaixa, Integer codRepresentate, String codPortadorTitulo, String codCriterio, String codBanco, String codAgencia, String numConta, String tituloBanco, String instrucaoBancaria1, String instrucaoBancaria2, String tipoDocumento, String codEspecieDocumento, String codSerieNotaFiscal, String numNotaFiscal, String linhaDigitavel, Integer codCliente, String codEmpresa, String codFilial, String codTipoTitulo, Date dataEmissao, String numTitulo, Date vencimentoOriginal, Date vencimento, Double vlrAberto, Double vlrOriginal, Date dataAtualizacao, Date dataCadastro, Double vlrComissao, Date dataMovimentacao, Long id) {
        this.descricaoPortador = descricaoPortador;
        this.desTipoTitulo = desTipoTitulo;
        this.situacaoType = situacaoType;
        this.valorBaixa = valorBaixa;
        this.codRepresentate = codRepresentate;
        this.codPortadorTitulo = codPortadorTitulo;
        this.codCriterio = codCriterio;
        this.codBanco = codBanco;
        this.codAgencia = codAgencia;
        this.numConta = numConta;
        this.tituloBanco = tituloBanco;
        this.instrucaoBancaria1 = instrucaoBancaria1;
        this.instrucaoBancaria2 = instrucaoBancaria2;
        this.tipoDocumento = tipoDocumento;
        this.codEspecieDocumento = codEspecieDocumento;
        this.codSerieNotaFiscal = codSerieNotaFiscal;
        this.numNotaFiscal = numNotaFiscal;
        this.linhaDigitavel = linhaDigitavel;
        this.codCliente = codCliente;
        this.codEmpresa = codEmpresa;
        this.codFilial = codFilial;
        this.codTipoTitulo = codTipoTitulo;
        this.dataEmissao = dataEmissao;
        this.numTitulo = numTitulo;
        this.vencimentoOriginal = vencimentoOriginal;
        this.vencimento = vencimento;
        this.vlrAberto = vlrAberto;
        this.vlrOriginal = vlrOriginal;
        this.dataAtualizacao = dataAtualizacao;
        this.dataCadastro = dataCadastro;
        this.vlrComissao = vlrComissao;
        this.dataMovimentacao = dataMovimentacao;
        this.id = id;
    }

    /**
     * Liga a entidade à sessão e ao DAO usado nas operações ativas.
     */
    public void __setDaoSession(DaoSession daoSession) {
        // The session is kept alongside the DAO, although the methods shown here only read myDao.
        this.daoSession = daoSession;
        // Passing null detaches the entity: myDao becomes null, so delete, update and refresh will
        // throw DaoException until a non-null session is set again.
        myDao = daoSession != null ? daoSession.getTitulosDao() : null;
    }

    public String getDescricaoPortador() {
        return descricaoPortador;
    }

    public void setDescricaoPortador(String descricaoPortador) {
        this.descricaoPortador = descricaoPortador;
    }

    public String getDesTipoTitulo() {
        return desTipoTitulo;
    }

    public void setDesTipoTitulo(String desTipoTitulo) {
        this.desTipoTitulo = desTipoTitulo;
    }

    public String getSituacaoType() {
        return situacaoType;
    }

    public void setSituacaoType(String situacaoType) {
        this.situacaoType = situacaoType;
    }

    /**
     * Boxed Double, so null here means no value was recorded, which is different from 0.0. The
     * same holds for the other Double and Integer columns.
     */
    public Double getValorBaixa() {
        return valorBaixa;
    }

    public void setValorBaixa(Double valorBaixa) {
        this.valorBaixa = valorBaixa;
    }

    public Integer getCodRepresentate() {
        return codRepresentate;
    }

    public void setCodRepresentate(Integer codRepresentate) {
        this.codRepresentate = codRepresentate;
    }

    public String getCodPortadorTitulo() {
        return codPortadorTitulo;
    }

    public void setCodPortadorTitulo(String codPortadorTitulo) {
        this.codPortadorTitulo = codPortadorTitulo;
    }

    public String getCodCriterio() {
        return codCriterio;
    }

    public void setCodCriterio(String codCriterio) {
        this.codCriterio = codCriterio;
    }

    public String getCodBanco() {
        return codBanco;
    }

    public void setCodBanco(String codBanco) {
        this.codBanco = codBanco;
    }

    public String getCodAgencia() {
        return codAgencia;
    }

    public void setCodAgencia(String codAgencia) {
        this.codAgencia = codAgencia;
    }

    public String getNumConta() {
        return numConta;
    }

    public void setNumConta(String numConta) {
        this.numConta = numConta;
    }

    public String getTituloBanco() {
        return tituloBanco;
    }

    public void setTituloBanco(String tituloBanco) {
        this.tituloBanco = tituloBanco;
    }

    public String getInstrucaoBancaria1() {
        return instrucaoBancaria1;
    }

    public void setInstrucaoBancaria1(String instrucaoBancaria1) {
        this.instrucaoBancaria1 = instrucaoBancaria1;
    }

    public String getInstrucaoBancaria2() {
        return instrucaoBancaria2;
    }

    public void setInstrucaoBancaria2(String instrucaoBancaria2) {
        this.instrucaoBancaria2 = instrucaoBancaria2;
    }

    public String getTipoDocumento() {
        return tipoDocumento;
    }

    public void setTipoDocumento(String tipoDocumento) {
        this.tipoDocumento = tipoDocumento;
    }

    public String getCodEspecieDocumento() {
        return codEspecieDocumento;
    }

    public void setCodEspecieDocumento(String codEspecieDocumento) {
        this.codEspecieDocumento = codEspecieDocumento;
    }

    public String getCodSerieNotaFiscal() {
        return codSerieNotaFiscal;
    }

    public void setCodSerieNotaFiscal(String codSerieNotaFiscal) {
        this.codSerieNotaFiscal = codSerieNotaFiscal;
    }

    public String getNumNotaFiscal() {
        return numNotaFiscal;
    }

    public void setNumNotaFiscal(String numNotaFiscal) {
        this.numNotaFiscal = numNotaFiscal;
    }

    public String getLinhaDigitavel() {
        return linhaDigitavel;
    }

    public void setLinhaDigitavel(String linhaDigitavel) {
        this.linhaDigitavel = linhaDigitavel;
    }

    public Integer getCodCliente() {
        return codCliente;
    }

    public void setCodCliente(Integer codCliente) {
        this.codCliente = codCliente;
    }

    public String getCodEmpresa() {
        return codEmpresa;
    }

    public void setCodEmpresa(String codEmpresa) {
        this.codEmpresa = codEmpresa;
    }

    public String getCodFilial() {
        return codFilial;
    }

    public void setCodFilial(String codFilial) {
        this.codFilial = codFilial;
    }

    public String getCodTipoTitulo() {
        return codTipoTitulo;
    }

    public void setCodTipoTitulo(String codTipoTitulo) {
        this.codTipoTitulo = codTipoTitulo;
    }

    public Date getDataEmissao() {
        return dataEmissao;
    }

    public void setDataEmissao(Date dataEmissao) {
        this.dataEmissao = dataEmissao;
    }

    public String getNumTitulo() {
        return numTitulo;
    }

    public void setNumTitulo(String numTitulo) {
        this.numTitulo = numTitulo;
    }

    public Date getVencimentoOriginal() {
        return vencimentoOriginal;
    }

    public void setVencimentoOriginal(Date vencimentoOriginal) {
        this.vencimentoOriginal = vencimentoOriginal;
    }

    public Date getVencimento() {
        return vencimento;
    }

    public void setVencimento(Date vencimento) {
        this.vencimento = vencimento;
    }

    public Double getVlrAberto() {
        return vlrAberto;
    }

    public void setVlrAberto(Double vlrAberto) {
        this.vlrAberto = vlrAberto;
    }

    public Double getVlrOriginal() {
        return vlrOriginal;
    }

    public void setVlrOriginal(Double vlrOriginal) {
        this.vlrOriginal = vlrOriginal;
    }

    /**
     * Overrides an accessor declared in AbstractEntity, so code that only sees the base type reads
     * this class's dataAtualizacao field.
     */
    @Override
    public Date getDataAtualizacao() {
        return dataAtualizacao;
    }

    @Override
    public void setDataAtualizacao(Date dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    /**
     * Like getDataAtualizacao, this satisfies the AbstractEntity contract using the field declared
     * in this class.
     */
    @Override
    public Date getDataCadastro() {
        return dataCadastro;
    }

    @Override
    public void setDataCadastro(Date dataCadastro) {
        this.dataCadastro = dataCadastro;
    }

    public Double getVlrComissao() {
        return vlrComissao;
    }

    public void setVlrComissao(Double vlrComissao) {
        this.vlrComissao = vlrComissao;
    }

    public Date getDataMovimentacao() {
        return dataMovimentacao;
    }

    public void setDataMovimentacao(Date dataMovimentacao) {
        this.dataMovimentacao = dataMovimentacao;
    }

    /**
     * Returns null for an entity built with the no-argument constructor until setId is called or a
     * value is assigned some other way.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // The explicit check turns a detached entity into a DaoException with a clear message,
        // instead of a NullPointerException on myDao.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // The DAO removes the row that corresponds to this entity. The Java object keeps its field
        // values afterwards.
        myDao.delete(this);
    }

    /** Convenient call for {@link AbstractDao#update(Object)}. Entity must attached to an entity context. */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes the current values of every column field to this entity's row, so unsaved setter
        // changes are persisted together here.
        myDao.update(this);
    }

    /** Convenient call for {@link AbstractDao#refresh(Object)}. Entity must attached to an entity context. */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads the columns from the database into this object, overwriting any setter changes
        // not yet saved with update.
        myDao.refresh(this);
    }

    private String descricaoPortador;
    private String desTipoTitulo;
    private String situacaoType;
    private Double valorBaixa;
    private Integer codRepresentate;
    private String codPortadorTitulo;
    private String codCriterio;
    private String codBanco;
    private String codAgencia;
    private String numConta;
    private String tituloBanco;
    private String instrucaoBancaria1;
    private String instrucaoBancaria2;
    private String tipoDocumento;
    private String codEspecieDocumento;
    private String codSerieNotaFiscal;
    private String numNotaFiscal;
    private String linhaDigitavel;
    private Integer codCliente;
    private String codEmpresa;
    private String codFilial;
    private String codTipoTitulo;
    private Date dataEmissao;
    private String numTitulo;
    private Date vencimentoOriginal;
    private Date vencimento;
    private Double vlrAberto;
    private Double vlrOriginal;
    private Date dataAtualizacao;
    private Date dataCadastro;
    private Double vlrComissao;
    private Date dataMovimentacao;
    /**
     * Primary key, boxed as Long so it can be null before a value is assigned. All three active
     * operations act on the row this entity maps to.
     */
    private Long id;
    /**
     * Transient, so Java serialization skips it. A deserialized Titulos therefore has a null
     * session and must be attached again.
     */
    private transient DaoSession daoSession;
    /** Used for active entity operations. */
    private transient TitulosDao myDao;
}
