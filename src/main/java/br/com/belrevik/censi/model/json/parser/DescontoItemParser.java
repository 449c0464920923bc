/*
 * Reads one discount-table item from JSON into a DescontoItem. It copies the product and variation
 * codes, percentage, minimum quantity and a deletion marker, each only when present and non-empty.
 * DescontoParser keeps one instance for the array under TAG_DESCONTOITEM.
 */
package br.com.belrevik.censi.model.json.parser;

import android.content.Context;

import br.com.belrevik.censi.common.util.DefaultDateFormatters;
import br.com.belrevik.censi.model.DescontoItem;
import br.com.belrevik.censi.model.enums.EnumRowDel;

import belrevik.mrplibrary.android.utils.enumeration.DomainValueUtils;
import belrevik.mrplibrary.android.utils.json.parser.AbstractJsonParser;
import belrevik.mrplibrary.android.utils.json.parser.JSONParserManager;

import org.json.JSONObject;

/**
 * {@link DescontoItem} json parser
 *
 */
public class DescontoItemParser extends AbstractJsonParser<DescontoItem> {

    public static String TAG_DESCONTOITEM = "descontoItem";

    public DescontoItemParser(Context context){
        super(context);
    }

    @Override
    public DescontoItem jsonToEntity(JSONObject json) throws Exception {

        DescontoItem descontoItem = new DescontoItem();

        // Dates here use the date-only "yyyy-MM-dd" pattern, not the time-stamped pattern used by
        // the other parsers.
        if (!JSONParserManager.isNullOrEmpty(json, "dataAtualizacao"))
            descontoItem.setDataAtualizacao(DefaultDateFormatters.fromString("yyyy-MM-dd", json.getString("dataAtualizacao")));

        if (!JSONParserManager.isNullOrEmpty(json, "desEmb"))
            descontoItem.setDescricao(json.getString("desEmb"));

        if (!JSONParserManager.isNullOrEmpty(json, "dataCadastro"))
            descontoItem.setDataCadastro(DefaultDateFormatters.fromString("yyyy-MM-dd", json.getString("dataCadastro")));

        if (!JSONParserManager.isNullOrEmpty(json, "codPro"))
            descontoItem.setCodigoProduto(json.getString("codPro"));

        if (!JSONParserManager.isNullOrEmpty(json, "codDer"))
            descontoItem.setCodigoDerivacaoProduto(json.getString("codDer"));

        if (!JSONParserManager.isNullOrEmpty(json, "perDsc"))
            descontoItem.setPercentualDesconto(json.getDouble("perDsc"));

        // qtdMin goes through getInt, so a fractional number is truncated toward zero.
        if (!JSONParserManager.isNullOrEmpty(json, "qtdMin"))
            descontoItem.setQantidadeMinimaProduto(json.getInt("qtdMin"));

        // The deletion marker defaults to EnumRowDel.NAO. Unlike the status fields elsewhere, it
        // is looked up by numeric id with getById rather than by string value, so a missing rowDel
        // yields NAO.
        EnumRowDel rowDel = EnumRowDel.NAO;
        if (!JSONParserManager.isNullOrEmpty(json, "rowDel"))
            rowDel = DomainValueUtils.getById(json.getInt("rowDel"), EnumRowDel.values());
        descontoItem.setRowDel(rowDel);

        return descontoItem;
    }

    @Override
    public JSONObject entityToJson(DescontoItem object) throws Exception {
        return null;
    }
}
