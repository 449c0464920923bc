/*
 * Turns one order-history object into a PedidoHistorico, including its item list and the customer
 * data nested under cliente. Order fields are copied key by key behind
 * JSONParserManager.isNullOrEmpty checks, and the items array goes to a PedidoItemHistoricoParser.
 * The cliente object is flattened into name, document, city, state and address fields on the order
 * itself. The item parser is created once per instance and reused for every order this parser
 * reads.
 */
package br.com.belrevik.censi.model.json.parser;

import android.content.Context;

import br.com.belrevik.censi.common.util.DefaultDateFormatters;
import br.com.belrevik.censi.model.PedidoHistorico;
import br.com.belrevik.censi.model.enums.EnumSimNao;

import belrevik.mrplibrary.android.utils.enumeration.DomainValueUtils;
import belrevik.mrplibrary.android.utils.json.parser.AbstractJsonParser;
import belrevik.mrplibrary.android.utils.json.parser.JSONParserManager;

import org.json.JSONArray;
import org.json.JSONObject;

public class PedidoHistoricoParser extends AbstractJsonParser<PedidoHistorico> {

    public static String TAG_PEDIDOCONSULTA = "pedidos";

    /**
     * Built in the constructor with the same Context and shared by every jsonToEntity call on this
     * instance.
     */
    PedidoItemHistoricoParser pedidoItemConsultaParser;

    public PedidoHistoricoParser(Context context) {
        super(context);
        pedidoItemConsultaParser = new PedidoItemHistoricoParser(context);
    }

