/*
 * Reads a representative's sales target entries from JSON into RepresentanteMeta.
 * RepresentanteParser applies it to each element of the metas array.
 */
package br.com.belrevik.censi.model.json.parser;

import android.content.Context;

import br.com.belrevik.censi.model.RepresentanteMeta;

import belrevik.mrplibrary.android.utils.json.parser.AbstractJsonParser;
import belrevik.mrplibrary.android.utils.json.parser.JSONParserManager;

import org.json.JSONObject;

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
	public RepresentanteMeta jsonToEntity(JSONObject json) throws Exception {
		
		RepresentanteMeta meta = new RepresentanteMeta();
		
		
		// Year, month and target value are all kept as strings, so none of them goes through
		// numeric conversion; id is the only numeric read.
		if (!JSONParserManager.isNullOrEmpty(json, "anoRef")) {
			meta.setAnoReferencia(json.getString("anoRef"));
		}

		
		if (!JSONParserManager.isNullOrEmpty(json, "mesRef")) {
			meta.setMesReferencia(json.getString("mesRef"));
		}
		
		if (!JSONParserManager.isNullOrEmpty(json, "vlrMet")) {
			meta.setValorMeta(json.getString("vlrMet"));
		}
		
		if (!JSONParserManager.isNullOrEmpty(json, "id")) {
			// The target's "id" key is stored as its erpid, read as a long.
			meta.setErpid(json.getLong("id"));
		}
		
		return meta;
	}

	


	

}
