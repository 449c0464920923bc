/*
 * Turns one JSON object for a payment-condition discount into a CondicaoPagamentoDesconto. It
 * copies the dates, state code, discount percentage and minimum value, each only when its key is
 * present and non-empty. CondicaoPagamentoParser keeps one instance for the nested array under
 * TAG_DESCONTOS.
 */
package br.com.belrevik.censi.model.json.parser;

import android.content.Context;

import br.com.belrevik.censi.common.util.DefaultDateFormatters;
import br.com.belrevik.censi.model.CondicaoPagamentoDesconto;

import belrevik.mrplibrary.android.utils.json.parser.AbstractJsonParser;
import belrevik.mrplibrary.android.utils.json.parser.JSONParserManager;

import org.json.JSONObject;

/**
 * {@link CondicaoPagamentoDesconto} json parser
 *
 */
public class CondicaoPagamentoDescontoParser extends AbstractJsonParser<CondicaoPagamentoDesconto> {

    /**
     * Key of the discount array inside a payment-condition object; CondicaoPagamentoParser reads
     * and writes the array under this name.
     */
    public static String TAG_DESCONTOS = "desconto";

    public CondicaoPagamentoDescontoParser(Context context){
        super(context);
    }

    @Override
    public JSONObject entityToJson(CondicaoPagamentoDesconto condicaoPagamentoDesconto) throws Exception {
        JSONObject json = new JSONObject();

        return json;
    }

    /**
     * Dates use the "yyyy-MM-dd HH:mm:ss" pattern. perDsc and vlrMip go through getDouble, which
     * throws JSONException on non-numeric text and ends the parse of this object. Absent or empty
     * keys leave their fields unset.
     */
    @Override
    public CondicaoPagamentoDesconto jsonToEntity(JSONObject json) throws Exception {

        CondicaoPagamentoDesconto condicaoPagamentoDesconto = new CondicaoPagamentoDesconto();

        if (!JSONParserManager.isNullOrEmpty(json, "dataAtualizacao"))
            condicaoPagamentoDesconto.setDataAtualizacao(DefaultDateFormatters.fromString("yyyy-MM-dd HH:mm:ss", json.getString("dataAtualizacao")));

        if (!JSONParserManager.isNullOrEmpty(json, "dataCadastro"))
            condicaoPagamentoDesconto.setDataCadastro(DefaultDateFormatters.fromString("yyyy-MM-dd HH:mm:ss", json.getString("dataCadastro")));

        if (!JSONParserManager.isNullOrEmpty(json, "sigUfs"))
            condicaoPagamentoDesconto.setUnidadeFederacao(json.getString("sigUfs"));

        if (!JSONParserManager.isNullOrEmpty(json, "perDsc"))
            condicaoPagamentoDesconto.setPercentualDesconto(json.getDouble("perDsc"));

        if (!JSONParserManager.isNullOrEmpty(json, "vlrMip"))
            condicaoPagamentoDesconto.setValorMinimoEstado(json.getDouble("vlrMip"));

        return condicaoPagamentoDesconto;
    }

}
