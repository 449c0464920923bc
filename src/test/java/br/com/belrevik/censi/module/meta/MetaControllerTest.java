/*
 * Checks MetaController's month figures for the goals screen by inserting commission titles, past
 * orders, device orders and goals into the local database, some just inside and some just outside
 * a month's bounds. The amounts are distinct powers of two, so each total shows exactly which rows
 * were counted. Each test signs in before it runs and clears the DAO factory after it, so the
 * representative's goals come from the server fresh each time.
 */
package br.com.belrevik.censi.module.meta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.model.Pedido;
import br.com.belrevik.censi.model.PedidoHistorico;
import br.com.belrevik.censi.model.PedidoItemHistorico;
import br.com.belrevik.censi.model.RepresentanteMeta;
import br.com.belrevik.censi.model.Titulos;
import br.com.belrevik.censi.model.enums.EnumSituacaoSincronismo;
import br.com.belrevik.censi.module.usuario.service.ServidorErpDeTeste;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The month figures of the goals screen, on rows placed at the month's edges. */
@RunWith(RobolectricTestRunner.class)
public class MetaControllerTest {

    /**
     * JUnit builds a new test instance for each test, so each test gets its own controller.
     */
    private final MetaController controller = new MetaController();

    @BeforeClass
    public static void servidor() throws Exception {
        ServidorErpDeTeste.aguardarServidor();
    }

    /** joao signs in: the goals screen needs a representative, and his goals (Oct 2026 to Jan 2027) come with him. */
    @Before
    public void entrar() throws Exception {
        ServidorErpDeTeste.identificarAparelho();
        ServidorErpDeTeste.entrarComoRepresentante("joao", "censi123");
    }

    @After
    public void fecharBanco() {
        DaoFactory.clearFactoryInstance();
    }