    @Override
    public PedidoHistorico jsonToEntity(JSONObject json) throws Exception {
        PedidoHistorico pedido = new PedidoHistorico();

        if (!JSONParserManager.isNullOrEmpty(json, "dataAtualizacao")) {
            // Both audit dates here use a date-only, year-first pattern, while the ICMS parsers
            // include hours, minutes and seconds. The emission date datEmi uses day/month/year.
            pedido.setDataAtualizacao(DefaultDateFormatters.fromString("yyyy-MM-dd", json.getString("dataAtualizacao")));
        }
        if (!JSONParserManager.isNullOrEmpty(json, "dataCadastro")) {
            pedido.setDataCadastro(DefaultDateFormatters.fromString("yyyy-MM-dd", json.getString("dataCadastro")));
        }
        if (!JSONParserManager.isNullOrEmpty(json, "codEmp")) {
            pedido.setCodigoEmpresa(json.getInt("codEmp"));
        }

        if (!JSONParserManager.isNullOrEmpty(json, "numNfv")) {
            pedido.setNumNotaFiscal(json.getString("numNfv"));
        }

        if (!JSONParserManager.isNullOrEmpty(json, "codFil")) {
            pedido.setCodigoFilial(json.getInt("codFil"));
        }

        if (!JSONParserManager.isNullOrEmpty(json, "numPed")) {
            pedido.setNumeroPedido(json.getInt("numPed"));
        }

        if (!JSONParserManager.isNullOrEmpty(json, "datEmi")) {
            pedido.setDataEmicao(DefaultDateFormatters.fromString("dd/MM/yyyy", json.getString("datEmi")));
        }

        if (!JSONParserManager.isNullOrEmpty(json, "codCli")) {
            pedido.setCodigoCliente(json.getInt("codCli"));
        }

        if (!JSONParserManager.isNullOrEmpty(json, "codRep")) {
            pedido.setCodigoRepresentante(json.getInt("codRep"));
        }

        if (!JSONParserManager.isNullOrEmpty(json, "pedPal")) {
            pedido.setNumeroPalmtop(json.getInt("pedPal"));
        }

        // codCpg is kept as a string, while codFpg goes through getInt, so only the payment form
        // must be numeric.
        if (!JSONParserManager.isNullOrEmpty(json, "codCpg")) {
            pedido.setCodigoCondicaoPagamento(json.getString("codCpg"));
        }

        if (!JSONParserManager.isNullOrEmpty(json, "codFpg")) {
            pedido.setCodigoFormaPagamento(json.getInt("codFpg"));
        }

        // The monetary totals, from vlrFin to vlrRis, are stored as the received strings, with no
        // numeric parsing or rounding here.
        if (!JSONParserManager.isNullOrEmpty(json, "vlrFin")) {
            pedido.setValorLiquido(json.getString("vlrFin"));
        }

        if (!JSONParserManager.isNullOrEmpty(json, "vlrBru")) {
            pedido.setValorBruto(json.getString("vlrBru"));
        }

        if (!JSONParserManager.isNullOrEmpty(json, "vlrIcm")) {
            pedido.setSomaValoresIcms(json.getString("vlrIcm"));
        }

        if (!JSONParserManager.isNullOrEmpty(json, "vlrIpi")) {
            pedido.setSomaValoresIpi(json.getString("vlrIpi"));
        }

        if (!JSONParserManager.isNullOrEmpty(json, "vlrRis")) {
            pedido.setValorRetencaoIcms(json.getString("vlrRis"));
        }

        if (!JSONParserManager.isNullOrEmpty(json, "pedBlo")) {
            // pedBlo is matched by string value against EnumSimNao. Unlike the flags in the ICMS
            // ST state parser, a missing key does not set EnumSimNao.NULL, so the field keeps what
            // the new PedidoHistorico started with.
            pedido.setPedidoBloqueado(DomainValueUtils.getByValue(json.getString("pedBlo"), EnumSimNao.values()));
        }

        if (!JSONParserManager.isNullOrEmpty(json, "sitPed")) {
            // sitPed stays a plain integer; its text counterpart arrives separately in desSta.
            pedido.setSituacaoPedido(json.getInt("sitPed"));
        }

        if (!JSONParserManager.isNullOrEmpty(json, "desSta")) {
            pedido.setDescricaoStatusPedido(json.getString("desSta"));
        }

        if (!JSONParserManager.isNullOrEmpty(json, "obsPed")) {
            pedido.setObservacao(json.getString("obsPed"));
        }

        // The items key comes from PedidoItemHistoricoParser.TAG_PEDIDOITEMCONSULTA. A value that
        // is not an array makes getJSONArray throw, and the whole order parse fails.
        if (!JSONParserManager.isNullOrEmpty(json, PedidoItemHistoricoParser.TAG_PEDIDOITEMCONSULTA)) {
            JSONArray jsonPedidoItemConsulta = json.getJSONArray(PedidoItemHistoricoParser.TAG_PEDIDOITEMCONSULTA);
            pedido.setPedidoItemHistoricoList(pedidoItemConsultaParser.jsonArrayToEntityList(jsonPedidoItemConsulta));
        }

        // getJSONObject throws if cliente is not an object. Inside it, each customer key is
        // checked separately, so a partial cliente fills only the fields it carries.
        if (!JSONParserManager.isNullOrEmpty(json, "cliente")) {
            JSONObject jsonCliente = json.getJSONObject("cliente");

            if (!JSONParserManager.isNullOrEmpty(jsonCliente, "nomCli")) {
                pedido.setNomeCliente(jsonCliente.getString("nomCli"));
            }

            if (!JSONParserManager.isNullOrEmpty(jsonCliente, "cgcCpf")) {
                pedido.setCpfCliente(jsonCliente.getString("cgcCpf"));
            }

            if (!JSONParserManager.isNullOrEmpty(jsonCliente, "cidCli")) {
                pedido.setCidadeCliente(jsonCliente.getString("cidCli"));
            }

            if (!JSONParserManager.isNullOrEmpty(jsonCliente, "sigUfs")) {
                pedido.setUfCliente(jsonCliente.getString("sigUfs"));
            }

            if (!JSONParserManager.isNullOrEmpty(jsonCliente, "endCli")) {
                pedido.setEnderecoCliente(jsonCliente.getString("endCli"));
            }
        }

        return pedido;
    }

    @Override
    public JSONObject entityToJson(PedidoHistorico o) throws Exception {
        return null;
    }
}
