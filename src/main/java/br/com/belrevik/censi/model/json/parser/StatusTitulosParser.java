/*
 * Reads title status entries from JSON into StatusTitulos objects, copying the description
 * (sitDes) and the status code (sitTit) as plain strings. Each field is set only when its key is
 * present and non-empty; otherwise it is left as the new object has it.
 */
package br.com.belrevik.censi.model.json.parser;

import android.content.Context;

import br.com.belrevik.censi.model.StatusTitulos;

import belrevik.mrplibrary.android.utils.json.parser.AbstractJsonParser;
import belrevik.mrplibrary.android.utils.json.parser.JSONParserManager;

import org.json.JSONObject;

public class StatusTitulosParser extends AbstractJsonParser< StatusTitulos> {

	public StatusTitulosParser (Context context) {
		super(context);
	}

	@Override
	public StatusTitulos jsonToEntity(JSONObject entityJson) throws Exception {
		StatusTitulos entity = new StatusTitulos();

		if ( !JSONParserManager.isNullOrEmpty(entityJson, "sitDes")) {
			entity.setDescricao(entityJson.getString("sitDes"));
		}

		if ( !JSONParserManager.isNullOrEmpty(entityJson, "sitTit")) {
			entity.setSituacao(entityJson.getString("sitTit"));
		}

		return entity;
	}

	@Override
	public JSONObject entityToJson(StatusTitulos StatusTitulos) throws Exception {
		return null;
	}
}
