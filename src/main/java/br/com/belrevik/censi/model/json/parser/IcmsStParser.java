/*
 * Parses one entry of the ICMS ST list into an IcmsST and heads a three-level chain. Its validade
 * array goes to IcmsStValidadeParser, whose estado arrays go in turn to IcmsStValidadeUfParser.
 * Scalar keys are copied one by one after a JSONParserManager.isNullOrEmpty check. Short server
 * names map to longer setters, such as abrTst to the abbreviation and codTst to the type.
 */
package br.com.belrevik.censi.model.json.parser;

import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.common.util.DefaultDateFormatters;
import br.com.belrevik.censi.model.IcmsST;
import br.com.belrevik.censi.model.enums.EnumCriterioST;

import belrevik.mrplibrary.android.utils.enumeration.DomainValueUtils;
import belrevik.mrplibrary.android.utils.json.parser.AbstractJsonParser;
import belrevik.mrplibrary.android.utils.json.parser.JSONParserManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class IcmsStParser extends AbstractJsonParser<IcmsST> {

    public static String TAG_ICMS_ST = "listaIcmsSt";

    public IcmsStParser() {
        super(CensiApplication.getAppContext());
    }

    @Override
    public IcmsST jsonToEntity(JSONObject json) throws Exception {
        IcmsST icmsSt = new IcmsST();

        if (!JSONParserManager.isNullOrEmpty(json, "dataAtualizacao")) {
            icmsSt.setDataAtualizacao(DefaultDateFormatters.fromString("yyyy-MM-dd HH:mm:ss", json.getString("dataAtualizacao")));
        }

        if (!JSONParserManager.isNullOrEmpty(json, "dataCadastro")) {
            icmsSt.setDataCadastro(DefaultDateFormatters.fromString("yyyy-MM-dd HH:mm:ss", json.getString("dataCadastro")));
        }

        if (!JSONParserManager.isNullOrEmpty(json, "abrTst")) {
            icmsSt.setAbreviatura(json.getString("abrTst"));
        }

        if (!JSONParserManager.isNullOrEmpty(json, "calSub")) {
            // calSub is an integer code resolved against EnumCriterioST by id, while the validity
            // level resolves its situation by string value.
            icmsSt.setCriterioCalculoST(DomainValueUtils.getById(json.getInt("calSub"), EnumCriterioST.values()));
        }

        if (!JSONParserManager.isNullOrEmpty(json, "codTst")) {
            icmsSt.setTipo(json.getString("codTst"));
        }

        if (!JSONParserManager.isNullOrEmpty(json, "desTst")) {
            icmsSt.setDescricao(json.getString("desTst"));
        }

        // The key used here is the validity parser's TAG_ICMS_ST, "validade"; each class in the
        // chain has its own constant of that name holding a different key. getJSONArray throws if
        // the value is not an array, and a fresh child parser is built on every call.
        if (!JSONParserManager.isNullOrEmpty(json, IcmsStValidadeParser.TAG_ICMS_ST)) {
            JSONArray jsonIcmsStValidade = json.getJSONArray(IcmsStValidadeParser.TAG_ICMS_ST);

            IcmsStValidadeParser icmsStValidadeParser = new IcmsStValidadeParser();
            icmsSt.setIcmsStValidadeList(icmsStValidadeParser.jsonArrayToEntityList(jsonIcmsStValidade));
        }
        return icmsSt;
    }

    @Override
    public JSONObject entityToJson(IcmsST o) throws Exception {
        return null;
    }
}
