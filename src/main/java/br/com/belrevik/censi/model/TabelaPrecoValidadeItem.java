/*
 * A single priced product row inside a price-table validity, holding date strings, a base price,
 * commission and discount percentages, tolerances, a minimum quantity and discount-release flags.
 * It points to its parent TabelaPrecoValidade through the tabelaPrecoValidadeId foreign key. The
 * parent object is loaded lazily and cached together with the key it was loaded for. Changing the
 * key later makes the next getter reload, while setting the parent object updates the object, key
 * and resolved key together. A DaoSession must be attached through __setDaoSession before the lazy
 * load or delete, update or refresh. Without one, those calls throw DaoException.
 */
package br.com.belrevik.censi.model;

import br.com.belrevik.censi.common.model.AbstractEntity;
import br.com.belrevik.censi.model.dao.DaoSession;
import br.com.belrevik.censi.model.dao.TabelaPrecoValidadeDao;
import br.com.belrevik.censi.model.dao.TabelaPrecoValidadeItemDao;
import br.com.belrevik.censi.model.enums.EnumSimNao;

import de.greenrobot.dao.DaoException;

public class TabelaPrecoValidadeItem extends AbstractEntity {

    /**
     * Dates are kept as plain Strings with no parsing here, so their format is whatever the caller
     * or DAO stores.
     */
    private String dataFinal;
    private String dataInicial;
    private String referenceCode;
    private String codigoProduto;
    private String codigoDerivacao;
    /**
     * Prices and percentages are primitive doubles and default to 0.0 when not set.
     */
    private double precoBase;
    private double percentualComissao;
    private double percentualDesconto;
    private double percentualDescontoLimite;
    /**
     * Both tolerance fields are int, so only whole percentages fit here, unlike the double
     * discount fields.
     */
    private int percentualToleranciaMaior;
    private int percentualToleranciaMenor;
    private String situacao;
    private int quantidadeMinima;
    private String codigoTabelaPreco;
    private EnumSimNao liberaDescontoPagamento;
    private EnumSimNao liberaDescontoQuantidade;
    private EnumSimNao liberaDescontoComissao;
    private EnumSimNao indicadorTabelaPadrao;
    private EnumSimNao liberaDescontoPromocao;
    /**
     * Foreign key to the parent; as a Long it can be null, meaning no parent is referenced.
     */
    private Long tabelaPrecoValidadeId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient TabelaPrecoValidadeItemDao myDao;

    /**
     * Cached parent plus the key it was resolved for; the getter compares the two keys to decide
     * whether the cache is stale.
     */
    private TabelaPrecoValidade tabelaPrecoValidade;
    private Long tabelaPrecoValidade__resolvedKey;

    public TabelaPrecoValidadeItem() {
    }

    /**
     * Sets only referenceCode; every other field keeps its default (null, 0 or 0.0).
     */
    public TabelaPrecoValidadeItem(String referenceCode) {
        this.referenceCode = referenceCode;
    }

