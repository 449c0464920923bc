/*
 * Parses one per-state row of an ICMS ST validity into an IcmsStValidadeUf, reached from
 * IcmsStValidadeParser through the estado array. It reads three percentages (ICMS, profit margin
 * and ICMS reduction) as doubles, and sigUfs as the state code. Six yes/no flags cover packaging,
 * charges, freight, IPI, other values and insurance. Scalar fields are set only when their key
 * passes JSONParserManager.isNullOrEmpty, but every flag is assigned on every call, whether or not
 * its key is present.
 */
package br.com.belrevik.censi.model.json.parser;

import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.common.util.DefaultDateFormatters;
import br.com.belrevik.censi.model.IcmsStValidadeUf;
import br.com.belrevik.censi.model.enums.EnumSimNao;

import belrevik.mrplibrary.android.utils.enumeration.DomainValueUtils;
import belrevik.mrplibrary.android.utils.json.parser.AbstractJsonParser;
import belrevik.mrplibrary.android.utils.json.parser.JSONParserManager;

import org.json.JSONObject;

public class IcmsStValidadeUfParser extends AbstractJsonParser<IcmsStValidadeUf> {

    public static String TAG_ICMS_ST = "estado";

    public IcmsStValidadeUfParser() {
        super(CensiApplication.getAppContext());
    }

    @Override
    public IcmsStValidadeUf jsonToEntity(JSONObject json) throws Exception {
        IcmsStValidadeUf icmsStValidadeUf = new IcmsStValidadeUf();

        if (!JSONParserManager.isNullOrEmpty(json, "dataAtualizacao")) {
            icmsStValidadeUf.setDataAtualizacao(DefaultDateFormatters.fromString("yyyy-MM-dd HH:mm:ss", json.getString("dataAtualizacao")));
        }

        if (!JSONParserManager.isNullOrEmpty(json, "dataCadastro")) {
            icmsStValidadeUf.setDataCadastro(DefaultDateFormatters.fromString("yyyy-MM-dd HH:mm:ss", json.getString("dataCadastro")));
        }

        // The three percentages use getDouble, which in org.json also accepts numeric strings. A
        // value that cannot be read as a number throws and ends the parse.
        if (!JSONParserManager.isNullOrEmpty(json, "icmEst")) {
            icmsStValidadeUf.setPercentualIcms(json.getDouble("icmEst"));
        }

        if (!JSONParserManager.isNullOrEmpty(json, "marLuc")) {
            icmsStValidadeUf.setPercentualMargemLucro(json.getDouble("marLuc"));
        }

        if (!JSONParserManager.isNullOrEmpty(json, "redIcm")) {
            icmsStValidadeUf.setPercentualReducaoIcms(json.getDouble("redIcm"));
        }

        if (!JSONParserManager.isNullOrEmpty(json, "sigUfs")) {
            icmsStValidadeUf.setUnidadeFederacao(json.getString("sigUfs"));
        }

        // Every flag follows the same pattern: its string is matched by value against EnumSimNao.
        // A key that fails the check sets EnumSimNao.NULL explicitly, so "not sent" stays distinct
        // from "no". These flags resolve by string value, whereas FotoCatalogoParser resolves its
        // flag from an integer id.
        if (!JSONParserManager.isNullOrEmpty(json, "vlrEmb")) {
            icmsStValidadeUf.setValorEmbalagem(DomainValueUtils.getByValue(json.getString("vlrEmb"), EnumSimNao.values()));
        } else {
            icmsStValidadeUf.setValorEmbalagem(EnumSimNao.NULL);
        }

        if (!JSONParserManager.isNullOrEmpty(json, "vlrEnc")) {
            icmsStValidadeUf.setValorEncargo(DomainValueUtils.getByValue(json.getString("vlrEnc"), EnumSimNao.values()));
        } else {
            icmsStValidadeUf.setValorEncargo(EnumSimNao.NULL);
        }

        if (!JSONParserManager.isNullOrEmpty(json, "vlrFre")) {
            icmsStValidadeUf.setValorFrete(DomainValueUtils.getByValue(json.getString("vlrFre"), EnumSimNao.values()));
        } else {
            icmsStValidadeUf.setValorFrete(EnumSimNao.NULL);
        }

        if (!JSONParserManager.isNullOrEmpty(json, "vlrIpi")) {
            icmsStValidadeUf.setValorIpi(DomainValueUtils.getByValue(json.getString("vlrIpi"), EnumSimNao.values()));
        } else {
            icmsStValidadeUf.setValorIpi(EnumSimNao.NULL);
        }

        if (!JSONParserManager.isNullOrEmpty(json, "vlrOut")) {
            icmsStValidadeUf.setValorOutros(DomainValueUtils.getByValue(json.getString("vlrOut"), EnumSimNao.values()));
        } else {
            icmsStValidadeUf.setValorOutros(EnumSimNao.NULL);
        }

        if (!JSONParserManager.isNullOrEmpty(json, "vlrSeg")) {
            icmsStValidadeUf.setValorSeguro(DomainValueUtils.getByValue(json.getString("vlrSeg"), EnumSimNao.values()));
        } else {
            icmsStValidadeUf.setValorSeguro(EnumSimNao.NULL);
        }

        return icmsStValidadeUf;
    }

    @Override
    public JSONObject entityToJson(IcmsStValidadeUf o) throws Exception {
        return null;
    }
}
