/*
 * Builds a FotoCatalogo from one JSON object. It reads a destaque flag plus the nome and url
 * strings, and copies each only when JSONParserManager.isNullOrEmpty lets that key through.
 */
package br.com.belrevik.censi.model.json.parser;

import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.model.FotoCatalogo;
import br.com.belrevik.censi.model.enums.EnumSimNao;

import belrevik.mrplibrary.android.utils.enumeration.DomainValueUtils;
import belrevik.mrplibrary.android.utils.json.parser.AbstractJsonParser;
import belrevik.mrplibrary.android.utils.json.parser.JSONParserManager;

import org.json.JSONObject;

public class FotoCatalogoParser extends AbstractJsonParser<FotoCatalogo> {

    public static final String TAG = "fotos";

    public FotoCatalogoParser() {
        super(CensiApplication.getAppContext());
    }

    @Override
    public FotoCatalogo jsonToEntity(JSONObject json) throws Exception {
        FotoCatalogo entity = new FotoCatalogo();

        // destaque arrives as an integer code matched against EnumSimNao by id. When the key fails
        // the check, the flag is set to EnumSimNao.NULL rather than left as the new entity had it.
        entity.setDestaque(!JSONParserManager.isNullOrEmpty(json, "destaque") ? DomainValueUtils.getById(json.getInt("destaque"), EnumSimNao.values()) : EnumSimNao.NULL);

        if (!JSONParserManager.isNullOrEmpty(json, "nome")) {
            entity.setNome(json.getString("nome"));
        }

        if (!JSONParserManager.isNullOrEmpty(json, "url")) {
            entity.setUrl(json.getString("url"));
        }

        return entity;
    }

    @Override
    public JSONObject entityToJson(FotoCatalogo o) throws Exception {
        return null;
    }
}
