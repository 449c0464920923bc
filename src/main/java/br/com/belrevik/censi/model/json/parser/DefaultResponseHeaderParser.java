/*
 * Reads the common header of a server response into a DefaultHeaderResponse. It takes the message
 * array joined into one string, the success flag, and an optional nested parameter object that is
 * handed to a new ParametrosRespostaParser. Only the presence of each key is tested, so a key
 * holding the wrong JSON type makes its getter throw.
 */
package br.com.belrevik.censi.model.json.parser;

import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.module.sincronismo.service.helper.DefaultHeaderResponse;

import belrevik.mrplibrary.android.utils.json.parser.AbstractJsonParser;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * {@link DefaultHeaderResponse} json parser
 *
 */
public class DefaultResponseHeaderParser extends AbstractJsonParser<DefaultHeaderResponse> {

    public DefaultResponseHeaderParser() {
        super(CensiApplication.getAppContext());
    }

    private static final String MENSAGEM = "mensagem";
    private static final String SUCESSO = "sucesso";
    private static final String PARAMETROS_RESPOSTA = "parametrosResposta";

    @Override
    public DefaultHeaderResponse jsonToEntity(JSONObject json) throws Exception {

        DefaultHeaderResponse headerResponse = new DefaultHeaderResponse();

        /* loading Json information */
        if (json.has(MENSAGEM)){
            // joins the message array with " - "
            StringBuilder msg = new StringBuilder();
            // For example, ["a", "b", "c"] becomes "a - b - c". A single entry gets no separator,
            // and an empty array gives an empty message. The separator is appended only after i is
            // incremented and another entry is confirmed, which keeps it off the end.
            JSONArray m = json.getJSONArray(MENSAGEM);
            int i = 0;
            while (i < m.length()){
                msg.append(m.getString(i));
                i++;
                if (i < m.length()){
                    msg.append(" - ");
                }
            }

            headerResponse.setMensagem(msg.toString());
        }

        // sucesso is stored as text, not converted into a boolean.
        if (json.has(SUCESSO))
            headerResponse.setSucesso(json.getString(SUCESSO));

        if (json.has(PARAMETROS_RESPOSTA)){
            JSONObject jsonParamResposta = json.getJSONObject(PARAMETROS_RESPOSTA);
            headerResponse.setParametroResposta(new ParametrosRespostaParser().jsonToEntity(jsonParamResposta));
        }
        return headerResponse;
    }

    @Override
    public JSONObject entityToJson(DefaultHeaderResponse object) throws Exception {
        return null;
    }
}
