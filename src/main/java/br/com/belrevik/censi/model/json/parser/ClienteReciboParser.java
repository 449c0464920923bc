/*
 * Reads the client document number from a JSON object into a ClienteRecibo, taking the application
 * context so no arguments are needed. The public tag constants name keys that this class itself
 * never reads.
 */
package br.com.belrevik.censi.model.json.parser;

import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.module.sincronismo.service.helper.ClienteRecibo;

import belrevik.mrplibrary.android.utils.json.parser.AbstractJsonParser;

import org.json.JSONObject;

public class ClienteReciboParser extends AbstractJsonParser<ClienteRecibo> {


    public static String TAG_CLIENTE    = "cliente";
    public static String TAG_CAMPOS     = "campos";
    public static String TAG_RECIBOS    = "recibos";
    public static String TAG_INVALIDOS  = "listaClientesInvalidos";

    public ClienteReciboParser(){
        super(CensiApplication.getAppContext());
    }

    /**
     * optString returns an empty string instead of throwing when cgcCpf is missing, so every input
     * object yields a ClienteRecibo.
     */
    @Override
    public ClienteRecibo jsonToEntity(JSONObject json) throws Exception {
        ClienteRecibo c = new ClienteRecibo();
        c.setCpf(json.optString("cgcCpf"));
        return c;
    }

    @Override
    public JSONObject entityToJson(ClienteRecibo object) throws Exception {
        return null;
    }
}
