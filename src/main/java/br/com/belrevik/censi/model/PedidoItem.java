/*
 * Holds one PedidoItem row for greenDAO: plain columns, three to-one links (Produto,
 * TabelaPrecoValidadeItem, Pedido) held as string reference codes, and a to-many DerivacaoItem
 * list. The links and the list are loaded lazily through the DaoSession that __setDaoSession
 * attaches. Each to-one link caches the loaded entity together with the key it was loaded for, so
 * changing the key field forces a fresh load on the next get. delete, update and refresh delegate
 * to the PedidoItemDao taken from that session. Any lazy load or active operation run before a
 * non-null session is attached throws DaoException.
 */
package br.com.belrevik.censi.model;

import br.com.belrevik.censi.common.model.AbstractEntity;
import br.com.belrevik.censi.model.dao.DaoSession;
import br.com.belrevik.censi.model.dao.PedidoItemDao;
import br.com.belrevik.censi.model.enums.EnumSimNao;
import br.com.belrevik.censi.model.enums.EnumSituacaoItem;

import de.greenrobot.dao.DaoException;

import java.util.Date;
import java.util.List;

/**
 * Extends AbstractEntity, whose reference-code accessors are overridden here; every other member
 * is local state or delegation to the attached session and DAO.
 */
public class PedidoItem extends AbstractEntity {

	/**
	 * Identifier of this item; getDerivacaoList passes it as the query argument that selects the
	 * DerivacaoItem rows.
	 */
	private String referenceCode;
	private String opeExe;
	private Integer sequencia;
	private String transacaoProduto;
	private String pedidoCliente;
	private String codigoProduto;
	private String complementoDescricao;
	private EnumSimNao reservaEstoque;
	private Double quantidade;
	private Double quantidadeCancelado;
	private String unidadeMedida;
	private String tabelaPreco;
	private Double precoUnitario;
	private Double precoBruto;
	private EnumSimNao precoFixo;
	private Double percentualOferta;
	private Double percentualIPI;
	private Double valorIPI;
	private Double descontoZFM;
	private Date dataPrevisaoEntrega;
	private Date dataEntregaAnaliseEmbarque;
	private Double arredondamento;
	private EnumSituacaoItem situacaoItem;
	private Date dataGeracao;
	private String unidadeMedidaVenda;
	private Double quantidadeUnidadeMedidaVenda;
	private Double precoUnitarioUnidadeMedidaVenda;
	private EnumSimNao clienteRetira;
	private Double percentualMargemContribuicao;
	private Integer codigoRepresentante;
	private Double valorBruto;
	private Double valorLiquido;
	private Double percentualComissao;
	private Double descontoComissao;
	private Double valorComissao;
	private Double percentualIcms;
	private Double valorIcms;
	private Double valorIcmsSubstituido;
	private String imagemMini;
	private Double descontoQuantidade;
	private Double precoUnitarioMinimo;
	private Double descontoMaximo;
	private Double descontoCondicaoPagamento;
	private String validadeFimTabelaPreco;
	private Double precoPropostaComercial;
	/**
	 * Foreign key read by getTabelaPrecoEntity; setTabelaPrecoEntity overwrites it with the
	 * entity's own reference code.
	 */
	private String tabelaPrecoReferenceCode;
	/**
	 * Foreign key read by getProduto; setting it directly leaves the cached Produto in place, but
	 * the key comparison in getProduto makes the next call reload.
	 */
	private String produtoReferenceCode;
	/**
	 * Foreign key read by getPedido and written by setPedido; same cache rule as the other two
	 * keys.
	 */
	private String pedidoReferenteCode;
	/** Used to resolve relations */
	private transient DaoSession daoSession;
	/** Used for active entity operations. */
	private transient PedidoItemDao myDao;

	/**
	 * Cached Produto, valid only while produto__resolvedKey equals produtoReferenceCode.
	 */
	private Produto produto;
	/**
	 * Key the cached Produto was loaded or set for; null means nothing is resolved, so getProduto
	 * goes to the DAO again.
	 */
	private String produto__resolvedKey;

	/**
	 * Cached price-table entity, paired with tabelaPrecoEntity__resolvedKey under the same rule as
	 * produto.
	 */
	private TabelaPrecoValidadeItem tabelaPrecoEntity;
	private String tabelaPrecoEntity__resolvedKey;