    /** A month's first instant, as consultarPeriodos builds it. */
    private static Calendar mes(int ano, int mes) {
        // Calendar.getInstance uses the default zone and the current time. Clearing the
        // milliseconds matters because Calendar equality compares the exact instant, and the
        // period assertions compare against calendars built this way.
        Calendar calendar = Calendar.getInstance();
        calendar.set(ano, mes, 1, 0, 0, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }

    private static Date data(String texto) throws Exception {
        // Parses in the default time zone, the same zone mes uses, so the boundary instants line
        // up.
        return new SimpleDateFormat("dd/MM/yyyy HH:mm").parse(texto);
    }

    private static void titulo(String situacao, String movimento, String vencimento, double comissao) throws Exception {
        Titulos titulo = new Titulos();
        titulo.setSituacaoType(situacao);
        // A null movement date is kept as null, which is the case where the due date decides.
        titulo.setDataMovimentacao(movimento == null ? null : data(movimento));
        titulo.setVencimento(data(vencimento));
        titulo.setVlrComissao(comissao);
        DaoFactory.getInstance().getTitulosDao().insert(titulo);
    }

    private static void pedidoHistorico(int situacao, String emissao, String valorBruto, String... transacoes) throws Exception {
        PedidoHistorico pedido = new PedidoHistorico();
        pedido.setSituacaoPedido(situacao);
        pedido.setDataEmicao(data(emissao));
        pedido.setValorBruto(valorBruto);
        pedido.setCodigoCondicaoPagamento("001");
        // insert returns the new row id, and the items are linked to it. They are inserted in
        // argument order, so the first argument is the order's first item.
        long id = DaoFactory.getInstance().getPedidoHistoricoDao().insert(pedido);
        for (String transacao : transacoes) {
            PedidoItemHistorico item = new PedidoItemHistorico();
            item.setPedidoHistoricoId(id);
            item.setTransacaoProduto(transacao);
            DaoFactory.getInstance().getPedidoItemConsultaDao().insert(item);
        }
    }

    private static void pedido(String codigo, String emissao, EnumSituacaoSincronismo situacao) throws Exception {
        Pedido pedido = new Pedido();
        pedido.setReferenceCode(codigo);
        pedido.setDataEmissao(data(emissao));
        pedido.setSituacaoSincronismo(situacao);
        DaoFactory.getInstance().getPedidoDao().insert(pedido);
    }

    private static void meta(String ano, String mes) {
        RepresentanteMeta meta = new RepresentanteMeta();
        meta.setAnoReferencia(ano);
        meta.setMesReferencia(mes);
        meta.setValorMeta("1000.00");
        DaoFactory.getInstance().getRepresentanteMetaDao().insert(meta);
    }

    @Test
    public void comissaoPagaSomaOsLiquidadosPeloMovimentoOuSemElePeloVencimentoERestanteOsAbertosPeloVencimento() throws Exception {
        titulo("LQ", "30/11/2026 23:59", "05/12/2026 00:00", 1);    // paid in November: the movement decides
        titulo("LQ", "01/12/2026 00:00", "20/11/2026 00:00", 2);    // the month's first instant belongs to it
        titulo("LQ", null, "31/12/2026 23:59", 4);                  // no movement: the due date decides
        titulo("LQ", "01/01/2027 00:00", "15/12/2026 00:00", 8);    // the next month's first instant does not
        titulo("AB", null, "01/12/2026 00:00", 16);
        titulo("AB", "10/12/2026 00:00", "01/01/2027 00:00", 32);   // open: only the due date counts
        titulo("VE", "10/12/2026 00:00", "10/12/2026 00:00", 64);   // overdue: neither

        assertEquals(6, controller.consultarTotalComissaoPaga(mes(2026, Calendar.DECEMBER)), 0);
        assertEquals(16, controller.consultarTotalComissaoRestante(mes(2026, Calendar.DECEMBER)), 0);
        assertEquals(1, controller.consultarTotalComissaoPaga(mes(2026, Calendar.NOVEMBER)), 0);
        assertEquals(0, controller.consultarTotalComissaoRestante(mes(2026, Calendar.NOVEMBER)), 0);
        assertEquals(8, controller.consultarTotalComissaoPaga(mes(2027, Calendar.JANUARY)), 0);
        assertEquals(32, controller.consultarTotalComissaoRestante(mes(2027, Calendar.JANUARY)), 0);
    }

    @Test
    public void realizadoContaPedidosAbertosEFaturadosDeVendaFaturadoSoOsFaturadosENaoSincronizadosOsDoAparelhoNaoTransmitidos() throws Exception {
        pedidoHistorico(1, "01/12/2026 00:00", "100.00", "90100");
        pedidoHistorico(2, "10/12/2026 00:00", "200.00", "90109");
        pedidoHistorico(4, "31/12/2026 23:59", "400.00", "90100", "90999");
        pedidoHistorico(4, "20/12/2026 00:00", null, "90100");            // counted, adds nothing
        pedidoHistorico(4, "15/12/2026 00:00", "800.00", "90999", "90100"); // the first item's transaction decides
        pedidoHistorico(5, "15/12/2026 00:00", "1600.00", "90100");         // situation 5 never counts
        pedidoHistorico(4, "01/01/2027 00:00", "3200.00", "90100");         // next month
        pedidoHistorico(4, "05/12/2026 00:00", "6400.00");                  // no items: no transaction, not counted
        pedido("A", "05/12/2026 10:00", EnumSituacaoSincronismo.EDITANDO);
        pedido("B", "06/12/2026 10:00", EnumSituacaoSincronismo.TRANSMITIDO);
        pedido("C", "01/01/2027 00:00", EnumSituacaoSincronismo.EDITANDO);

        Calendar dezembro = mes(2026, Calendar.DECEMBER);
        assertEquals(700, controller.consultarTotalRealizado(dezembro), 0);
        assertEquals(400, controller.consultarTotalFaturado(dezembro), 0);
        assertEquals(4, controller.consultarQuantidadePedidoHistorico(dezembro));
        assertEquals(1, controller.consultarQuantidadePedidosNaoSincronizados(dezembro));
    }

    @Test
    public void metaDoMesPeriodosDoMaisRecenteNoMaximoSeisEFimDeDezembroNoAnoSeguinte() throws Exception {
        assertEquals("45000.00", controller.consultarMetaRepresentante(mes(2027, Calendar.JANUARY)).getValorMeta());
        assertEquals("60000.00", controller.consultarMetaRepresentante(mes(2026, Calendar.DECEMBER)).getValorMeta());
        assertNull(controller.consultarMetaRepresentante(mes(2027, Calendar.FEBRUARY)));

        // Adding goals for three later months makes the period list start at the newest one and
        // stop after six months, newest first.
        meta("2027", "2");
        meta("2027", "3");
        meta("2027", "4");
        Calendar[] periodos = controller.consultarPeriodos();
        assertEquals(6, periodos.length);
        assertEquals(mes(2027, Calendar.APRIL), periodos[0]);
        assertEquals(mes(2026, Calendar.NOVEMBER), periodos[5]);

        // getUltimoDia returns the next month's first instant, an exclusive end; for December that
        // instant rolls into the following year.
        assertEquals(mes(2027, Calendar.JANUARY).getTime(), MetaController.getUltimoDia(mes(2026, Calendar.DECEMBER)).getTime());
    }
}
