/*
 * Reads product-relationship entries (parent product id, order and related product) from JSON into
 * ProdutoRelacionado objects. The parser takes the application-wide context in its constructor, so
 * callers pass no Context.
 */
package br.com.belrevik.censi.model.json.parser;

import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.model.ProdutoRelacionado;

import belrevik.mrplibrary.android.utils.json.parser.AbstractJsonParser;
import belrevik.mrplibrary.android.utils.json.parser.JSONParserManager;

import org.json.JSONObject;

public class ProdutoRelacionadoParser extends AbstractJsonParser<ProdutoRelacionado> {

	/**
	 * Key under which related-product arrays are expected; it is not referenced inside this class.
	 */
	public static final String TAG = "relacionados";

	public ProdutoRelacionadoParser() {
		super(CensiApplication.getAppContext());
	}
	
	@Override
	public ProdutoRelacionado jsonToEntity(JSONObject json) throws Exception {
		
		ProdutoRelacionado r = new ProdutoRelacionado();
		
		if (!JSONParserManager.isNullOrEmpty(json, "mpyProdutoId")) {
			r.setProdutoPai(json.getInt("mpyProdutoId"));
		}
		if (!JSONParserManager.isNullOrEmpty(json, "ordem")) {
			r.setOrdem(json.getInt("ordem"));
		}
		if (!JSONParserManager.isNullOrEmpty(json, "relacionado")) {
			// optInt yields 0 when the value cannot be read as a number, whereas the getInt calls
			// above throw JSONException.
			r.setRelacionado(json.optInt("relacionado"));
		}
		
		return r;
	}
	
	@Override
	public JSONObject entityToJson(ProdutoRelacionado object) throws Exception {
		return null;
	}

}
