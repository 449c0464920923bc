/*
 * Turns one JSON object of ICMS origin data into an IcmsOrigem. It reads two timestamps, the
 * sigUfs, codRtr and codStr codes, a numeric aliquota and the consideraPerTic flag. Each key is
 * guarded by JSONParserManager.isNullOrEmpty, so a key that fails the check leaves its field
 * untouched. A value that is present but of the wrong type still makes the org.json getter throw.
 */
package br.com.belrevik.censi.model.json.parser;

import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.common.util.DefaultDateFormatters;
import br.com.belrevik.censi.model.IcmsOrigem;
import br.com.belrevik.censi.model.enums.EnumSimNao;

import belrevik.mrplibrary.android.utils.json.parser.AbstractJsonParser;
import belrevik.mrplibrary.android.utils.json.parser.JSONParserManager;

import org.json.JSONException;
import org.json.JSONObject;

public class IcmsOrigemParser extends AbstractJsonParser<IcmsOrigem> {

    public static String TAG_ICMS_ORIGEM = "icmsOrigem";

    public IcmsOrigemParser() {
        super(CensiApplication.getAppContext());
    }

    @Override
    public JSONObject entityToJson(IcmsOrigem o) throws JSONException {
        JSONObject json = new JSONObject();

        return json;
    }

    @Override
    public IcmsOrigem jsonToEntity(JSONObject json) throws Exception {
        IcmsOrigem icmsOrigem = new IcmsOrigem();

        if (!JSONParserManager.isNullOrEmpty(json, "dataAtualizacao")) {
            // Both timestamps use the same year-first pattern with hours, minutes and seconds.
            icmsOrigem.setDataAtualizacao(DefaultDateFormatters.fromString("yyyy-MM-dd HH:mm:ss", json.getString("dataAtualizacao")));
        }

        if (!JSONParserManager.isNullOrEmpty(json, "dataCadastro")) {
            icmsOrigem.setDataCadastro(DefaultDateFormatters.fromString("yyyy-MM-dd HH:mm:ss", json.getString("dataCadastro")));
        }

        if (!JSONParserManager.isNullOrEmpty(json, "sigUfs")) {
            icmsOrigem.setSigUfs(json.getString("sigUfs"));
        }

        if (!JSONParserManager.isNullOrEmpty(json, "codRtr")) {
            icmsOrigem.setCodRtr(json.getString("codRtr"));
        }

        if (!JSONParserManager.isNullOrEmpty(json, "codStr")) {
            icmsOrigem.setCodStr(json.getString("codStr"));
        }

        if (!JSONParserManager.isNullOrEmpty(json, "aliquota")) {
            icmsOrigem.setAliquota(json.getDouble("aliquota"));
        }

        // consideraPerTic is read as an integer and any positive value counts as yes: 1 gives SIM,
        // while 0 or -1 give NAO. A key that fails the check gives EnumSimNao.NULL, which keeps
        // "not sent" apart from "no".
        icmsOrigem.setConsideraPerTic(!JSONParserManager.isNullOrEmpty(json, "consideraPerTic") ? (json.getInt("consideraPerTic") > 0 ? EnumSimNao.SIM : EnumSimNao.NAO) : EnumSimNao.NULL);

        return icmsOrigem;
    }
}