	/**
	 * Cached Pedido, paired with pedido__resolvedKey under the same rule as produto.
	 */
	private Pedido pedido;
	private String pedido__resolvedKey;

	/**
	 * Null means not loaded yet; the first getDerivacaoList call fills it, and it stays as it is
	 * until resetDerivacaoList or setDerivacaoList(null).
	 */
	private List<DerivacaoItem> derivacaoList;

	/**
	 * Leaves every field null and no session attached, so relation getters and
	 * delete/update/refresh throw until __setDaoSession runs.
	 */
	public PedidoItem() {
	}

	/**
	 * Sets only the identifier; all columns, keys and caches stay null.
	 */
	public PedidoItem(String referenceCode) {
		this.referenceCode = referenceCode;
	}

	/**
	 * Copies all column values, including the three foreign keys, but no relation caches. The
	 * first getProduto, getTabelaPrecoEntity or getPedido call therefore still needs a session to
	 * load.
	 */
	public PedidoItem(
			String referenceCode, 
			String opeExe, 
			Integer sequencia, 
			String transacaoProduto, 
			String pedidoCliente, 
			String codigoProduto, 
			String complementoDescricao, 
			EnumSimNao reservaEstoque, 
			Double quantidade, 
			Double quantidadeCancelado, 
			String unidadeMedida, 
			String tabelaPreco, 
			Double precoUnitario, 
			Double precoBruto, 
			EnumSimNao precoFixo, 
			Double percentualOferta, 
			Double percentualIPI, 
			Double valorIPI, 
			Double descontoZFM, 
			Date dataPrevisaoEntrega, 
			Date dataEntregaAnaliseEmbarque, 
			Double arredondamento, 
			EnumSituacaoItem situacaoItem, 
			Date dataGeracao, 
			String unidadeMedidaVenda, 
			Double quantidadeUnidadeMedidaVenda, 
			Double precoUnitarioUnidadeMedidaVenda, 
			EnumSimNao clienteRetira, 
			Double percentualMargemContribuicao, 
			Integer codigoRepresentante, 
			Double valorBruto, 
			Double valorLiquido, 
			Double percentualComissao, 
			Double descontoComissao, 
			Double valorComissao, 
			Double percentualIcms, 
			Double valorIcms, 
			Double valorIcmsSubstituido, 
			String imagemMini, 
			Double descontoQuantidade, 
			Double precoUnitarioMinimo, 
			Double descontoMaximo, 
			Double descontoCondicaoPagamento, 
			String validadeFimTabelaPreco, 
			Double precoPropostaComercial, 
			String tabelaPrecoReferenceCode, 
			String produtoReferenceCode, 
			String pedidoReferenteCode
	) {
		this.referenceCode = referenceCode;
		this.opeExe = opeExe;
		this.sequencia = sequencia;
		this.transacaoProduto = transacaoProduto;
		this.pedidoCliente = pedidoCliente;
		this.codigoProduto = codigoProduto;
		this.complementoDescricao = complementoDescricao;
		this.reservaEstoque = reservaEstoque;
		this.quantidade = quantidade;
		this.quantidadeCancelado = quantidadeCancelado;
		this.unidadeMedida = unidadeMedida;
		this.tabelaPreco = tabelaPreco;
		this.precoUnitario = precoUnitario;
		this.precoBruto = precoBruto;
		this.precoFixo = precoFixo;
		this.percentualOferta = percentualOferta;
		this.percentualIPI = percentualIPI;
		this.valorIPI = valorIPI;
		this.descontoZFM = descontoZFM;
		this.dataPrevisaoEntrega = dataPrevisaoEntrega;
		this.dataEntregaAnaliseEmbarque = dataEntregaAnaliseEmbarque;
		this.arredondamento = arredondamento;
		this.situacaoItem = situacaoItem;
		this.dataGeracao = dataGeracao;
		this.unidadeMedidaVenda = unidadeMedidaVenda;
		this.quantidadeUnidadeMedidaVenda = quantidadeUnidadeMedidaVenda;
		this.precoUnitarioUnidadeMedidaVenda = precoUnitarioUnidadeMedidaVenda;
		this.clienteRetira = clienteRetira;
		this.percentualMargemContribuicao = percentualMargemContribuicao;
		this.codigoRepresentante = codigoRepresentante;
		this.valorBruto = valorBruto;
		this.valorLiquido = valorLiquido;
		this.percentualComissao = percentualComissao;
		this.descontoComissao = descontoComissao;
		this.valorComissao = valorComissao;
		this.percentualIcms = percentualIcms;
		this.valorIcms = valorIcms;
		this.valorIcmsSubstituido = valorIcmsSubstituido;
		this.imagemMini = imagemMini;
		this.descontoQuantidade = descontoQuantidade;
		this.precoUnitarioMinimo = precoUnitarioMinimo;
		this.descontoMaximo = descontoMaximo;
		this.descontoCondicaoPagamento = descontoCondicaoPagamento;
		this.validadeFimTabelaPreco = validadeFimTabelaPreco;
		this.precoPropostaComercial = precoPropostaComercial;
		this.tabelaPrecoReferenceCode = tabelaPrecoReferenceCode;
		this.produtoReferenceCode = produtoReferenceCode;
		this.pedidoReferenteCode = pedidoReferenteCode;
	}

