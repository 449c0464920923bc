package br.com.belrevik.censi.module.pedido.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.model.CondicaoPagamentoDesconto;
import br.com.belrevik.censi.model.Pedido;
import br.com.belrevik.censi.model.PedidoItem;
import br.com.belrevik.censi.model.Produto;
import br.com.belrevik.censi.model.TabelaPrecoValidadeItem;
import br.com.belrevik.censi.model.dao.ClienteDao;
import br.com.belrevik.censi.model.dao.ProdutoDao;
import br.com.belrevik.censi.model.enums.EnumSituacaoSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.ClienteProdutoSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.ClienteSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.CondicaoPagamentoSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.DescontoSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.IcmsOrigemSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.IcmsStSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.ParametroSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.ProdutoSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.TabelaPrecoSincronismo;
import br.com.belrevik.censi.module.usuario.service.ServidorErpDeTeste;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The order rules of PedidoManagerService on the stand-in's tables (joao, synced): prices by table
 * and validity, discounts, IPI and ICMS ST, and the checks an order passes before it is sent.
 */
@RunWith(RobolectricTestRunner.class)
public class PedidoManagerServiceTest {

    private PedidoManagerService pedidos;

    @BeforeClass
    public static void servidor() throws Exception {
        ServidorErpDeTeste.aguardarServidor();
    }

    @Before
    public void sincronizar() throws Exception {
        ServidorErpDeTeste.identificarAparelho();
        ServidorErpDeTeste.entrarComoRepresentante("joao", "censi123");
        assertNull(ServidorErpDeTeste.sincronizar(new ParametroSincronismo(), new ProdutoSincronismo(), new CondicaoPagamentoSincronismo(),
                new TabelaPrecoSincronismo(), new DescontoSincronismo(), new ClienteSincronismo(), new IcmsStSincronismo(),
                new ClienteProdutoSincronismo(), new IcmsOrigemSincronismo()));
        pedidos = new PedidoManagerService();
    }

    @After
    public void fecharBanco() {
        DaoFactory.clearFactoryInstance();
    }

    private Pedido novoPedido(long codigoCliente) throws Exception {
        return pedidos.novoPedido(DaoFactory.getInstance().getClienteDao().queryBuilder()
                .where(ClienteDao.Properties.Erpid.eq(codigoCliente)).unique().getFilial());
    }

    /** As PedidoItemDialog adds a product: the price of its smallest package, then the quantity. */
    private PedidoItem novoItem(Pedido pedido, String codigoProduto, double quantidade) throws Exception {
        Produto produto = DaoFactory.getInstance().getProdutoDao().queryBuilder().where(ProdutoDao.Properties.Erpid.eq(codigoProduto)).unique();
        TabelaPrecoValidadeItem preco = new TabelaPrecoManagerService().consultarTabelaPreco(pedido, codigoProduto,
                pedidos.consultarMenorDerivacao(pedido.getClienteFilial(), produto, pedido.getTransacao()).getErpid());
        PedidoItem item = pedidos.novoItem(null, pedido, produto, preco,
                pedidos.consultarDesconto(produto, preco.getTabelaPrecoValidade().getTabelaPreco(), false));
        assertEquals(0, pedidos.alterarQuantidade(item, quantidade, produto.getIndOem()), 0);
        return item;
    }

    private static CondicaoPagamentoDesconto condicao(String uf, String codigo) {
        for (CondicaoPagamentoDesconto condicao : new CondicaoPagamentoManager().getAllConditions(uf, false)) {
            if (condicao.getCondicaoPagamento().getErpid().equals(codigo)) return condicao;
        }
        throw new AssertionError("sem condição " + codigo);
    }

    @Test
    public void precoDaTabelaDoClienteNaValidadeDeHojeComIpiEIcmsSt() throws Exception {
        // Ferragens Santos (SP, table T01): the 2026-2028 validity's price, not the 2025 one's 4.41
        Pedido pedido = novoPedido(507);
        PedidoItem dobradica = novoItem(pedido, "P100", 10);
        assertEquals(4.90, dobradica.getPrecoUnitario(), 0.001);
        assertEquals(49.00, dobradica.getValorBruto(), 0.001);
        // IPI 5%; own ICMS by the product's origin (CodStr 01 in SP: 12%); ST on (gross + IPI) plus
        // the 40% margin at SP's 18%, less the own ICMS: 51.45 × 1.4 × 18% − 5.88
        assertEquals(2.45, dobradica.getValorIPI(), 0.001);
        assertEquals(5.88, dobradica.getValorIcms(), 0.001);
        assertEquals(7.0854, dobradica.getValorIcmsSubstituido(), 0.0001);
        assertEquals(58.5354, dobradica.getValorLiquido(), 0.0001);

        // P102: IPI 10%, origin CodStr 02 (7%), ST2 table: 209 × 1.4 × 18% − 13.30
        PedidoItem corredica = novoItem(pedido, "P102", 5);
        assertEquals(38.00, corredica.getPrecoUnitario(), 0.001);
        assertEquals(19.00, corredica.getValorIPI(), 0.001);
        assertEquals(39.368, corredica.getValorIcmsSubstituido(), 0.0001);

        pedido = pedidos.getPedido(pedido);
        assertEquals(239.00, pedido.getValorBruto(), 0.001);
        assertEquals(21.45, pedido.getIpiTotal(), 0.001);
        assertEquals(46.4534, pedido.getIcmsSubstituidoTotal(), 0.0001);
        assertEquals(306.9034, pedido.getValorLiquido(), 0.0001);
        // the order's IPI rate is the plain average of the items' rates
        assertEquals(7.5, PedidoManagerService.calcularIpiPedido(pedido), 0.001);

        // Casa & Cia (PR) buys from table T02
        assertEquals(5.15, novoItem(novoPedido(503), "P100", 10).getPrecoUnitario(), 0.001);
        // Rio Armários (RJ): 2 points on RJ's 20%: 72.03 × 22% − 5.88
        assertEquals(9.9666, novoItem(novoPedido(504), "P100", 10).getValorIcmsSubstituido(), 0.0001);
    }

