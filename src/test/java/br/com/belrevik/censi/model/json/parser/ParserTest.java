/*
 * Checks JSON conversions done by the model parsers, using the Robolectric application context.
 * Routes go from JSON to entities and back, and keys missing from the JSON fall to the parser's
 * defaults. The standard response header joins its message array and keeps its parameter object
 * readable as raw JSON. Dates on payment conditions and products survive a write and read back
 * unchanged. An order item with no situation set makes entityToJson throw instead of producing
 * JSON.
 */
package br.com.belrevik.censi.model.json.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.model.CondicaoPagamento;
import br.com.belrevik.censi.model.PedidoItem;
import br.com.belrevik.censi.model.Produto;
import br.com.belrevik.censi.model.Roteiro;
import br.com.belrevik.censi.model.enums.EnumSimNao;
import br.com.belrevik.censi.model.enums.EnumSituacao;
import br.com.belrevik.censi.module.sincronismo.service.helper.DefaultHeaderResponse;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParserTest {

    @Test
    public void roteiroVaiDoJsonParaEntidadeEVolta() throws Exception {
        RoteiroParser parser = new RoteiroParser(CensiApplication.getAppContext());
        // The first route carries every key, including one client. The second has only identifier
        // and date, to exercise the defaults.
        JSONArray rotas = new JSONArray("[{\"identifier\":\"R1\",\"name\":\"Rota Centro\",\"status\":2,"
                + "\"dateRoute\":\"2026-12-20\",\"active\":0,\"rowDel\":1,"
                + "\"clientes\":[{\"identifier\":\"RC1\",\"idCustomer\":501,\"position\":1}]},"
                + "{\"identifier\":\"R2\",\"dateRoute\":\"2026-12-21\"}]");

        List<Roteiro> roteiros = parser.jsonArrayToEntityList(rotas);

        Roteiro completo = roteiros.get(0);
        assertEquals("Rota Centro", completo.getNome());
        // An active value of 0 maps to INATIVO.
        assertEquals(EnumSituacao.INATIVO, completo.getAtivo());
        assertEquals(Long.valueOf(501), completo.getRoteiroClienteList().get(0).getClienteErpid());

        // Only the complete route is written back. The keys checked are the same JSON names that
        // were read in.
        JSONObject volta = parser.entityListToJsonArray(roteiros.subList(0, 1)).getJSONObject(0);
        assertEquals("R1", volta.getString("identifier"));
        assertEquals("2026-12-20", volta.getString("dateRoute"));
        // The status number read in, 2, comes back unchanged.
        assertEquals(2, volta.getInt("status"));
        assertEquals(501, volta.getJSONArray("clientes").getJSONObject(0).getLong("idCustomer"));

        // row without name, status, active or rowDel: unset fields, the parser's defaults
        Roteiro semChaves = roteiros.get(1);
        assertNull(semChaves.getNome());
        assertNull(semChaves.getSituacao());
        assertEquals(EnumSituacao.ATIVO, semChaves.getAtivo());
        // Missing active and rowDel keys become ATIVO and NAO, while missing name and status stay
        // null.
        assertEquals(EnumSimNao.NAO, semChaves.getRowDel());
    }

    @Test
    public void cabecalhoPadraoLeMensagemSucessoEParametros() throws Exception {
        // sucesso arrives as the string "0", and mensagem arrives as an array of two strings.
        DefaultHeaderResponse resposta = new DefaultResponseHeaderParser().jsonToEntity(new JSONObject(
                "{\"sucesso\":\"0\",\"mensagem\":[\"Usuário inválido\",\"Tente de novo\"],"
                        + "\"parametrosResposta\":{\"dataSinc\":\"2026-12-17 10:00:00\",\"totalPaginas\":3,\"produtos\":[]}}"));

        assertEquals("0", resposta.getSucesso());
        // The message array is joined with " - " into one string.
        assertEquals("Usuário inválido - Tente de novo", resposta.getMensagem());
        assertEquals("2026-12-17 10:00:00", resposta.getParametroResposta().getDataSinc());
        assertEquals(3, resposta.getParametroResposta().getTotalPaginas());
        // The response parameters keep their raw JSON, so keys the parser does not map, such as
        // produtos, stay readable.
        assertEquals(0, resposta.getParametroResposta().getJson().getJSONArray("produtos").length());
    }

    @Test
    public void datasVaoParaOJsonNoPadraoQueOParserLeDeVolta() throws Exception {
        Date data = new Date(1797580800000L);
        CondicaoPagamento condicao = new CondicaoPagamento();
        condicao.setDataAtualizacao(data);
        condicao.setDataCadastro(data);
        // Apart from the dates, the condition only gets an empty discount list. The product below
        // gets an empty derivation list and a company code.
        condicao.setDescontoList(new ArrayList<>());
        CondicaoPagamentoParser condicoes = new CondicaoPagamentoParser(CensiApplication.getAppContext());
        CondicaoPagamento lida = condicoes.jsonToEntity(condicoes.entityToJson(condicao));
        // Date equality compares milliseconds, so the text written must carry the instant exactly
        // enough for the parser to rebuild it.
        assertEquals(data, lida.getDataAtualizacao());
        assertEquals(data, lida.getDataCadastro());

        Produto produto = new Produto();
        produto.setDataAtualizacao(data);
        produto.setDataCadastro(data);
        produto.setDerivacaoList(new ArrayList<>());
        produto.setCodigoEmpresa(1);
        ProdutoParser produtos = new ProdutoParser(CensiApplication.getAppContext());
        assertEquals(data, produtos.jsonToEntity(produtos.entityToJson(produto)).getDataCadastro());
    }

    @Test
    public void itemSemSituacaoNaoVaiCortadoParaOServidor() {
        PedidoItem item = new PedidoItem();
        item.setCodigoProduto("P100");
        // An item with only a product code makes entityToJson throw NullPointerException, so no
        // partial JSON comes out for the server.
        assertThrows(NullPointerException.class, () -> new PedidoItemParser(CensiApplication.getAppContext()).entityToJson(item));
    }
}
