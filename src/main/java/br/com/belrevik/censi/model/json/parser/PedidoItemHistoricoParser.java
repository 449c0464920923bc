/*
 * Builds a PedidoItemHistorico from one JSON object, the read-only half of the AbstractJsonParser
 * contract for order item history. Each key is copied only when JSONParserManager.isNullOrEmpty
 * reports it present and filled, so absent keys leave the entity as its constructor made it. Both
 * dates go through DefaultDateFormatters with the pattern yyyy-MM-dd, the sequence is read as an
 * int, and every price, quantity, percentage and tax value stays a string.
 */
package br.com.belrevik.censi.model.json.parser;

import android.content.Context;

import br.com.belrevik.censi.common.util.DefaultDateFormatters;
import br.com.belrevik.censi.model.PedidoItemHistorico;

import belrevik.mrplibrary.android.utils.json.parser.AbstractJsonParser;
import belrevik.mrplibrary.android.utils.json.parser.JSONParserManager;

import org.json.JSONObject;

public class PedidoItemHistoricoParser extends AbstractJsonParser<PedidoItemHistorico> {

    /**
     * Public, static and not final, so this key name is shared by every class that refers to it
     * and can be reassigned at run time.
     */
    public static String TAG_PEDIDOITEMCONSULTA = "itens";

    public PedidoItemHistoricoParser(Context context) {
        super(context);
    }

    /**
     * Always returns null, so history items cannot be turned back into JSON through this parser.
     */
    @Override
    public JSONObject entityToJson(PedidoItemHistorico entity) throws Exception {
        return null;
    }

    /**
     * Nothing is caught here, so a JSONException from a getter or a failure from date parsing
     * propagates out of the method and no entity is returned.
     */
    @Override
    public PedidoItemHistorico jsonToEntity(JSONObject jsonObject) throws Exception {
        PedidoItemHistorico entity = new PedidoItemHistorico();
        if (!JSONParserManager.isNullOrEmpty(jsonObject, "dataAtualizacao")) {
            entity.setDataAtualizacao(DefaultDateFormatters.fromString("yyyy-MM-dd", jsonObject.getString("dataAtualizacao")));
        }
        if (!JSONParserManager.isNullOrEmpty(jsonObject, "dataCadastro")) {
            entity.setDataCadastro(DefaultDateFormatters.fromString("yyyy-MM-dd", jsonObject.getString("dataCadastro")));
        }
        if (!JSONParserManager.isNullOrEmpty(jsonObject, "seqIpd")) {
            // getInt also accepts a numeric string, so both 3 and "3" give 3; a non-numeric value
            // throws JSONException.
            entity.setSequenciaItem((jsonObject.getInt("seqIpd")));
        }
        if (!JSONParserManager.isNullOrEmpty(jsonObject, "tnsPro")) {
            entity.setTransacaoProduto((jsonObject.getString("tnsPro")));
        }
        if (!JSONParserManager.isNullOrEmpty(jsonObject, "codPro")) {
            entity.setCodigoProduto((jsonObject.getString("codPro")));
        }
        if (!JSONParserManager.isNullOrEmpty(jsonObject, "codDer")) {
            entity.setCodigoDerivacao((jsonObject.getString("codDer")));
        }
        if (!JSONParserManager.isNullOrEmpty(jsonObject, "codTpr")) {
            entity.setCodigoTabelaPreco(jsonObject.getString("codTpr"));
        }
        if (!JSONParserManager.isNullOrEmpty(jsonObject, "preUni")) {
            // getString on a JSON number returns its text, so 12.5 becomes "12.5"; these values
            // are never parsed as numbers here, unlike PedidoItemParser, which reads the same
            // price keys with getDouble.
            entity.setPrecoUnitario(jsonObject.getString("preUni"));
        }
        if (!JSONParserManager.isNullOrEmpty(jsonObject, "preBru")) {
            entity.setPrecoBruto(jsonObject.getString("preBru"));
        }
        if (!JSONParserManager.isNullOrEmpty(jsonObject, "qtdPed")) {
            entity.setQuantidadeProduto(jsonObject.getString("qtdPed"));
        }
        if (!JSONParserManager.isNullOrEmpty(jsonObject, "uniMed")) {
            entity.setUnidadeMedia(jsonObject.getString("uniMed"));
        }
        if (!JSONParserManager.isNullOrEmpty(jsonObject, "perOfe")) {
            entity.setPercentualOferta(jsonObject.getString("perOfe"));
        }
        if (!JSONParserManager.isNullOrEmpty(jsonObject, "vlrDsc")) {
            entity.setVlrDsc(jsonObject.getString("vlrDsc"));
        }
        if (!JSONParserManager.isNullOrEmpty(jsonObject, "vlrBru")) {
            entity.setValorBrutoProduto(jsonObject.getString("vlrBru"));
        }
        if (!JSONParserManager.isNullOrEmpty(jsonObject, "vlrLiq")) {
            entity.setValorLiquidoProduto(jsonObject.getString("vlrLiq"));
        }
        if (!JSONParserManager.isNullOrEmpty(jsonObject, "perCom")) {
            entity.setPercentualComissao(jsonObject.getString("perCom"));
        }
        if (!JSONParserManager.isNullOrEmpty(jsonObject, "vlrCom")) {
            entity.setValorComissao(jsonObject.getString("vlrCom"));
        }
        if (!JSONParserManager.isNullOrEmpty(jsonObject, "perIcm")) {
            entity.setPercentualIcms(jsonObject.getString("perIcm"));
        }
        if (!JSONParserManager.isNullOrEmpty(jsonObject, "vlrIcm")) {
            entity.setValorIcms(jsonObject.getString("vlrIcm"));
        }
        if (!JSONParserManager.isNullOrEmpty(jsonObject, "perIpi")) {
            entity.setPercentualIpi(jsonObject.getString("perIpi"));
        }
        if (!JSONParserManager.isNullOrEmpty(jsonObject, "vlrIpi")) {
            entity.setValorIpi(jsonObject.getString("vlrIpi"));
        }
        if (!JSONParserManager.isNullOrEmpty(jsonObject, "vlrRis")) {
            entity.setValorIcmsSubstituto(jsonObject.getString("vlrRis"));
        }
        if (!JSONParserManager.isNullOrEmpty(jsonObject, "obsIpd")) {
            entity.setObservacaoItemPedido(jsonObject.getString("obsIpd"));
        }

        // Fields whose keys were missing, null or empty keep whatever a new PedidoItemHistorico
        // holds by default.
        return entity;
    }
}