	/** called by internal mechanisms, do not call yourself. */
	public void __setDaoSession(DaoSession daoSession) {
		// Passing null detaches the entity: myDao becomes null as well. Caches already filled
		// stay, and a to-one getter whose key still matches returns them without checking the
		// session.
		this.daoSession = daoSession;
		myDao = daoSession != null ? daoSession.getPedidoItemDao() : null;
	}

    @Override
    public String getReferenceCode() {
        return referenceCode;
    }

    @Override
    public void setReferenceCode(String referenceCode) {
        this.referenceCode = referenceCode;
    }

    public String getOpeExe() {
        return opeExe;
    }

    public void setOpeExe(String opeExe) {
        this.opeExe = opeExe;
    }

    /**
     * Stores the given list as it is, so getDerivacaoList returns it without querying. Passing
     * null makes the next getDerivacaoList query again.
     */
    public void setDerivacaoList(List<DerivacaoItem> derivacaoList) {
		this.derivacaoList = derivacaoList;
	}

    public Integer getSequencia() {
        return sequencia;
    }

    public void setSequencia(Integer sequencia) {
        this.sequencia = sequencia;
    }

    public String getTransacaoProduto() {
        return transacaoProduto;
    }

    public void setTransacaoProduto(String transacaoProduto) {
        this.transacaoProduto = transacaoProduto;
    }

    public String getPedidoCliente() {
        return pedidoCliente;
    }

    public void setPedidoCliente(String pedidoCliente) {
        this.pedidoCliente = pedidoCliente;
    }

    public String getCodigoProduto() {
        return codigoProduto;
    }

    public void setCodigoProduto(String codigoProduto) {
        this.codigoProduto = codigoProduto;
    }

    public String getComplementoDescricao() {
        return complementoDescricao;
    }

    public void setComplementoDescricao(String complementoDescricao) {
        this.complementoDescricao = complementoDescricao;
    }

    public EnumSimNao getReservaEstoque() {
        return reservaEstoque;
    }

    public void setReservaEstoque(EnumSimNao reservaEstoque) {
        this.reservaEstoque = reservaEstoque;
    }

    public Double getQuantidade() {
        return quantidade;
    }

    public void setQuantidade(Double quantidade) {
        this.quantidade = quantidade;
    }

    public Double getQuantidadeCancelado() {
        return quantidadeCancelado;
    }

    public void setQuantidadeCancelado(Double quantidadeCancelado) {
        this.quantidadeCancelado = quantidadeCancelado;
    }

    public String getUnidadeMedida() {
        return unidadeMedida;
    }

    public void setUnidadeMedida(String unidadeMedida) {
        this.unidadeMedida = unidadeMedida;
    }

    public String getTabelaPreco() {
        return tabelaPreco;
    }

    public void setTabelaPreco(String tabelaPreco) {
        this.tabelaPreco = tabelaPreco;
    }

    public Double getPrecoUnitario() {
        return precoUnitario;
    }

    public void setPrecoUnitario(Double precoUnitario) {
        this.precoUnitario = precoUnitario;
    }

    public Double getPrecoBruto() {
        return precoBruto;
    }

    public void setPrecoBruto(Double precoBruto) {
        this.precoBruto = precoBruto;
    }

    public EnumSimNao getPrecoFixo() {
        return precoFixo;
    }

