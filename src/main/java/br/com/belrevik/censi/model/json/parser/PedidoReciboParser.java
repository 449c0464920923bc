/*
 * Reads a receipt response into a PedidoRecibo, copying "recibo" and "numPFV" as strings;
 * entityToJson returns null, and the constructor takes its context from
 * CensiApplication.getAppContext() instead of from a caller.
 */
package br.com.belrevik.censi.model.json.parser;

import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.module.sincronismo.service.helper.PedidoRecibo;

import belrevik.mrplibrary.android.utils.json.parser.AbstractJsonParser;

import org.json.JSONObject;

public class PedidoReciboParser extends AbstractJsonParser<PedidoRecibo> {

    private static final String TAG_RECIBO = "recibo";
    public static final String TAG_RECIBOS = "recibos";

    public PedidoReciboParser() {
        super(CensiApplication.getAppContext());
    }

    @Override
    public PedidoRecibo jsonToEntity(JSONObject jsonObject) throws Exception {
        PedidoRecibo entity = new PedidoRecibo();


        // org.json's get throws JSONException for a missing key rather than returning null, so
        // both keys must be present or this method throws.
        if (jsonObject.get(TAG_RECIBO) != null) {
            entity.setRecibo(jsonObject.getString(TAG_RECIBO));
        }

        if (jsonObject.get("numPFV") != null) {
            entity.setNumPFV(jsonObject.getString("numPFV"));
        }

        return entity;

    }

    @Override
    public JSONObject entityToJson(PedidoRecibo entity) throws Exception {
        return null;
    }
}