    /**
     * Receives the foreign key but not the parent object, so the resolved key starts null and the
     * first getter call goes to the DAO.
     */
    public TabelaPrecoValidadeItem(String dataFinal, String dataInicial, String referenceCode, String codigoProduto, String codigoDerivacao, double precoBase, double percentualComissao, double percentualDesconto, double percentualDescontoLimite, int percentualToleranciaMaior, int percentualToleranciaMenor, String situacao, int quantidadeMinima, String codigoTabelaPreco, EnumSimNao liberaDescontoPagamento, EnumSimNao liberaDescontoQuantidade, EnumSimNao liberaDescontoComissao, EnumSimNao indicadorTabelaPadrao, EnumSimNao liberaDescontoPromocao, Long tabelaPrecoValidadeId) {
        this.dataFinal = dataFinal;
        this.dataInicial = dataInicial;
        this.referenceCode = referenceCode;
        this.codigoProduto = codigoProduto;
        this.codigoDerivacao = codigoDerivacao;
        this.precoBase = precoBase;
        this.percentualComissao = percentualComissao;
        this.percentualDesconto = percentualDesconto;
        this.percentualDescontoLimite = percentualDescontoLimite;
        this.percentualToleranciaMaior = percentualToleranciaMaior;
        this.percentualToleranciaMenor = percentualToleranciaMenor;
        this.situacao = situacao;
        this.quantidadeMinima = quantidadeMinima;
        this.codigoTabelaPreco = codigoTabelaPreco;
        this.liberaDescontoPagamento = liberaDescontoPagamento;
        this.liberaDescontoQuantidade = liberaDescontoQuantidade;
        this.liberaDescontoComissao = liberaDescontoComissao;
        this.indicadorTabelaPadrao = indicadorTabelaPadrao;
        this.liberaDescontoPromocao = liberaDescontoPromocao;
        this.tabelaPrecoValidadeId = tabelaPrecoValidadeId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null clears both the session and the DAO, detaching the entity for all relation
        // loads and active operations.
        myDao = daoSession != null ? daoSession.getTabelaPrecoValidadeItemDao() : null;
    }

    public String getDataFinal() {
        return dataFinal;
    }

    public void setDataFinal(String dataFinal) {
        this.dataFinal = dataFinal;
    }

    public String getDataInicial() {
        return dataInicial;
    }

    public void setDataInicial(String dataInicial) {
        this.dataInicial = dataInicial;
    }

    /**
     * referenceCode accessors implement members declared by AbstractEntity.
     */
    @Override
    public String getReferenceCode() {
        return referenceCode;
    }

    @Override
    public void setReferenceCode(String referenceCode) {
        this.referenceCode = referenceCode;
    }

    public String getCodigoProduto() {
        return codigoProduto;
    }

    public void setCodigoProduto(String codigoProduto) {
        this.codigoProduto = codigoProduto;
    }

    public String getCodigoDerivacao() {
        return codigoDerivacao;
    }

    public void setCodigoDerivacao(String codigoDerivacao) {
        this.codigoDerivacao = codigoDerivacao;
    }

    public double getPrecoBase() {
        return precoBase;
    }

    public void setPrecoBase(double precoBase) {
        this.precoBase = precoBase;
    }

    public double getPercentualComissao() {
        return percentualComissao;
    }

    public void setPercentualComissao(double percentualComissao) {
        this.percentualComissao = percentualComissao;
    }

    public double getPercentualDesconto() {
        return percentualDesconto;
    }

    public void setPercentualDesconto(double percentualDesconto) {
        this.percentualDesconto = percentualDesconto;
    }

    public double getPercentualDescontoLimite() {
        return percentualDescontoLimite;
    }

    public void setPercentualDescontoLimite(double percentualDescontoLimite) {
        this.percentualDescontoLimite = percentualDescontoLimite;
    }

    public int getPercentualToleranciaMaior() {
        return percentualToleranciaMaior;
    }

    public void setPercentualToleranciaMaior(int percentualToleranciaMaior) {
        this.percentualToleranciaMaior = percentualToleranciaMaior;
    }

    public int getPercentualToleranciaMenor() {
        return percentualToleranciaMenor;
    }

    public void setPercentualToleranciaMenor(int percentualToleranciaMenor) {
        this.percentualToleranciaMenor = percentualToleranciaMenor;
    }

    public String getSituacao() {
        return situacao;
    }

    public void setSituacao(String situacao) {
        this.situacao = situacao;
    }

    public int getQuantidadeMinima() {
        return quantidadeMinima;
    }

    public void setQuantidadeMinima(int quantidadeMinima) {
        this.quantidadeMinima = quantidadeMinima;
    }

    public String getCodigoTabelaPreco() {
        return codigoTabelaPreco;
    }

    public void setCodigoTabelaPreco(String codigoTabelaPreco) {
        this.codigoTabelaPreco = codigoTabelaPreco;
    }

    public EnumSimNao getLiberaDescontoPagamento() {
        return liberaDescontoPagamento;
    }

