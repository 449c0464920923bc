/*
 * Reads the paging header of a synchronisation response into ParametrosResposta. It takes dataSinc
 * as a string and totalPaginas as an integer, then attaches the whole received JSON object.
 */
package br.com.belrevik.censi.model.json.parser;

import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.module.sincronismo.service.helper.ParametrosResposta;

import belrevik.mrplibrary.android.utils.json.parser.AbstractJsonParser;

import org.json.JSONObject;

public class ParametrosRespostaParser extends AbstractJsonParser<ParametrosResposta> {
    public ParametrosRespostaParser() {
        super(CensiApplication.getAppContext());
    }

    @Override
    public ParametrosResposta jsonToEntity(JSONObject json) throws Exception {
        ParametrosResposta parametrosResposta = new ParametrosResposta();
        // These keys are tested with json.has alone, not isNullOrEmpty, so a present key is always
        // read, and a non-numeric totalPaginas throws.
        if(json.has("dataSinc")) {
            parametrosResposta.setDataSinc(json.getString("dataSinc"));
        }

        if(json.has("totalPaginas")) {
            parametrosResposta.setTotalPaginas(json.getInt("totalPaginas"));
        }

        parametrosResposta.setJson(json);

        return parametrosResposta;
    }

    @Override
    public JSONObject entityToJson(ParametrosResposta o) throws Exception {
        return null;
    }
}
