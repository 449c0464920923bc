package br.com.belrevik.censi.model.json.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.model.Roteiro;
import br.com.belrevik.censi.model.enums.EnumSimNao;
import br.com.belrevik.censi.model.enums.EnumSituacao;
import br.com.belrevik.censi.module.sincronismo.service.helper.DefaultHeaderResponse;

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
        JSONArray rotas = new JSONArray("[{\"identifier\":\"R1\",\"name\":\"Rota Centro\",\"status\":2,"
                + "\"dateRoute\":\"2026-12-20\",\"active\":0,\"rowDel\":1,"
                + "\"clientes\":[{\"identifier\":\"RC1\",\"idCustomer\":501,\"position\":1}]},"
                + "{\"identifier\":\"R2\",\"dateRoute\":\"2026-12-21\"}]");

        List<Roteiro> roteiros = parser.jsonArrayToEntityList(rotas);

        Roteiro completo = roteiros.get(0);
        assertEquals("Rota Centro", completo.getNome());
        assertEquals(EnumSituacao.INATIVO, completo.getAtivo());
        assertEquals(Long.valueOf(501), completo.getRoteiroClienteList().get(0).getClienteErpid());

        JSONObject volta = parser.entityListToJsonArray(roteiros.subList(0, 1)).getJSONObject(0);
        assertEquals("R1", volta.getString("identifier"));
        assertEquals("2026-12-20", volta.getString("dateRoute"));
        assertEquals(2, volta.getInt("status"));
        assertEquals(501, volta.getJSONArray("clientes").getJSONObject(0).getLong("idCustomer"));

        // row without name, status, active or rowDel: unset fields, the parser's defaults
        Roteiro semChaves = roteiros.get(1);
        assertNull(semChaves.getNome());
        assertNull(semChaves.getSituacao());
        assertEquals(EnumSituacao.ATIVO, semChaves.getAtivo());
        assertEquals(EnumSimNao.NAO, semChaves.getRowDel());
    }

    @Test
    public void cabecalhoPadraoLeMensagemSucessoEParametros() throws Exception {
        DefaultHeaderResponse resposta = new DefaultResponseHeaderParser().jsonToEntity(new JSONObject(
                "{\"sucesso\":\"0\",\"mensagem\":[\"Usuário inválido\",\"Tente de novo\"],"
                        + "\"parametrosResposta\":{\"dataSinc\":\"2026-12-17 10:00:00\",\"totalPaginas\":3,\"produtos\":[]}}"));

        assertEquals("0", resposta.getSucesso());
        assertEquals("Usuário inválido - Tente de novo", resposta.getMensagem());
        assertEquals("2026-12-17 10:00:00", resposta.getParametroResposta().getDataSinc());
        assertEquals(3, resposta.getParametroResposta().getTotalPaginas());
        assertEquals(0, resposta.getParametroResposta().getJson().getJSONArray("produtos").length());
    }
}
