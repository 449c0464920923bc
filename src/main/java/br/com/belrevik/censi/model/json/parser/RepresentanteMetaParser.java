package br.com.belrevik.censi.model.json.parser;

import android.content.Context;

import br.com.belrevik.censi.model.RepresentanteMeta;

import belrevik.mrplibrary.android.utils.json.parser.AbstractJsonParser;
import belrevik.mrplibrary.android.utils.json.parser.JSONParserManager;

import org.json.JSONObject;

/**
 * Parses one goal of a representative. RepresentanteParser applies it to each entry of the metas
 * array.
 */
public class RepresentanteMetaParser extends AbstractJsonParser<RepresentanteMeta> {

	public static String TAG_METAS = "metas";
	
	public RepresentanteMetaParser(Context context) {
		super(context);
	}

	@Override
	public JSONObject entityToJson(RepresentanteMeta entity) throws Exception {
		JSONObject jsonObject = new JSONObject();
		return jsonObject;
	}


	@Override
	public RepresentanteMeta jsonToEntity(JSONObject jsonObjectCidade) throws Exception {
		
		RepresentanteMeta meta = new RepresentanteMeta();
		
		
		if (!JSONParserManager.isNullOrEmpty(jsonObjectCidade, "anoRef")) {
			meta.setAnoReferencia(jsonObjectCidade.getString("anoRef"));
		}

		
		if (!JSONParserManager.isNullOrEmpty(jsonObjectCidade, "mesRef")) {
			meta.setMesReferencia(jsonObjectCidade.getString("mesRef"));
		}
		
		if (!JSONParserManager.isNullOrEmpty(jsonObjectCidade, "vlrMet")) {
			meta.setValorMeta(jsonObjectCidade.getString("vlrMet"));
		}
		
		if (!JSONParserManager.isNullOrEmpty(jsonObjectCidade, "id")) {
			// The ERP id is taken from the generic id key.
			meta.setErpid(jsonObjectCidade.getLong("id"));
		}
		
		return meta;
	}

	


	

}
