/*
 * Reads the product-level entries of a price-table validity period from JSON into
 * TabelaPrecoValidadeItem objects. Prices and percentages are read as doubles, the tolerance and
 * minimum-quantity fields as ints, and the record status is kept as its raw string. The owning
 * table's code is not in the item JSON; it is injected through setCodigoTabelaPreco beforehand and
 * copied onto every item this parser builds until it is changed.
 */
package br.com.belrevik.censi.model.json.parser;

import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.common.util.DefaultDateFormatters;
import br.com.belrevik.censi.model.TabelaPrecoValidadeItem;
import br.com.belrevik.censi.model.enums.EnumSimNao;

import belrevik.mrplibrary.android.utils.StringUtils;
import belrevik.mrplibrary.android.utils.enumeration.DomainValueUtils;
import belrevik.mrplibrary.android.utils.json.parser.AbstractJsonParser;
import belrevik.mrplibrary.android.utils.json.parser.JSONParserManager;

import org.json.JSONObject;

public class TabelaPrecoValidadeItemParser extends AbstractJsonParser<TabelaPrecoValidadeItem> {

	public static String TAG_ITENS = "item";
	/**
	 * Table code set by the validity parser before each item array; it persists between calls
	 * until overwritten.
	 */
	private String codigoTabelaPreco;

	/**
	 * Takes the application-wide Context so it can be built without arguments as a field of
	 * another parser.
	 */
	public TabelaPrecoValidadeItemParser() {
		super(CensiApplication.getAppContext());
	}
	
	@Override
	public TabelaPrecoValidadeItem jsonToEntity(JSONObject entityJson) throws Exception {
		TabelaPrecoValidadeItem entity = new TabelaPrecoValidadeItem();
		
		if ( !JSONParserManager.isNullOrEmpty(entityJson, "dataAtualizacao") ) {
			entity.setDataAtualizacao(DefaultDateFormatters.fromString("yyyy-MM-dd HH:mm:ss", entityJson.getString("dataAtualizacao")));
		}

		if ( !JSONParserManager.isNullOrEmpty(entityJson, "dataCadastro") ) {
			entity.setDataCadastro(DefaultDateFormatters.fromString("yyyy-MM-dd HH:mm:ss", entityJson.getString("dataCadastro")));
		}

		if ( !JSONParserManager.isNullOrEmpty(entityJson, "codPro") ) {
			entity.setCodigoProduto(entityJson.getString("codPro"));			
		}

		if ( !JSONParserManager.isNullOrEmpty(entityJson, "codDer") ) {
			entity.setCodigoDerivacao(entityJson.getString("codDer"));
		}

		// The promotion-discount flag defaults to NAO when absent or empty; no other field in this
		// method gets a default.
		if ( !JSONParserManager.isNullOrEmpty(entityJson, "liberaDescontoPromocao") ) {
			entity.setLiberaDescontoPromocao(DomainValueUtils.getByValue(entityJson.getString("liberaDescontoPromocao"), EnumSimNao.values()));
		} else {
			entity.setLiberaDescontoPromocao(EnumSimNao.NAO);
		}

		if ( !JSONParserManager.isNullOrEmpty(entityJson, "preBas") ) {
			entity.setPrecoBase(entityJson.getDouble("preBas"));
		}

		if ( !JSONParserManager.isNullOrEmpty(entityJson, "perCom") ) {
			entity.setPercentualComissao(entityJson.getDouble("perCom"));
		}

		if ( !JSONParserManager.isNullOrEmpty(entityJson, "perDsc") ) {
			entity.setPercentualDesconto(entityJson.getDouble("perDsc"));
		}

		if ( !JSONParserManager.isNullOrEmpty(entityJson, "perLim") ) {
			entity.setPercentualDescontoLimite(entityJson.getDouble("perLim"));
		}

		if ( !JSONParserManager.isNullOrEmpty(entityJson, "tolMai") ) {
			// Tolerances are read with getInt, so a fractional value in the JSON is not kept as a
			// fraction.
			entity.setPercentualToleranciaMaior(entityJson.getInt("tolMai"));
		}

		if ( !JSONParserManager.isNullOrEmpty(entityJson, "tolMen") ) {
			entity.setPercentualToleranciaMenor(entityJson.getInt("tolMen"));
		}

		if ( !JSONParserManager.isNullOrEmpty(entityJson, "sitReg") ) {
			entity.setSituacao(entityJson.getString("sitReg"));
		}

		if ( !JSONParserManager.isNullOrEmpty(entityJson, "qtdMiv") ) {
			entity.setQuantidadeMinima(entityJson.getInt("qtdMiv"));
		}

		// A null or empty code leaves the item's table code untouched, so an item under a table
		// without codTpr gets no table code.
		if ( !StringUtils.isNullOrEmpty(this.codigoTabelaPreco) ) {
			entity.setCodigoTabelaPreco(this.codigoTabelaPreco);
		}


		return entity;
	}

	public void setCodigoTabelaPreco(String codigoTabelaPreco) {
		this.codigoTabelaPreco = codigoTabelaPreco;
	}

	@Override
	public JSONObject entityToJson(TabelaPrecoValidadeItem entity) throws Exception {
		return null;
	}

}
