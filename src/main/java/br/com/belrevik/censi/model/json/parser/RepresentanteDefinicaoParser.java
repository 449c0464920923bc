/*
 * Reads one representative definition entry from JSON into RepresentanteDefinicao: category,
 * company, commission percentage and superior representative. RepresentanteParser applies it to
 * each element of a representative's definicoes array.
 */
package br.com.belrevik.censi.model.json.parser;

import android.content.Context;

import br.com.belrevik.censi.common.util.DefaultDateFormatters;
import br.com.belrevik.censi.model.RepresentanteDefinicao;

import belrevik.mrplibrary.android.utils.json.parser.AbstractJsonParser;
import belrevik.mrplibrary.android.utils.json.parser.JSONParserManager;

import org.json.JSONObject;

public class RepresentanteDefinicaoParser extends AbstractJsonParser<RepresentanteDefinicao> {

	public static final String TAG_DEFINICOES = "definicoes";
	
	public RepresentanteDefinicaoParser(Context context) {
		super(context);
	}
	
	@Override
	public JSONObject entityToJson(RepresentanteDefinicao entity) throws Exception {
		return null;
	}
	
	@Override
	public RepresentanteDefinicao jsonToEntity(JSONObject object) throws Exception {
		
		RepresentanteDefinicao representanteDefinicao = new RepresentanteDefinicao();
		
		// Both timestamps arrive as a nested object whose "date" string is parsed with yyyy-MM-dd
		// HH:mm:ss. A plain string under these keys makes getJSONObject throw JSONException,
		// aborting the whole entry. RepresentanteParser reads the same nested shape with a
		// millisecond pattern instead.
		if (!JSONParserManager.isNullOrEmpty(object, "dataAtualizacao")) {
			representanteDefinicao.setDataAtualizacao(
					DefaultDateFormatters.fromString("yyyy-MM-dd HH:mm:ss", 
							object.getJSONObject("dataAtualizacao").getString("date")));
		}
		if (!JSONParserManager.isNullOrEmpty(object, "dataCadastro")) {
			representanteDefinicao.setDataCadastro(
					DefaultDateFormatters.fromString("yyyy-MM-dd HH:mm:ss", 
							object.getJSONObject("dataCadastro").getString("date")));
		}
		
		if (!JSONParserManager.isNullOrEmpty(object, "catRep")) {
			representanteDefinicao.setCategoria(object.getString("catRep"));
		}

		if (!JSONParserManager.isNullOrEmpty(object, "codEmp")) {
			representanteDefinicao.setCodigoEmpresa(object.getLong("codEmp"));
		}
		
		if (!JSONParserManager.isNullOrEmpty(object, "codRep")) {
			// codRep becomes the entity's erpid, read as a long.
			representanteDefinicao.setErpid(object.getLong("codRep"));
		}
		
		if (!JSONParserManager.isNullOrEmpty(object, "perCom")) {
			representanteDefinicao.setPercentualComissao(object.getDouble("perCom"));
		}
		
		if (!JSONParserManager.isNullOrEmpty(object, "repSup")) {
			// The superior representative code is kept as text, unlike codRep, which is read as a
			// number.
			representanteDefinicao.setCodigoRepresentanteSuperior(object.getString("repSup"));
		}
		
		return representanteDefinicao;
	}
	

}
