/*
 * Parses one validity record of an ICMS ST entry into an IcmsStValidade. It reads timestamps,
 * company and branch numbers, a start date, a situation and the per-state rows under the estado
 * array. IcmsStParser calls it for each element of validade, and it passes estado on to
 * IcmsStValidadeUfParser, so each validity holds its own state rows. Every key is read only after
 * the JSONParserManager.isNullOrEmpty check.
 */
package br.com.belrevik.censi.model.json.parser;

import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.common.util.DefaultDateFormatters;
import br.com.belrevik.censi.model.IcmsStValidade;
import br.com.belrevik.censi.model.enums.EnumSituacao;

import belrevik.mrplibrary.android.utils.enumeration.DomainValueUtils;
import belrevik.mrplibrary.android.utils.json.parser.AbstractJsonParser;
import belrevik.mrplibrary.android.utils.json.parser.JSONParserManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class IcmsStValidadeParser extends AbstractJsonParser<IcmsStValidade> {

    public static String TAG_ICMS_ST = "validade";

    public IcmsStValidadeParser() {
        super(CensiApplication.getAppContext());
    }

    @Override
    public IcmsStValidade jsonToEntity(JSONObject json) throws Exception {
        IcmsStValidade icmsStValidade = new IcmsStValidade();

        if (!JSONParserManager.isNullOrEmpty(json, "dataAtualizacao")) {
            icmsStValidade.setDataAtualizacao(DefaultDateFormatters.fromString("yyyy-MM-dd HH:mm:ss", json.getString("dataAtualizacao")));
        }

        if (!JSONParserManager.isNullOrEmpty(json, "dataCadastro")) {
            icmsStValidade.setDataCadastro(DefaultDateFormatters.fromString("yyyy-MM-dd HH:mm:ss", json.getString("dataCadastro")));
        }

        if (!JSONParserManager.isNullOrEmpty(json, "codEmp")) {
            icmsStValidade.setCodigoEmpresa(json.getInt("codEmp"));
        }

        if (!JSONParserManager.isNullOrEmpty(json, "codFil")) {
            icmsStValidade.setCodigoFilial(json.getInt("codFil"));
        }

        if (!JSONParserManager.isNullOrEmpty(json, "datIni")) {
            // datIni uses a day/month/year pattern with no time, unlike the year-first timestamps
            // above, so the two patterns are not interchangeable.
            icmsStValidade.setDataInicio(DefaultDateFormatters.fromString("dd/MM/yyyy", json.getString("datIni")));
        }

        if (!JSONParserManager.isNullOrEmpty(json, "sitReg")) {
            // sitReg is matched by its string value against EnumSituacao, not by a numeric id.
            icmsStValidade.setSituacao(DomainValueUtils.getByValue(json.getString("sitReg"), EnumSituacao.values()));
        }

        // The estado array is parsed by a new IcmsStValidadeUfParser. A value that is not an array
        // makes getJSONArray throw, which ends this parse and the ICMS ST parse that called it.
        if (!JSONParserManager.isNullOrEmpty(json, IcmsStValidadeUfParser.TAG_ICMS_ST)) {
            JSONArray jsonIcmsStValidadeUf = json.getJSONArray(IcmsStValidadeUfParser.TAG_ICMS_ST);

            IcmsStValidadeUfParser icmsStValidadeUfParser = new IcmsStValidadeUfParser();
            icmsStValidade.setIcmsStValidadeUfList(icmsStValidadeUfParser.jsonArrayToEntityList(jsonIcmsStValidadeUf));
        }
        return icmsStValidade;
    }

    @Override
    public JSONObject entityToJson(IcmsStValidade o) throws Exception {
        return null;
    }
}