    public void setPrecoFixo(EnumSimNao precoFixo) {
        this.precoFixo = precoFixo;
    }

    public Double getPercentualOferta() {
        return percentualOferta;
    }

    public void setPercentualOferta(Double percentualOferta) {
        this.percentualOferta = percentualOferta;
    }

    public Double getPercentualIPI() {
        return percentualIPI;
    }

    public void setPercentualIPI(Double percentualIPI) {
        this.percentualIPI = percentualIPI;
    }

    public Double getValorIPI() {
        return valorIPI;
    }

    public void setValorIPI(Double valorIPI) {
        this.valorIPI = valorIPI;
    }

    public Double getDescontoZFM() {
        return descontoZFM;
    }

    public void setDescontoZFM(Double descontoZFM) {
        this.descontoZFM = descontoZFM;
    }

    public Date getDataPrevisaoEntrega() {
        return dataPrevisaoEntrega;
    }

    public void setDataPrevisaoEntrega(Date dataPrevisaoEntrega) {
        this.dataPrevisaoEntrega = dataPrevisaoEntrega;
    }

    public Date getDataEntregaAnaliseEmbarque() {
        return dataEntregaAnaliseEmbarque;
    }

    public void setDataEntregaAnaliseEmbarque(Date dataEntregaAnaliseEmbarque) {
        this.dataEntregaAnaliseEmbarque = dataEntregaAnaliseEmbarque;
    }

    public Double getArredondamento() {
        return arredondamento;
    }

    public void setArredondamento(Double arredondamento) {
        this.arredondamento = arredondamento;
    }

    public EnumSituacaoItem getSituacaoItem() {
        return situacaoItem;
    }

    public void setSituacaoItem(EnumSituacaoItem situacaoItem) {
        this.situacaoItem = situacaoItem;
    }

    public Date getDataGeracao() {
        return dataGeracao;
    }

    public void setDataGeracao(Date dataGeracao) {
        this.dataGeracao = dataGeracao;
    }

    public String getUnidadeMedidaVenda() {
        return unidadeMedidaVenda;
    }

    public void setUnidadeMedidaVenda(String unidadeMedidaVenda) {
        this.unidadeMedidaVenda = unidadeMedidaVenda;
    }

    public Double getQuantidadeUnidadeMedidaVenda() {
        return quantidadeUnidadeMedidaVenda;
    }

    public void setQuantidadeUnidadeMedidaVenda(Double quantidadeUnidadeMedidaVenda) {
        this.quantidadeUnidadeMedidaVenda = quantidadeUnidadeMedidaVenda;
    }

    public Double getPrecoUnitarioUnidadeMedidaVenda() {
        return precoUnitarioUnidadeMedidaVenda;
    }

    public void setPrecoUnitarioUnidadeMedidaVenda(Double precoUnitarioUnidadeMedidaVenda) {
        this.precoUnitarioUnidadeMedidaVenda = precoUnitarioUnidadeMedidaVenda;
    }

    public EnumSimNao getClienteRetira() {
        return clienteRetira;
    }

    public void setClienteRetira(EnumSimNao clienteRetira) {
        this.clienteRetira = clienteRetira;
    }

    public Double getPercentualMargemContribuicao() {
        return percentualMargemContribuicao;
    }

    public void setPercentualMargemContribuicao(Double percentualMargemContribuicao) {
        this.percentualMargemContribuicao = percentualMargemContribuicao;
    }

    public Integer getCodigoRepresentante() {
        return codigoRepresentante;
    }

    public void setCodigoRepresentante(Integer codigoRepresentante) {
        this.codigoRepresentante = codigoRepresentante;
    }

    public Double getValorBruto() {
        return valorBruto;
    }

    public void setValorBruto(Double valorBruto) {
        this.valorBruto = valorBruto;
    }

    public Double getValorLiquido() {
        return valorLiquido;
    }

    public void setValorLiquido(Double valorLiquido) {
        this.valorLiquido = valorLiquido;
    }

    public Double getPercentualComissao() {
        return percentualComissao;
    }

    public void setPercentualComissao(Double percentualComissao) {
        this.percentualComissao = percentualComissao;
    }

    public Double getDescontoComissao() {
        return descontoComissao;
    }

    public void setDescontoComissao(Double descontoComissao) {
        this.descontoComissao = descontoComissao;
    }

    public Double getValorComissao() {
        return valorComissao;
    }

