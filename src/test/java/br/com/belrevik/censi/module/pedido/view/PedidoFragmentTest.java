/*
 * Drives the order screens of DrawerMenuActivity through Robolectric against the test ERP server,
 * clicking views and answering dialogs as a user would. Before each test the device is identified,
 * the representative signs in, the tables are synced and the activity is built, so every screen
 * opens on synced data. The helpers rodar, tocar, responder and confirmar run the main looper
 * after each action, because dialogs, fragments and adapters only appear once queued work has run.
 * Some tests seed an order through PedidoManagerService and then check the screens that read it;
 * DaoFactory's instance is cleared after each test.
 */
package br.com.belrevik.censi.module.pedido.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SearchView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.activity.DrawerMenuActivity;
import br.com.belrevik.censi.activity.menu.DrawerMenuItem;
import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.model.Cliente;
import br.com.belrevik.censi.model.CondicaoPagamentoDesconto;
import br.com.belrevik.censi.model.Pedido;
import br.com.belrevik.censi.model.PedidoItem;
import br.com.belrevik.censi.model.Produto;
import br.com.belrevik.censi.model.dao.ClienteDao;
import br.com.belrevik.censi.model.dao.ProdutoDao;
import br.com.belrevik.censi.model.enums.EnumSituacaoSincronismo;
import br.com.belrevik.censi.module.pedido.service.CondicaoPagamentoManager;
import br.com.belrevik.censi.module.pedido.service.PedidoManagerService;
import br.com.belrevik.censi.module.pedido.service.TabelaPrecoManagerService;
import br.com.belrevik.censi.module.sincronismo.service.module.CategoriaSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.ClienteProdutoSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.ClienteSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.CondicaoPagamentoSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.DescontoSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.IcmsOrigemSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.IcmsStSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.ParametroSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.ProdutoCatalogoSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.ProdutoSincronismo;
import br.com.belrevik.censi.module.sincronismo.service.module.TabelaPrecoSincronismo;
import br.com.belrevik.censi.module.usuario.service.ServidorErpDeTeste;

import belrevik.mrplibrary.android.components.EditTextMS;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.Predicate;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The order screens in DrawerMenuActivity, signed in as joao with the stand-in's tables synced:
 * a new order with its items and totals, the refusals of the item dialog, closing and sending an
 * order, and the commercial proposal.
 */
@RunWith(RobolectricTestRunner.class)
public class PedidoFragmentTest {

    /**
     * Rebuilt before each test; every fragment and dialog lookup goes through its fragment
     * manager.
     */
    private DrawerMenuActivity activity;

    /**
     * Runs once for the class, before any test, so no test starts while the server is still coming
     * up.
     */
    @BeforeClass
    public static void servidor() throws Exception {
        ServidorErpDeTeste.aguardarServidor();
    }