    public void setLiberaDescontoPagamento(EnumSimNao liberaDescontoPagamento) {
        this.liberaDescontoPagamento = liberaDescontoPagamento;
    }

    public EnumSimNao getLiberaDescontoQuantidade() {
        return liberaDescontoQuantidade;
    }

    public void setLiberaDescontoQuantidade(EnumSimNao liberaDescontoQuantidade) {
        this.liberaDescontoQuantidade = liberaDescontoQuantidade;
    }

    public EnumSimNao getLiberaDescontoComissao() {
        return liberaDescontoComissao;
    }

    public void setLiberaDescontoComissao(EnumSimNao liberaDescontoComissao) {
        this.liberaDescontoComissao = liberaDescontoComissao;
    }

    public EnumSimNao getIndicadorTabelaPadrao() {
        return indicadorTabelaPadrao;
    }

    public void setIndicadorTabelaPadrao(EnumSimNao indicadorTabelaPadrao) {
        this.indicadorTabelaPadrao = indicadorTabelaPadrao;
    }

    public EnumSimNao getLiberaDescontoPromocao() {
        return liberaDescontoPromocao;
    }

    public void setLiberaDescontoPromocao(EnumSimNao liberaDescontoPromocao) {
        this.liberaDescontoPromocao = liberaDescontoPromocao;
    }

    public Long getTabelaPrecoValidadeId() {
        return tabelaPrecoValidadeId;
    }

    /**
     * Changes only the key, not the cached parent: with resolved key 5, setting 7 makes the next
     * getTabelaPrecoValidade call see a mismatch and load the parent with id 7.
     */
    public void setTabelaPrecoValidadeId(Long tabelaPrecoValidadeId) {
        this.tabelaPrecoValidadeId = tabelaPrecoValidadeId;
    }

    /** To-one relationship, reloaded whenever the foreign key has changed since the last access. */
    public TabelaPrecoValidade getTabelaPrecoValidade() {
        // Read once into a local so the load and the stored resolved key use the same value even
        // if the field changes meanwhile.
        Long __tabelaPrecoValidadeId = this.tabelaPrecoValidadeId;
        // Reloads when nothing has been resolved yet or the key has changed; while both the key
        // and resolved key are null, this condition holds on every call and the lookup repeats.
        if (tabelaPrecoValidade__resolvedKey == null || !tabelaPrecoValidade__resolvedKey.equals(__tabelaPrecoValidadeId)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TabelaPrecoValidadeDao targetDao = daoSession.getTabelaPrecoValidadeDao();
            // Loaded outside the lock, so concurrent callers may each perform the lookup.
            TabelaPrecoValidade tabelaPrecoValidadeNew = targetDao.load(__tabelaPrecoValidadeId);
            // Unlike the to-many getter in TabelaPreco, there is no second check here; the last
            // thread to reach the lock decides the cached parent and its key.
            synchronized (this) {
                tabelaPrecoValidade = tabelaPrecoValidadeNew;
            	tabelaPrecoValidade__resolvedKey = __tabelaPrecoValidadeId;
            }
        }
        return tabelaPrecoValidade;
    }

    public void setTabelaPrecoValidade(TabelaPrecoValidade tabelaPrecoValidade) {
        // The object, key and resolved key change under one lock so the getter sees them in step
        // and does not reload; no session is needed here.
        synchronized (this) {
            this.tabelaPrecoValidade = tabelaPrecoValidade;
            // Takes the key from the parent itself, so a null parent, or a parent whose getId
            // returns null, leaves the foreign key null.
            tabelaPrecoValidadeId = tabelaPrecoValidade == null ? null : tabelaPrecoValidade.getId();
            tabelaPrecoValidade__resolvedKey = tabelaPrecoValidadeId;
        }
    }

    /** Convenient call for {@link AbstractDao#delete(Object)}. Entity must attached to an entity context. */
    public void delete() {
        // The guard repeated in update and refresh; all three need the DAO set by __setDaoSession.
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
