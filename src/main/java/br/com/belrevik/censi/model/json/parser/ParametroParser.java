/*
 * Copies one parameter entry into a Parametro: tipo, nome, valor, valor2, descricao and abreviacao
 * as strings, and rowDel as an enum. Unlike most parsers here, it takes its Context from the
 * caller and passes it straight to AbstractJsonParser.
 */
package br.com.belrevik.censi.model.json.parser;

import android.content.Context;

import br.com.belrevik.censi.model.Parametro;
import br.com.belrevik.censi.model.enums.EnumRowDel;

import belrevik.mrplibrary.android.utils.enumeration.DomainValueUtils;
import belrevik.mrplibrary.android.utils.json.parser.AbstractJsonParser;
import belrevik.mrplibrary.android.utils.json.parser.JSONParserManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ParametroParser extends AbstractJsonParser<Parametro> {
    public static String TAG_PARAMETROS = "parametros";

    public ParametroParser(Context context) {
        super(context);
    }

    @Override
    public Parametro jsonToEntity(JSONObject p_Json) throws Exception {
        Parametro entity = new Parametro();

        // Each key is copied only when JSONParserManager.isNullOrEmpty lets it through; otherwise
        // the field keeps what the new Parametro had. valor and valor2 are stored as strings even
        // when they hold numbers.
        if (!JSONParserManager.isNullOrEmpty(p_Json, "tipo")) {
            entity.setTipo(p_Json.getString("tipo"));
        }

        if (!JSONParserManager.isNullOrEmpty(p_Json, "nome")) {
            entity.setNome(p_Json.getString("nome"));
        }

        if (!JSONParserManager.isNullOrEmpty(p_Json, "valor")) {
            entity.setValor(p_Json.getString("valor"));
        }

        if (!JSONParserManager.isNullOrEmpty(p_Json, "valor2")) {
            entity.setValor2(p_Json.getString("valor2"));
        }

        if (!JSONParserManager.isNullOrEmpty(p_Json, "descricao")) {
            entity.setDescricao(p_Json.getString("descricao"));
        }

        if (!JSONParserManager.isNullOrEmpty(p_Json, "abreviacao")) {
            entity.setAbreviacao(p_Json.getString("abreviacao"));
        }

        if (!JSONParserManager.isNullOrEmpty(p_Json, "rowDel")) {
            // rowDel is read as an integer and resolved against EnumRowDel by id; a non-numeric
            // value makes getInt throw.
            entity.setRowDel(DomainValueUtils.getById(p_Json.getInt("rowDel"), EnumRowDel.values()));
        }

        return entity;
    }

    @Override
    public JSONObject entityToJson(Parametro p_Entity) throws JSONException {
        return null;
    }
}