    @Test
    public void descontosDeQuantidadeECondicaoSeCompoemEOPrecoMinimoSomaTodos() throws Exception {
        Pedido pedido = novoPedido(507);
        // order commission: PERCOM 3 plus the branch's 5
        assertEquals(8.0, pedido.getPercentualComissao(), 0.001);
        pedidos.alterarCondicaoPagamento(pedido, condicao("SP", "0"));
        PedidoItem item = novoItem(pedido, "P100", 5);

        // quantity tiers of P100 (table T01's discount table 1): 10 → 3%, 50 → 5%
        assertEquals(0, pedidos.calcularDescontoMaximoQuantidade(item), 0.001);
        pedidos.alterarQuantidade(item, 60, item.getProduto().getIndOem());
        assertEquals(5, pedidos.calcularDescontoMaximoQuantidade(item), 0.001);
        // the maximum adds the condition's 3% (À vista, SP)
        assertEquals(8, item.getDescontoMaximo(), 0.001);

        // the discounts compound: 4.90 × 0.95 × 0.97; a general discount above the condition's is cut to it
        pedidos.alterarDesconto(item, 5.0);
        assertEquals(4.655, item.getPrecoUnitario(), 0.0001);
        pedidos.recalcularDescontoGeralCondicaoPagamento(pedido, 5.0);
        item = pedido.getPedidoItemList().get(0);
        assertEquals(3, item.getDescontoCondicaoPagamento(), 0.001);
        assertEquals(4.51535, item.getPrecoUnitario(), 0.00001);
        assertEquals(7.85, item.getPercentualOferta(), 0.001);

        // the lowest price allowed also takes the commission discount, counted twice:
        // (DESCOM 2.5 + branch 5) × 2 = 15% → 4.51535 × 0.85
        assertEquals(3.8380475, pedidos.calcularPrecoUnitarioMinimo(item, 3), 0.0000001);
        // commission discount steps keep the order's commission at 3 or more
        assertEquals(Arrays.asList(0d, 1d, 2d), pedidos.consultarDescontoComissaoList(pedido, item.getTabelaPrecoEntity()));
    }

    @Test
    public void envioDevolveParaEdicaoPedidoAbaixoDoMinimoOuComPrecoVencido() throws Exception {
        Pedido pedido = novoPedido(507);
        pedidos.alterarCondicaoPagamento(pedido, condicao("SP", "0"));
        PedidoItem item = novoItem(pedido, "P100", 10);
        pedido.setSituacaoSincronismo(EnumSituacaoSincronismo.TRANSMITIR);
        pedidos.salvarPedido(pedido);

        // gross 49.00: À vista asks 200 in SP (the state's minimum comes first), table T01 asks 100
        assertEquals(151.00, pedidos.faltaParaMinimoCondPag(pedido), 0.001);
        assertEquals(51.00, pedidos.faltaParaMinimoTabelaPreco(pedido), 0.001);
        assertTrue(pedidos.verificarValorMinimoPedido(Collections.singletonList(pedido)).isEmpty());
        assertEquals(EnumSituacaoSincronismo.EDITANDO, pedido.getSituacaoSincronismo());

        pedidos.alterarQuantidade(item, 50, item.getProduto().getIndOem());
        pedido = pedidos.getPedido(pedido);
        assertTrue(pedidos.atingiuValorMinimo(pedido));
        assertEquals(1, pedidos.verificarDataValidadeItens(Collections.singletonList(pedido)).size());

        // the item's price row ended yesterday: the order stays behind, back in edition
        Calendar ontem = Calendar.getInstance();
        ontem.add(Calendar.DAY_OF_MONTH, -1);
        TabelaPrecoValidadeItem preco = item.getTabelaPrecoEntity();
        preco.setDataFinal(new SimpleDateFormat("dd/MM/yyyy").format(ontem.getTime()));
        DaoFactory.getInstance().getTabelaPrecoValidadeItemDao().update(preco);
        // read again, as PedidoSincronismo reads the orders to send
        pedido = DaoFactory.getInstance().getPedidoDao().load(pedido.getReferenceCode());
        pedido.setSituacaoSincronismo(EnumSituacaoSincronismo.TRANSMITIR);
        assertEquals("P100", pedidos.itensComValidadeExcedida(pedido).get(0).getCodigoProduto());
        assertTrue(pedidos.verificarDataValidadeItens(Collections.singletonList(pedido)).isEmpty());
        assertEquals(EnumSituacaoSincronismo.EDITANDO, pedido.getSituacaoSincronismo());
    }
}
