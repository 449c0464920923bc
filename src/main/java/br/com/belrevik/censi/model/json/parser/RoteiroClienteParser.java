/*
 * Converts a RoteiroCliente entry (status, customer id, notes, motive, position, checkout date and
 * flags) between the entity and JSON with English key names. Writing always emits every key and
 * substitutes 0, empty text or a default flag for missing values. Reading copies only keys that
 * pass JSONParserManager.isNullOrEmpty and supplies defaults for the active and deletion flags.
 * The checkout date goes through the same yyyy-MM-dd formatter in both directions.
 */
package br.com.belrevik.censi.model.json.parser;

import android.content.Context;

import br.com.belrevik.censi.model.RoteiroCliente;
import br.com.belrevik.censi.model.enums.EnumSimNao;
import br.com.belrevik.censi.model.enums.EnumSituacao;

import java.text.SimpleDateFormat;

import belrevik.mrplibrary.android.utils.StringUtils;
import belrevik.mrplibrary.android.utils.enumeration.DomainValueUtils;
import belrevik.mrplibrary.android.utils.json.parser.AbstractJsonParser;
import belrevik.mrplibrary.android.utils.json.parser.JSONParserManager;

import org.json.JSONException;
import org.json.JSONObject;

public class RoteiroClienteParser extends AbstractJsonParser<RoteiroCliente> {

	public static String TAG_CLIENTES = "clientes";
	
	/**
	 * A single formatter instance serves dateCheckout in both directions; its day-only pattern
	 * drops the time of day when writing.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	
	public RoteiroClienteParser(Context context) {
		super(context);
	}
	
	@Override
	public JSONObject entityToJson(RoteiroCliente entity) throws JSONException {
		JSONObject jsonObject = new JSONObject();
		
		// Every key is always present in the output: a missing situation becomes 0, missing texts
		// become "", a missing customer id becomes 0L and a missing position 0.
		jsonObject.put("status", entity.getSituacao() == null ? 0: entity.getSituacao() );
		jsonObject.put("identifier", !StringUtils.isNullOrEmpty(entity.getReferenceCode()) ? entity.getReferenceCode(): "" );
		jsonObject.put("idCustomer", entity.getClienteErpid() == null ? 0L: entity.getClienteErpid());
		jsonObject.put("notes", !StringUtils.isNullOrEmpty(entity.getObservacao()) ? entity.getObservacao(): "" );
		jsonObject.put("situationMotive", !StringUtils.isNullOrEmpty(entity.getMotivo()) ? entity.getMotivo(): "" );
		jsonObject.put("position", entity.getPosicao() != null ? entity.getPosicao(): 0 );
		// A missing active flag is written as SIM's id and a missing deletion flag as NAO's id.
		jsonObject.put("active", (entity.getAtivo() == null) ? EnumSimNao.SIM.getId(): entity.getAtivo().getId() );
		jsonObject.put("dateCheckout", entity.getDataCheckout() != null ? sdf.format(entity.getDataCheckout()): "" );
		jsonObject.put("rowDel", ((entity.getRowDel() == null) ? EnumSimNao.NAO: entity.getRowDel()).getId());
		
		return jsonObject;
	}
	
	@Override
	public RoteiroCliente jsonToEntity(JSONObject json) throws Exception {
		
		RoteiroCliente roteiroCliente = new RoteiroCliente();
		
		if(!JSONParserManager.isNullOrEmpty(json, "status")) {
			roteiroCliente.setSituacao(json.getInt("status"));
		}
		
		if(!JSONParserManager.isNullOrEmpty(json, "identifier")) {
			roteiroCliente.setReferenceCode(json.getString("identifier"));
		}
		
		if(!JSONParserManager.isNullOrEmpty(json, "idCustomer")) {
			roteiroCliente.setClienteErpid(json.getLong("idCustomer"));
		}
		
		if(!JSONParserManager.isNullOrEmpty(json, "notes")) {
			roteiroCliente.setObservacao(json.getString("notes"));
		}
		
		if(!JSONParserManager.isNullOrEmpty(json, "situationMotive")) {
			roteiroCliente.setMotivo(json.getString("situationMotive"));
		}
		
		if(!JSONParserManager.isNullOrEmpty(json, "position")) {
			roteiroCliente.setPosicao(json.getInt("position"));
		}
		
		// When "active" is missing or empty the entry is set to ATIVO instead of staying unset.
		roteiroCliente.setAtivo( !JSONParserManager.isNullOrEmpty(json, "active") ?
				DomainValueUtils.getById( json.getInt("active"), EnumSituacao.values()): EnumSituacao.ATIVO );

		
		if(!JSONParserManager.isNullOrEmpty(json, "dateCheckout")) {
			String dateCheckout = json.getString("dateCheckout");
			// entityToJson writes "" when there is no checkout date, and sdf.parse would throw
			// ParseException on it, so empty text is filtered out before parsing.
			if (!StringUtils.isNullOrEmpty(dateCheckout)) {
				roteiroCliente.setDataCheckout( sdf.parse(dateCheckout) );
			}
		}
		
		// A missing rowDel means NAO, the same default entityToJson writes.
		roteiroCliente.setRowDel( !JSONParserManager.isNullOrEmpty(json, "rowDel") ?
				DomainValueUtils.getById( json.getInt("rowDel"), EnumSimNao.values()): EnumSimNao.NAO );
		
		return roteiroCliente;
	}

}
