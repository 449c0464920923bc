/*
 * Reads one client branch record from JSON into a ClienteFilial, and entityToJson returns null.
 * Fields are copied only when their key passes the null-or-empty check, so missing keys leave the
 * entity's values unchanged. Both dates use the second-precision pattern.
 */
package br.com.belrevik.censi.model.json.parser;

import android.content.Context;

import br.com.belrevik.censi.common.util.DefaultDateFormatters;
import br.com.belrevik.censi.model.ClienteFilial;

import belrevik.mrplibrary.android.utils.json.parser.AbstractJsonParser;
import belrevik.mrplibrary.android.utils.json.parser.JSONParserManager;

import org.json.JSONObject;

public class ClienteFilialParser extends AbstractJsonParser<ClienteFilial> {

    public static String TAG_FILIAIS = "filiais";

    public ClienteFilialParser(Context ctx) {
        super(ctx);
    }

    @Override
    public ClienteFilial jsonToEntity(JSONObject json) throws Exception {
        ClienteFilial filial = new ClienteFilial();
        if(!JSONParserManager.isNullOrEmpty(json, "dataAtualizacao")) {
            filial.setDataAtualizacao(DefaultDateFormatters.fromString("yyyy-MM-dd HH:mm:ss", json.getString("dataAtualizacao")));
        }
        if(!JSONParserManager.isNullOrEmpty(json, "dataCadastro")) {
            filial.setDataCadastro(DefaultDateFormatters.fromString("yyyy-MM-dd HH:mm:ss", json.getString("dataCadastro")));
        }

        if (!JSONParserManager.isNullOrEmpty(json, "codEmp"))
            filial.setCodigoEmpresa(json.getInt("codEmp"));

        // rowDel is stored as a raw int here, not mapped to EnumSimNao as the catalog parsers do.
        if (!JSONParserManager.isNullOrEmpty(json, "rowDel"))
            filial.setRowDel(json.getInt("rowDel"));

        // The branch code codFil becomes the entity's ERP id.
        if (!JSONParserManager.isNullOrEmpty(json, "codFil"))
            filial.setErpid(json.getInt("codFil"));

        if(!JSONParserManager.isNullOrEmpty(json, "codRep"))
            filial.setCodigoRepresentante(json.getInt("codRep"));

        // The price table code is read as a string while the other codes are numeric, and codTra
        // alone is read as a long.
        if(!JSONParserManager.isNullOrEmpty(json, "codTpr"))
            filial.setCodigoTabelaPreco(json.getString("codTpr"));

        if(!JSONParserManager.isNullOrEmpty(json, "perCom"))
            filial.setPecentualComissao(json.getDouble("perCom"));

        if(!JSONParserManager.isNullOrEmpty(json, "codTra"))
            filial.setCodigoTransportadoraCliente(json.getLong("codTra"));

        if(!JSONParserManager.isNullOrEmpty(json, "codRed"))
            filial.setCodigoTransportadoraRedespacho(json.getInt("codRed"));

        if(!JSONParserManager.isNullOrEmpty(json, "codFpg"))
            filial.setCodigoFormaPagamento(json.getInt("codFpg"));

        // perTic is kept as the raw string, with no trimming or conversion.
        if(!JSONParserManager.isNullOrEmpty(json, "perTic"))
            filial.setPerTic(json.getString("perTic"));

        return filial;
    }

    @Override
    public JSONObject entityToJson(ClienteFilial object) throws Exception {
        return null;
    }
}
