/*
 * Converts route records (Roteiro) to and from the JSON exchanged under English keys, mapping each
 * field one by one and handing the nested client list to a RoteiroClienteParser kept for the
 * parser's lifetime. Serialising replaces each missing value with a fixed default, so all ten
 * scalar keys are always written. Parsing sets a field only when its key is present and non-empty.
 * Dates in both directions go through one shared date-only formatter.
 */
package br.com.belrevik.censi.model.json.parser;

import android.content.Context;

import br.com.belrevik.censi.model.Roteiro;
import br.com.belrevik.censi.model.enums.EnumSimNao;
import br.com.belrevik.censi.model.enums.EnumSituacao;

import java.text.SimpleDateFormat;

import belrevik.mrplibrary.android.utils.StringUtils;
import belrevik.mrplibrary.android.utils.enumeration.DomainValueUtils;
import belrevik.mrplibrary.android.utils.json.parser.AbstractJsonParser;
import belrevik.mrplibrary.android.utils.json.parser.JSONParserManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoteiroParser extends AbstractJsonParser<Roteiro> {
	/**
	 * This date-only pattern is used for both writing and reading. Any time of day on an entity's
	 * dates is dropped when serialised and comes back as the start of that day when parsed.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	public static String TAG_ROTAS = "rotas";

	/**
	 * Created once per parser with the same Context and reused for every route's client list in
	 * both directions.
	 */
	private final RoteiroClienteParser rcParser;

	public RoteiroParser(Context context) {
		super(context);
		this.rcParser = new RoteiroClienteParser(context);
	}

	@Override
	public JSONObject entityToJson(Roteiro entity) throws Exception {
		JSONObject json = new JSONObject();
		
		json.put("situationMotive", !StringUtils.isNullOrEmpty(entity.getMotivo()) ? entity.getMotivo() : "");
		json.put("dateRoute", entity.getDataRoteiro() != null ? this.sdf.format(entity.getDataRoteiro()) : "");
		json.put("dateCreate", entity.getDataCadastro() != null ? this.sdf.format(entity.getDataCadastro()) : "");
		json.put("name", !StringUtils.isNullOrEmpty(entity.getNome()) ? entity.getNome() : "");
		// A missing status is written as 0 and a missing active flag as the ATIVO id, so the
		// receiver cannot tell an unset value from these defaults.
		json.put("status", entity.getSituacao() != null ? entity.getSituacao().intValue() : 0);
		json.put("identifier", !StringUtils.isNullOrEmpty(entity.getReferenceCode()) ? entity.getReferenceCode() : "");
		json.put("notes", !StringUtils.isNullOrEmpty(entity.getObservacao()) ? entity.getObservacao() : "");
		json.put("active", entity.getAtivo() != null ? entity.getAtivo().getId() : EnumSituacao.ATIVO.getId());
		json.put("dateCheckout", entity.getDataCheckout() != null ? this.sdf.format(entity.getDataCheckout()) : "");
		json.put("rowDel", entity.getRowDel() != null ? entity.getRowDel().getId() : EnumSimNao.NAO.getId());

		// The clients key is added only when the list has entries; an empty list leaves the key
		// out rather than writing an empty array.
		if (!entity.getRoteiroClienteList().isEmpty()) {
			JSONArray clientes = this.rcParser.entityListToJsonArray(entity.getRoteiroClienteList());
			json.put(RoteiroClienteParser.TAG_CLIENTES, clientes);
		}
		return json;
	}

	@Override
	public Roteiro jsonToEntity(JSONObject json) throws Exception {
		Roteiro entity = new Roteiro();

		if (!JSONParserManager.isNullOrEmpty(json, "situationMotive")) {
			entity.setMotivo(json.getString("situationMotive"));
		}

		// userCodeCreate is read here but has no counterpart in entityToJson, so it does not
		// survive a write-then-read round trip.
		if (!JSONParserManager.isNullOrEmpty(json, "userCodeCreate")) {
			entity.setCodigoUsuario(json.getLong("userCodeCreate"));
		}

		if (!JSONParserManager.isNullOrEmpty(json, "name")) {
			entity.setNome(json.getString("name"));
		}

		if (!JSONParserManager.isNullOrEmpty(json, "status")) {
			entity.setSituacao(json.getInt("status"));
		}

		if (!JSONParserManager.isNullOrEmpty(json, "identifier")) {
			entity.setReferenceCode(json.getString("identifier"));
		}

		if (!JSONParserManager.isNullOrEmpty(json, "notes")) {
			entity.setObservacao(json.getString("notes"));
		}

		// Unlike the optional text fields, active and rowDel are always assigned: an absent or
		// empty key falls back to ATIVO and NAO respectively, otherwise the integer is matched by
		// id against the enum values.
		entity.setAtivo(!JSONParserManager.isNullOrEmpty(json, "active") ? DomainValueUtils.getById(json.getInt("active"), EnumSituacao.values()) : EnumSituacao.ATIVO);

		if (!JSONParserManager.isNullOrEmpty(json, "dateCreate")) {
			String dataCadastro = json.getString("dateCreate");
			entity.setDataCadastro(this.sdf.parse(dataCadastro));
		}

		if (!JSONParserManager.isNullOrEmpty(json, "dateRoute")) {
			String dataRoteiro = json.getString("dateRoute");
			entity.setDataRoteiro(this.sdf.parse(dataRoteiro));
		}

		if (!JSONParserManager.isNullOrEmpty(json, "dateCheckout")) {
			String dataCheckout = json.getString("dateCheckout");
			if (!StringUtils.isNullOrEmpty(dataCheckout)) {
				entity.setDataCheckout(this.sdf.parse(dataCheckout));
			}
		}

		entity.setRowDel(!JSONParserManager.isNullOrEmpty(json, "rowDel") ? DomainValueUtils.getById(json.getInt("rowDel"), EnumSimNao.values()) : EnumSimNao.NAO);

		// Nested client objects are converted by the shared client parser; when the key is absent
		// or empty, the entity's client list is not touched by this method.
		if (!JSONParserManager.isNullOrEmpty(json, RoteiroClienteParser.TAG_CLIENTES)) {
			JSONArray clientes = json.getJSONArray(RoteiroClienteParser.TAG_CLIENTES);
			entity.setRoteiroClienteList(this.rcParser.jsonArrayToEntityList(clientes));
		}

		return entity;
	}
	
}