    public void setValorComissao(Double valorComissao) {
        this.valorComissao = valorComissao;
    }

    public Double getPercentualIcms() {
        return percentualIcms;
    }

    public void setPercentualIcms(Double percentualIcms) {
        this.percentualIcms = percentualIcms;
    }

    public Double getValorIcms() {
        return valorIcms;
    }

    public void setValorIcms(Double valorIcms) {
        this.valorIcms = valorIcms;
    }

    public Double getValorIcmsSubstituido() {
        return valorIcmsSubstituido;
    }

    public void setValorIcmsSubstituido(Double valorIcmsSubstituido) {
        this.valorIcmsSubstituido = valorIcmsSubstituido;
    }

    public String getImagemMini() {
        return imagemMini;
    }

    public void setImagemMini(String imagemMini) {
        this.imagemMini = imagemMini;
    }

    public Double getDescontoQuantidade() {
        return descontoQuantidade;
    }

    public void setDescontoQuantidade(Double descontoQuantidade) {
        this.descontoQuantidade = descontoQuantidade;
    }

    public Double getPrecoUnitarioMinimo() {
        return precoUnitarioMinimo;
    }

    public void setPrecoUnitarioMinimo(Double precoUnitarioMinimo) {
        this.precoUnitarioMinimo = precoUnitarioMinimo;
    }

    public Double getDescontoMaximo() {
        return descontoMaximo;
    }

    public void setDescontoMaximo(Double descontoMaximo) {
        this.descontoMaximo = descontoMaximo;
    }

    public Double getDescontoCondicaoPagamento() {
        return descontoCondicaoPagamento;
    }

    public void setDescontoCondicaoPagamento(Double descontoCondicaoPagamento) {
        this.descontoCondicaoPagamento = descontoCondicaoPagamento;
    }

    public String getValidadeFimTabelaPreco() {
        return validadeFimTabelaPreco;
    }

    public void setValidadeFimTabelaPreco(String validadeFimTabelaPreco) {
        this.validadeFimTabelaPreco = validadeFimTabelaPreco;
    }

    public Double getPrecoPropostaComercial() {
        return precoPropostaComercial;
    }

    public void setPrecoPropostaComercial(Double precoPropostaComercial) {
        this.precoPropostaComercial = precoPropostaComercial;
    }

    public String getTabelaPrecoReferenceCode() {
        return tabelaPrecoReferenceCode;
    }

    /**
     * Leaves tabelaPrecoEntity untouched; getTabelaPrecoEntity sees the key differ from the
     * resolved key and reloads.
     */
    public void setTabelaPrecoReferenceCode(String tabelaPrecoReferenceCode) {
        this.tabelaPrecoReferenceCode = tabelaPrecoReferenceCode;
    }

    public String getProdutoReferenceCode() {
        return produtoReferenceCode;
    }

    /**
     * Does not touch the cached Produto; for example, with the resolved key "A" and this set to
     * "B", the next getProduto loads "B".
     */
    public void setProdutoReferenceCode(String produtoReferenceCode) {
        this.produtoReferenceCode = produtoReferenceCode;
    }

    public String getPedidoReferenteCode() {
        return pedidoReferenteCode;
    }

    /**
     * Same as the other key setters: the cached Pedido is replaced on the next getPedido call.
     */
    public void setPedidoReferenteCode(String pedidoReferenteCode) {
        this.pedidoReferenteCode = pedidoReferenteCode;
    }

	/** To-one relationship, resolved on first access. */
	public Produto getProduto() {
		// Reads the key once, so the comparison, the load and the recorded resolved key all use
		// the same value even if the field changes meanwhile.
		String __key = this.produtoReferenceCode;
		// Reloads when nothing is resolved or the key has changed. A null key leaves the resolved
		// key null, so every call takes this branch again and needs a session.
		if (produto__resolvedKey == null || !produto__resolvedKey.equals(__key)) {
			// The session is only required when a load is needed; a matching cached entity is
			// returned even while detached.
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
            // The DAO call runs outside the lock, so two threads may both load; the lock below
            // only keeps the entity and its resolved key written as a pair.
            Produto produto = daoSession.getProdutoDao().load(__key);
			synchronized (this) {
				this.produto = produto;
				produto__resolvedKey = __key;
			}
		}
		// Returns the field rather than the local, so a value stored by another thread in between
		// may be the one returned.
		return produto;
	}

