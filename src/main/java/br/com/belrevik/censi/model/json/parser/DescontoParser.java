/*
 * Builds a Desconto from a discount-table JSON object. It copies the dates, company code, table
 * code and description when each is present and non-empty. It then fills the item list from the
 * nested array through a DescontoItemParser created in the constructor.
 */
package br.com.belrevik.censi.model.json.parser;

import android.content.Context;

import br.com.belrevik.censi.common.util.DefaultDateFormatters;
import br.com.belrevik.censi.model.Desconto;
import br.com.belrevik.censi.model.DescontoItem;

import java.util.List;

import belrevik.mrplibrary.android.utils.json.parser.AbstractJsonParser;
import belrevik.mrplibrary.android.utils.json.parser.JSONParserManager;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * {@link Desconto} json parser
 *
 */
public class DescontoParser extends AbstractJsonParser<Desconto> {

    public static String TAG_DESCONTOS = "descontos";
    /**
     * Child parser for the descontoItem array, created once with the same context as this parser.
     */
    DescontoItemParser descontoItemParser;

    public DescontoParser(Context context){
        super(context);
        descontoItemParser = new DescontoItemParser(context);
    }

    @Override
    public Desconto jsonToEntity(JSONObject json) throws Exception {

        Desconto desconto = new Desconto();

        // Uses the date-only "yyyy-MM-dd" pattern, matching DescontoItemParser.
        if (!JSONParserManager.isNullOrEmpty(json, "dataAtualizacao"))
            desconto.setDataAtualizacao(DefaultDateFormatters.fromString("yyyy-MM-dd", json.getString("dataAtualizacao")));

        if (!JSONParserManager.isNullOrEmpty(json, "dataCadastro"))
            desconto.setDataCadastro(DefaultDateFormatters.fromString("yyyy-MM-dd", json.getString("dataCadastro")));

        // codEmp and codTds are read with getInt, which throws JSONException on non-numeric text.
        if (!JSONParserManager.isNullOrEmpty(json, "codEmp"))
            desconto.setCodigoEmpresa(json.getInt("codEmp"));

        if (!JSONParserManager.isNullOrEmpty(json, "codTds"))
            desconto.setCodigoTabelaDesconto(json.getInt("codTds"));

        if (!JSONParserManager.isNullOrEmpty(json, "desTds"))
            desconto.setDescricaoTabelaDescontos(json.getString("desTds"));

        // setDescontoItemList is called only when the array key holds a value; otherwise the
        // entity's list is left as Desconto sets it. Each element is converted by the child parser
        // through jsonArrayToEntityList.
        if (!JSONParserManager.isNullOrEmpty(json, DescontoItemParser.TAG_DESCONTOITEM)){
            JSONArray descontosArrayJson = json.getJSONArray(DescontoItemParser.TAG_DESCONTOITEM);
            List<DescontoItem> descontosItems = descontoItemParser.jsonArrayToEntityList(descontosArrayJson);
            desconto.setDescontoItemList(descontosItems);
        }
        return desconto;
    }

    @Override
    public JSONObject entityToJson(Desconto object) throws Exception {
        return null;
    }
}