    @Before
    public void abrir() throws Exception {
        // Identification, sign-in and sync run in this order, all before the activity is built.
        ServidorErpDeTeste.identificarAparelho();
        ServidorErpDeTeste.entrarComoRepresentante("joao", "censi123");
        // A non-null result from sincronizar fails the setup, so no test runs on a partial sync.
        assertNull(ServidorErpDeTeste.sincronizar(new ParametroSincronismo(), new ProdutoSincronismo(), new CondicaoPagamentoSincronismo(),
                new TabelaPrecoSincronismo(), new DescontoSincronismo(), new ClienteSincronismo(), new IcmsStSincronismo(),
                new ClienteProdutoSincronismo(), new CategoriaSincronismo(), new ProdutoCatalogoSincronismo(), new IcmsOrigemSincronismo()));
        // setup() takes the activity through create, start and resume, so its content area can
        // take fragments at once.
        activity = Robolectric.buildActivity(DrawerMenuActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DrawerMenuActivity.class)).setup().get();
    }

    @After
    public void fecharBanco() {
        // Clearing the factory after each test keeps one test's DAO instance from reaching the
        // next test's sync.
        DaoFactory.clearFactoryInstance();
    }

    private void rodar() {
        // Runs the paused main looper's pending tasks and those posted up to 500 ms ahead; every
        // helper that changes the UI calls this before anything is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private Fragment tela() {
        // The fragment in the content area is the screen on show; after a navigation it is a
        // different object, so callers look it up again.
        return activity.getSupportFragmentManager().findFragmentById(R.id.censi_activity_content);
    }

    /** The drawer's "Pedido" item. */
    private void abrirPedidos() {
        // Same item the drawer builds, so the order list opens through the activity's normal menu
        // path.
        activity.openContentMenu(new DrawerMenuItem(activity.getString(R.string.pedido), R.drawable.ic_carrinho, PedidoListFragment.class));
        rodar();
    }

    private static MaterialDialog dialogo() {
        // Casts the most recent dialog; callers must know that the last one opened is a
        // MaterialDialog, or the cast fails.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private void confirmar() {
        // The looper runs right after the click, so the dialog's callback has finished before the
        // test reads anything.
        dialogo().getActionButton(DialogAction.POSITIVE).performClick();
        rodar();
    }

    /** Types into the open input dialog and presses OK. */
    private void responder(String texto) {
        // Works only while the latest dialog is an input dialog, as the quantity and price editors
        // open one.
        dialogo().getInputEditText().setText(texto);
        confirmar();
    }

    private void tocar(View raiz, int id) {
        // For an EditTextMS the click goes to its inner EditText; any other view takes the click
        // itself.
        View view = raiz.findViewById(id);
        (view instanceof EditTextMS ? ((EditTextMS) view).getEditText() : view).performClick();
        rodar();
    }

    private static String campo(View raiz, int id) {
        // Reads the text as the EditTextMS gives it, with the currency or percent format the
        // screen applied.
        return ((EditTextMS) raiz.findViewById(id)).getText();
    }

    /** The row the list's adapter makes for the first item that matches. */
    private static View linha(ListView lista, Predicate<Object> qual) throws Exception {
        // Adapters are filled after the screen opens, so the loop waits until one exists.
        ServidorErpDeTeste.aguardar(() -> lista.getAdapter() != null);
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            // getView with no recycled view builds a new row, so clicks on it reach the listeners
            // the adapter set.
            if (qual.test(lista.getAdapter().getItem(i))) return lista.getAdapter().getView(i, null, lista);
        }
        // No match fails the test at once instead of clicking a wrong row.
        throw new AssertionError("linha não encontrada");
    }

    private PedidoItemDialog dialogoDoItem() throws Exception {
        rodar();
        // Found by its tag, as the dialog is shown as a fragment and not through ShadowDialog.
        PedidoItemDialog dialogo = (PedidoItemDialog) activity.getSupportFragmentManager().findFragmentByTag(PedidoItemDialog.ADD_ITEMS_DIALOG_TAG);
        // The dialog is ready only once its price table field is filled, which happens after the
        // price lookup finishes.
        ServidorErpDeTeste.aguardar(() -> !campo(dialogo.getView(), R.id.fragmentAddItemsDialog_tabelaPreco).isEmpty());
        return dialogo;
    }

    /** From the product tab, as the "+" of the product's row does. */
    private void adicionarItem(ProdutoFragment produtos, String codigo, String quantidade) throws Exception {
        // Clicks the row's "+" image to open the item dialog for that product.
        linha(produtos.getListView(), produto -> ((Produto) produto).getErpid().equals(codigo))
                .findViewById(R.id.fragment_order_items_to_add_item__imageview_more).performClick();
        PedidoItemDialog item = dialogoDoItem();
        tocar(item.getView(), R.id.fragment_add_item_dialog__edittext_quantidade);
        responder(quantidade);
        // Waits until the total leaves "R$ 0.00", the sign that the typed quantity has been
        // priced.
        ServidorErpDeTeste.aguardar(() -> !campo(item.getView(), R.id.fragment_add_item_dialog__edittext_total).equals("R$ 0.00"));
        // Only P100's tax fields are checked; the ST share is 7.0854 / 49 = 14.46%.
        if (codigo.equals("P100")) {
            // 10 × 4.90, IPI 5%, ST (49 + 2.45) × 1.4 × 18% − 49 × 12%
            assertEquals("R$ 49.00", campo(item.getView(), R.id.fragment_add_item_dialog__edittext_sem_imposto));
            assertEquals("IPI: R$ 2.45 (5.00%)", campo(item.getView(), R.id.fragmentAddItemsDialog_ipi));
            assertEquals("ST: R$ 7.09 (14.46%)", campo(item.getView(), R.id.fragmentAddItemsDialog_st));
            // 49.00 + 2.45 + 7.0854 = 58.5354, shown as R$ 58.54.
            assertEquals("R$ 58.54", campo(item.getView(), R.id.fragment_add_item_dialog__edittext_total));
        }
        // Confirming adds the item to the order and closes the dialog.
        tocar(item.getView(), R.id.fragment_add_item_dialog__button_confirm);
    }

    @Test
    public void novoPedidoComItensCondicaoEDescontoGeralMostraOsTotais() throws Exception {
        abrirPedidos();
        // The add button replaces the list with a new order screen, whose view is kept for the
        // client checks.
        tocar(tela().getView(), R.id.fragment_order_list__button_add);
        View pedido = tela().getView();

        // the client dialog, then its confirmation
        ListView clientes = dialogo().getCustomView().findViewById(R.id.fragment_costumer_dialog__listview);
        // Client 507 is the one whose prices and taxes the totals below assume.
        linha(clientes, cliente -> ((Cliente) cliente).getErpid() == 507)
                .findViewById(R.id.fragment_costumer_dialog_item__relativelayout_main).performClick();
        confirmar();
        assertEquals("Ferragens Santos Ltda", campo(pedido, R.id.fragment_order__textview_costumer_name));
        // the order screen hides its overlay; the drawer's white stays opaque
        assertEquals(255, activity.findViewById(R.id.kapazi_activity_menu).getBackground().getAlpha());

        // Opens the tabs screen; page 0 of its pager is the product tab.
        tocar(pedido, R.id.fragment_order_adicionarItem);
        ViewPager abas = tela().getView().findViewById(R.id.viewpager);
        ServidorErpDeTeste.aguardar(() -> abas.getAdapter() != null);
        ProdutoFragment produtos = (ProdutoFragment) ((FragmentPagerAdapter) abas.getAdapter()).getItem(0);
        ServidorErpDeTeste.aguardar(() -> produtos.getAdapter() != null);
        // a search that finds nothing shows an empty list; erasing it shows every product again
        int todos = produtos.getAdapter().getCount();
        SearchView busca = produtos.getView().findViewById(R.id.search_bar);
        // A query no product matches, to reach the empty case.
        busca.setQuery("zzz", false);
        ServidorErpDeTeste.aguardar(() -> { rodar(); return produtos.getAdapter().getCount() == 0; });
        // The list stays visible even with no rows.
        assertEquals(View.VISIBLE, produtos.getListView().getVisibility());
        busca.setQuery("", false);
        ServidorErpDeTeste.aguardar(() -> { rodar(); return produtos.getAdapter().getCount() == todos; });
        adicionarItem(produtos, "P100", "10");
        adicionarItem(produtos, "P101", "20");
        // Back leaves the tabs for the order screen, whose view is read again because the content
        // fragment changed.
        activity.onBackPressed();
        rodar();
        pedido = tela().getView();
        assertEquals("2", campo(pedido, R.id.fragment_order__textview_order_items));
        // 10 × 4.90 + 20 × 12.50 = 49 + 250 = 299.
        assertEquals("R$ 299.00", campo(pedido, R.id.fragment_order__textview_total));

        // À vista (3% in SP); a general discount typed above it is cut to it and goes to every item
        tocar(pedido, R.id.fragment_order__textview_payment_condition_selected);
        // The payment condition dialog lists conditions for the client's state; row "0" is the one
        // picked.
        ListView condicoes = dialogo().getCustomView().findViewById(R.id.fragment_order_payment_condition_dialog__recyclerview_main);
        linha(condicoes, condicao -> ((CondicaoPagamentoDesconto) condicao).getCondicaoPagamento().getErpid().equals("0"))
                .findViewById(R.id.fragment_order_payment_condition_dialog_item__linearlayout_main).performClick();
        rodar();
        // Picking the condition opens the general discount dialog, taken as the latest dialog.
        MaterialDialog descontoGeral = dialogo();
        tocar(descontoGeral.getCustomView(), R.id.condicaoPagamentoDescontoGeral_desconto);
        responder("10");
        // The typed 10 has already been cut to the condition's 3% before confirming.
        assertEquals("3.00%", campo(descontoGeral.getCustomView(), R.id.condicaoPagamentoDescontoGeral_desconto));
        descontoGeral.getActionButton(DialogAction.POSITIVE).performClick();
        rodar();

        // 4.90 × 0.97 × 10 + 12.50 × 0.97 × 20, with their IPI and ST
        assertEquals("À vista", campo(pedido, R.id.fragment_order__textview_payment_condition_selected));
        // 47.53 + 242.50 = 290.03.
        assertEquals("R$ 290.03", campo(pedido, R.id.fragment_order__textview_total));
        assertEquals("IPI: R$ 14.50 (5.00%)", campo(pedido, R.id.fragmentOrder_valorIpi));
        // 13.77% matches 41.94 over 304.53, the total plus its IPI.
        assertEquals("ST: R$ 41.94 (13.77%)", campo(pedido, R.id.fragmentOrder_valorST));
        // 290.03 + 14.50 + 41.94 = 346.47.
        assertEquals("R$ 346.47", campo(pedido, R.id.fragment_order__textview_totalImpostos));
    }

    @Test
    public void itemRecusaPrecoAbaixoDoMinimoEQuantidadeVazia() throws Exception {
        // Seeds the active order directly, so the item dialog has a client and price table without
        // the order screens.
        new PedidoManagerService().novoPedido(DaoFactory.getInstance().getClienteDao().queryBuilder()
                .where(ClienteDao.Properties.Erpid.eq(507L)).unique().getFilial());
        // the search's "+" adds the product to the active order
        activity.onClickAddItem("P100");
        View item = dialogoDoItem().getView();

        // Confirming before any quantity is refused with the message below.
        tocar(item, R.id.fragment_add_item_dialog__button_confirm);
        assertEquals("Preencha a quantidade e a tabela de preço.", dialogo().getContentView().getText().toString());
        tocar(item, R.id.fragment_add_item_dialog__edittext_quantidade);
        // An empty answer is refused as an invalid quantity.
        responder("");
        assertEquals("Quantidade inválida.", dialogo().getContentView().getText().toString());

        tocar(item, R.id.fragment_add_item_dialog__edittext_quantidade);
        responder("10");
        // the lowest price: quantity tier 3%, no condition yet, commission (2.5 + 5) × 2 = 15%
        tocar(item, R.id.fragment_add_items_dialog__edittext_preco);
        // The minimum follows 4.90 × 0.97 × 0.85 = 4.0401.
        responder("4");
        assertTrue(dialogo().getContentView().getText().toString().startsWith("Preço abaixo do mínimo permitido: 4.04"));
        // A refused price leaves the field on the table price.
        assertEquals("R$ 4.90", campo(item, R.id.fragment_add_items_dialog__edittext_preco));

        // a price within reach is rebuilt from the discounts it takes: 3% quantity, 2 points of commission
        tocar(item, R.id.fragment_add_items_dialog__edittext_preco);
        responder("4.5");
        // The field shows the price the dialog rebuilt from its discounts, not the 4.5 typed.
        assertEquals("R$ 4.56", campo(item, R.id.fragment_add_items_dialog__edittext_preco));
        // The discount field shows only the quantity tier.
        assertEquals("3.00%", campo(item, R.id.fragmentAddItemsDialog_edDesconto));
    }

    /** An active order of joao's client 507, 50 of each product (over both minimums), paid À vista. */
    private Pedido pedidoComItens(String... codigos) throws Exception {
        // Seeded through the service, so tests that open screens find an order already built.
        PedidoManagerService pedidos = new PedidoManagerService();
        Pedido pedido = pedidos.novoPedido(DaoFactory.getInstance().getClienteDao().queryBuilder()
                .where(ClienteDao.Properties.Erpid.eq(507L)).unique().getFilial());
        for (String codigo : codigos) {
            Produto produto = DaoFactory.getInstance().getProdutoDao().queryBuilder().where(ProdutoDao.Properties.Erpid.eq(codigo)).unique();
            // Unlike the item dialog, no discount entity is passed to novoItem.
            PedidoItem item = pedidos.novoItem(null, pedido, produto, new TabelaPrecoManagerService().consultarTabelaPreco(pedido, codigo,
                    pedidos.consultarMenorDerivacao(pedido.getClienteFilial(), produto, pedido.getTransacao()).getErpid()), null);
            // Fifty of P100 is 245.00, over both the 200 and 100 minimums.
            pedidos.alterarQuantidade(item, 50, produto.getIndOem());
        }
        // À vista in SP
        for (CondicaoPagamentoDesconto condicao : new CondicaoPagamentoManager().getAllConditions("SP", false)) {
            // Keeps looping after a match, which is harmless as only one condition has code "0".
            if (condicao.getCondicaoPagamento().getErpid().equals("0")) pedidos.alterarCondicaoPagamento(pedido, condicao);
        }
        return pedido;
    }

    @Test
    public void pedidoFechadoETransmitidoApareceComoEnviadoComORecibo() throws Exception {
        // The order is held so its reference code can be matched against what the server received.
        Pedido pedido = pedidoComItens("P100");
        abrirPedidos();
        // The list holds only the seeded order, so its first row is taken.
        linha(tela().getView().findViewById(R.id.fragment_order_list__recyclerview_main), linha -> true)
                .findViewById(R.id.fragment_order_list_item__layout_main).performClick();
        rodar();
        tocar(tela().getView(), R.id.fragment_order_gerarPropostaComercial);
        // With one item the proposal is refused and only a toast is shown.
        assertEquals("Selecione ao menos três itens para a proposta.", ShadowToast.getTextOfLatestToast());
        // Closing the order asks whether to mail a copy; answering no returns to the list.
        tocar(tela().getView(), R.id.fragment_order_fecharPedido);
        // "send a copy by e-mail?": no
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        rodar();
        assertTrue(tela() instanceof PedidoListFragment);

        tocar(tela().getView(), R.id.titulo_layout__imageview_syncronize);
        // Waits for the sync dialog and closes it after the transfer.
        ServidorErpDeTeste.aguardarSincronismo(activity).getView().findViewById(R.id.dialog_sincronizacao__btn_fechar).performClick();
        // The list row is polled because the status changes only once the sync has written it.
        ServidorErpDeTeste.aguardar(() -> {
            rodar();
            ListView lista = tela().getView().findViewById(R.id.fragment_order_list__recyclerview_main);
            return lista.getAdapter() != null && ((Pedido) lista.getAdapter().getItem(0)).getSituacaoSincronismo() == EnumSituacaoSincronismo.TRANSMITIDO;
        });

        View linha = linha(tela().getView().findViewById(R.id.fragment_order_list__recyclerview_main), p -> true);
        assertEquals("Transmitido", campo(linha, R.id.fragment_order_list_item__situacao));
        assertEquals(View.VISIBLE, linha.findViewById(R.id.fragment_order_list_item__textview_send_date).getVisibility());
        // The test server writes the orders it received to this file, keyed by each order's
        // reference code.
        File recebidos = new File(System.getProperty("servidor.recebidos"), "pedidos-recebidos.json");
        JSONObject recebido = new JSONObject(new String(Files.readAllBytes(recebidos.toPath()), StandardCharsets.UTF_8))
                .getJSONObject(pedido.getReferenceCode());
        // The receipt the server issued must be the one stored on the local order.
        assertEquals(recebido.getString("recibo"), DaoFactory.getInstance().getPedidoDao().load(pedido.getReferenceCode()).getRecibo());
        // The sent record carries the client code the order was made for.
        assertEquals(507, recebido.getJSONObject("registro").getInt("codCli"));
    }

    @Test
    public void propostaComercialPreencheOModeloComOsPrecosDaProposta() throws Exception {
        // Three items, the least the proposal accepts.
        pedidoComItens("P100", "P101", "P104");
        // the toolbar's "ver pedido" opens the active order
        shadowOf(activity).clickMenuItem(R.id.menu_global_ver_pedido);
        rodar();
        tocar(tela().getView(), R.id.fragment_order_gerarPropostaComercial);
        ListView itens = tela().getView().findViewById(R.id.fragment_proposta_comercial_detail_list__listview_main);
        View precoProposta = linha(itens, item -> ((PedidoItem) item).getCodigoProduto().equals("P100"));
        // Sets a proposal price for P100, which then shows in the proposal's money format.
        tocar(precoProposta, R.id.fragment_proposta_detail_list_item__textview_unvl);
        responder("4.5");
        assertEquals("$4,50", campo(precoProposta, R.id.fragment_proposta_detail_list_item__textview_unvl));
        // from a thousand up, only the decimal comma
        View precoAlto = linha(itens, item -> ((PedidoItem) item).getCodigoProduto().equals("P104"));
        tocar(precoAlto, R.id.fragment_proposta_detail_list_item__textview_unvl);
        responder("1234.5");
        assertEquals("$1234,50", campo(precoAlto, R.id.fragment_proposta_detail_list_item__textview_unvl));

        // The button builds the proposal page and opens it in a viewer screen.
        tocar(tela().getView(), R.id.fragment_gerar_proposta_list__floatingactionbutton_add);
        assertTrue(tela() instanceof VisualizarPropostaFragment);
        WebView pagina = tela().getView().findViewById(R.id.fragment_visualizar_proposta__webview);
        // The HTML handed to the WebView, read back through its shadow.
        String html = shadowOf(pagina).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<p>Cliente: Ferragens Santos Ltda</p>"));
        // three products a row: the proposal price where there is one, the unit price otherwise
        assertEquals(1, html.split("<tr>", -1).length - 1);
        assertTrue(html, html.contains("<img src=\"http://app.vendas.example/imagens/produto201-mini.png\"/>"));
        assertTrue(html, html.contains("Ref: P100</div>") && html.contains(">$4,50</div>"));
        assertTrue(html, html.contains("Ref: P101</div>") && html.contains(">$12,50</div>"));
        // P104 is found by its name, with the proposal price typed above.
        assertTrue(html, html.contains("Suporte de Prateleira Cromado") && html.contains(">$1234,50</div>"));
    }
}