	/**
	 * Sets the entity and takes the key from it, marking it resolved so getProduto needs no DAO
	 * call or session. Null clears the key, and the next get then goes to the DAO.
	 */
	public void setProduto(Produto produto) {
		synchronized (this) {
			this.produto = produto;
			produtoReferenceCode = produto == null ? null : produto.getReferenceCode();
			produto__resolvedKey = produtoReferenceCode;
		}
	}

	/** To-one relationship, resolved on first access. */
	public TabelaPrecoValidadeItem getTabelaPrecoEntity() {
		// Same lazy pattern as getProduto, keyed by tabelaPrecoReferenceCode and loaded through
		// the TabelaPrecoValidadeItem DAO.
		String __key = this.tabelaPrecoReferenceCode;
		if (tabelaPrecoEntity__resolvedKey == null || !tabelaPrecoEntity__resolvedKey.equals(__key)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
            TabelaPrecoValidadeItem tabelaPrecoEntity = daoSession.getTabelaPrecoValidadeItemDao().load(__key);
			synchronized (this) {
				this.tabelaPrecoEntity = tabelaPrecoEntity;
				tabelaPrecoEntity__resolvedKey = __key;
			}
		}
		return tabelaPrecoEntity;
	}

	/**
	 * Mirrors setProduto: key and resolved key both come from the given entity, or both become
	 * null.
	 */
	public void setTabelaPrecoEntity(TabelaPrecoValidadeItem tabelaPrecoEntity) {
		synchronized (this) {
			this.tabelaPrecoEntity = tabelaPrecoEntity;
			tabelaPrecoReferenceCode = tabelaPrecoEntity == null ? null : tabelaPrecoEntity.getReferenceCode();
			tabelaPrecoEntity__resolvedKey = tabelaPrecoReferenceCode;
		}
	}

	/** To-one relationship, resolved on first access. */
	public Pedido getPedido() {
		// Same lazy pattern as getProduto, keyed by pedidoReferenteCode and loaded through the
		// Pedido DAO.
		String __key = this.pedidoReferenteCode;
		if (pedido__resolvedKey == null || !pedido__resolvedKey.equals(__key)) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
            Pedido pedido = daoSession.getPedidoDao().load(__key);
			synchronized (this) {
				this.pedido = pedido;
				pedido__resolvedKey = __key;
			}
		}
		return pedido;
	}

	/**
	 * Mirrors setProduto for the Pedido link; works without an attached session.
	 */
	public void setPedido(Pedido pedido) {
		synchronized (this) {
			this.pedido = pedido;
			pedidoReferenteCode = pedido == null ? null : pedido.getReferenceCode();
			pedido__resolvedKey = pedidoReferenteCode;
		}
	}

	/**
	 * To-many relationship, resolved on first access (and after reset). Changes
	 * to to-many relations are not persisted, make changes to the target
	 * entity.
	 */
	public List<DerivacaoItem> getDerivacaoList() {
		// Only null triggers a query; an empty list from the DAO is non-null and stays cached like
		// any other result.
		if (derivacaoList == null) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			// Runs outside the lock, so concurrent first callers may each query.
			List<DerivacaoItem> derivacaoListNew = daoSession.getDerivacaoItemDao()
					._queryPedidoItem_DerivacaoList(referenceCode);
			synchronized (this) {
				// The second null check keeps the first stored list; a later concurrent query
				// result is dropped, so all callers share one list instance.
				if (derivacaoList == null) {
					derivacaoList = derivacaoListNew;
				}
			}
		}
		return derivacaoList;
	}

	/** Resets a to-many relationship, making the next get call to query for a fresh result. */
	public synchronized void resetDerivacaoList() {
		// Synchronized with the assignment in getDerivacaoList, so a reset cannot be lost between
		// that method's check and its store.
		derivacaoList = null;
	}

	/** Deletes this entity from the database. */
	public void delete() {
		// myDao is non-null only after __setDaoSession received a non-null session.
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.delete(this);
	}

	/** Update this entity in the database. */
	public void update() {
		// Same session requirement as delete; the DAO writes this object's current field values.
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update(this);
	}

	/** Reloads this entity from the database. */
	public void refresh() {
		// Same session requirement; the DAO reads the row back into this object.
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.refresh(this);
	}

}
