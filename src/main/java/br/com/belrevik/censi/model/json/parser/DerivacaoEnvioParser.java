/*
 * Writes a Derivacao as a small JSON object holding only its code and package quantity, each
 * omitted when null. jsonToEntity returns null for any input.
 */
package br.com.belrevik.censi.model.json.parser;

import android.content.Context;

import br.com.belrevik.censi.model.Derivacao;

import belrevik.mrplibrary.android.utils.json.parser.AbstractJsonParser;

import org.json.JSONObject;

/**
 * {@link Derivacao} json parser
 *
 */
public class DerivacaoEnvioParser extends AbstractJsonParser<Derivacao> {

    public static String TAG_DERIVACOES = "derivacoes";

    public DerivacaoEnvioParser(Context context){
        super(context);
    }

    /**
     * The outgoing keys codDerivacao and quantidade differ from the codDer and qtdEmb keys that
     * DerivacaoParser reads, so the two parsers cannot stand in for each other.
     */
    @Override
    public JSONObject entityToJson(Derivacao derivacao) throws Exception {
        JSONObject json = new JSONObject();

        if (derivacao.getErpid() != null)
            json.put("codDerivacao", derivacao.getErpid());

        if (derivacao.getQtdEmb() != null)
            json.put("quantidade", derivacao.getQtdEmb());

        return json;
    }

    @Override
    public Derivacao jsonToEntity(JSONObject json) throws Exception {

        return null;
    }
}
