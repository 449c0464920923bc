/*
 * Reads the validity periods of a price table from JSON, each with its own nested list of items
 * handed to a TabelaPrecoValidadeItemParser. It sits between the table parser and the item parser,
 * relaying the table code it was given so the items can record which table they belong to.
 */
package br.com.belrevik.censi.model.json.parser;

import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.common.util.DefaultDateFormatters;
import br.com.belrevik.censi.model.TabelaPrecoValidade;
import br.com.belrevik.censi.model.enums.EnumSituacao;

import belrevik.mrplibrary.android.utils.enumeration.DomainValueUtils;
import belrevik.mrplibrary.android.utils.json.parser.AbstractJsonParser;
import belrevik.mrplibrary.android.utils.json.parser.JSONParserManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class TabelaPrecoValidadeParser extends AbstractJsonParser<TabelaPrecoValidade> {

	public static String TAG_VALIDADE = "validade";

	/**
	 * Set by TabelaPrecoParser before each validity array; used only to pass on to the item
	 * parser.
	 */
	private String codigoTabelaPreco;
	TabelaPrecoValidadeItemParser tabelaPrecoValidadeItemParser = new TabelaPrecoValidadeItemParser();

	public TabelaPrecoValidadeParser() {
		super(CensiApplication.getAppContext());
	}
	
	@Override
	public TabelaPrecoValidade jsonToEntity(JSONObject entityJson) throws Exception {
		TabelaPrecoValidade entity = new TabelaPrecoValidade();
		
		if ( !JSONParserManager.isNullOrEmpty(entityJson, "dataAtualizacao") ) {
			entity.setDataAtualizacao(DefaultDateFormatters.fromString("yyyy-MM-dd HH:mm:ss", entityJson.getString("dataAtualizacao")));
		}

		if ( !JSONParserManager.isNullOrEmpty(entityJson, "dataCadastro") ) {
			entity.setDataCadastro(DefaultDateFormatters.fromString("yyyy-MM-dd HH:mm:ss", entityJson.getString("dataCadastro")));
		}

		// Start and end dates are stored as the raw strings from the JSON, not parsed like the
		// timestamps above.
		if ( !JSONParserManager.isNullOrEmpty(entityJson, "datFim") ) {
			entity.setDataFinal(entityJson.getString("datFim"));
		}

		if ( !JSONParserManager.isNullOrEmpty(entityJson, "datIni") ) {
			entity.setDataInicial(entityJson.getString("datIni"));
		}

		// No default is applied here: an absent status is not assigned by this method, unlike the
		// table parser, which stores EnumSituacao.NULL.
		if ( !JSONParserManager.isNullOrEmpty(entityJson, "sitReg") ) {
			entity.setSituacaoValidade(DomainValueUtils.getByValue(entityJson.getString("sitReg"), EnumSituacao.values()));
		}

		if (!JSONParserManager.isNullOrEmpty(entityJson, TabelaPrecoValidadeItemParser.TAG_ITENS)) {
			// The code is relayed only when the period has items, right before they are parsed, so
			// the item parser holds this period's table code while building them.
			tabelaPrecoValidadeItemParser.setCodigoTabelaPreco(this.codigoTabelaPreco);
			JSONArray tabelaPrecoValidadeItem = entityJson.getJSONArray(TabelaPrecoValidadeItemParser.TAG_ITENS);
			entity.setTabelaPrecoValidadeItemList(tabelaPrecoValidadeItemParser.jsonArrayToEntityList(tabelaPrecoValidadeItem));
		}

		return entity;
	}

	public void setCodigoTabelaPreco(String codigoTabelaPreco) {
		this.codigoTabelaPreco = codigoTabelaPreco;
	}

	@Override
	public JSONObject entityToJson(TabelaPrecoValidade entity) throws Exception {
		return null;
	}

}
