/*
 * Drives the order history and route screens of DrawerMenuActivity under Robolectric, the way a
 * signed-in user reaches them. Before each test the user signs in, the activity is built with an
 * extra that opens the synchronization screen, and the test waits for its finished status and
 * closes it. The helpers tap views and then call esperar, so work posted to the main looper
 * settles before any assertion. conteudo reads whatever fragment is in the content container, so
 * each test recasts it after every navigation step. The controller and activity fields are shared
 * by the helpers, and the last test reassigns activity when it recreates the screen.
 */
package br.com.belrevik.censi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.activity.menu.DrawerMenuItem;
import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.model.PedidoHistorico;
import br.com.belrevik.censi.model.Roteiro;
import br.com.belrevik.censi.model.RoteiroCliente;
import br.com.belrevik.censi.model.enums.EnumSituacaoSincronismo;
import br.com.belrevik.censi.module.historico.view.PedidoHistoricoDetalheFragment;
import br.com.belrevik.censi.module.historico.view.PedidoHistoricoListFragment;
import br.com.belrevik.censi.module.roteiro.service.RoteiroManager;
import br.com.belrevik.censi.module.roteiro.view.RoteiroAddClienteFragment;
import br.com.belrevik.censi.module.roteiro.view.RoteiroAddFragment;
import br.com.belrevik.censi.module.roteiro.view.RoteiroConcluirFragment;
import br.com.belrevik.censi.module.roteiro.view.RoteiroListFragment;
import br.com.belrevik.censi.module.roteiro.view.RoteiroTabsFragment;
import br.com.belrevik.censi.module.sincronismo.view.SynchronizationFragment;
import br.com.belrevik.censi.module.usuario.service.ServidorErpDeTeste;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import belrevik.mrplibrary.android.components.EditTextMS;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Order history and routes as the representative reaches them: signed in, the drawer opened as
 * LoginActivity opens it (it synchronises with the stand-in first), then the drawer's item.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoricoERoteiroPeloMenuTest {

    /**
     * Kept so the last test can recreate the activity. Every helper reads the current activity
     * through this field.
     */
    private ActivityController<DrawerMenuActivity> controller;
    private DrawerMenuActivity activity;

    @BeforeClass
    public static void servidor() throws Exception {
        // Runs once for the whole class, before any test signs in.
        ServidorErpDeTeste.aguardarServidor();
    }

    @Before
    public void entrarESincronizar() throws Exception {
        // The device is identified first, then the user signs in, and only then is the activity
        // built. The extra makes the synchronization screen the first content shown.
        ServidorErpDeTeste.identificarAparelho();
        ServidorErpDeTeste.entrarComoRepresentante("joao", "censi123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DrawerMenuActivity.class);
        intent.putExtra(DrawerMenuActivity.EXTRA_OPEN_FRAGMENT, SynchronizationFragment.class.getName());
        controller = Robolectric.buildActivity(DrawerMenuActivity.class, intent).setup();
        activity = controller.get();
        View sincronizacao = ServidorErpDeTeste.aguardarSincronismo(activity).getView();
        // If the synchronization ends with any other status, the test fails here, before it reads
        // any screen that depends on the synced data.
        assertEquals("Sincronismo finalizado", texto(sincronizacao.findViewById(R.id.dialog_sincronizacao__textview_status)));
        // Closing the sync dialog and idling the looper leaves the drawer ready for abrirMenu.
        sincronizacao.findViewById(R.id.dialog_sincronizacao__btn_fechar).performClick();
        esperar();
    }

    @After
    public void fecharBanco() {
        // Clearing the factory singleton makes the next test's DaoFactory.getInstance build a new
        // factory instead of reusing this one.
        DaoFactory.clearFactoryInstance();
    }

    @Test
    public void historicoFiltradoPorDatasSemPedidosNaBonificacaoEComOFiltroLimpo() throws Exception {
        PedidoHistoricoListFragment historico = (PedidoHistoricoListFragment) abrirMenu("Histórico");
        ListView lista = historico.getView().findViewById(R.id.fragment_order_history__listview_main);
        // Seven orders are listed before any filter is applied. The last step of this test
        // compares against the same count.
        assertEquals(7, lista.getAdapter().getCount());

        View filtro = abrirFiltro(historico);
        // escolherData always acts on the latest dialog. Each date pick must therefore directly
        // follow the tap on its own field.
        clicar(filtro, R.id.fragment_filtro_historico_dialog__edittext_data_inicial);
        escolherData(2026, Calendar.NOVEMBER, 1);
        clicar(filtro, R.id.fragment_filtro_historico_dialog__edittext_data_final);
        escolherData(2026, Calendar.NOVEMBER, 30);
        filtro.findViewById(R.id.fragment_filtro_historico_dialog__button_confirmar).performClick();
        esperar();
        // Two orders fall inside the chosen month, and the adapter lists them with the higher
        // order number first.
        assertEquals(Arrays.asList(9004, 9003), pedidos(lista.getAdapter()));

        // the dialog opens again with the dates; a transaction no order has empties the list
        filtro = abrirFiltro(historico);
        // The reopened dialog shows the start date picked earlier, in day/month/year form.
        assertEquals("01/11/2026", ((EditTextMS) filtro.findViewById(R.id.fragment_filtro_historico_dialog__edittext_data_inicial)).getText());
        clicar(filtro, R.id.fragment_filtro_historico_dialog__edittext_transacao);
        // The transaction list is a MaterialDialog. Index 0 is selected directly instead of by
        // tapping a row, then confirmed with the positive button.
        MaterialDialog transacoes = (MaterialDialog) ShadowDialog.getLatestDialog();
        transacoes.setSelectedIndex(0);
        assertEquals("Bonificação", transacoes.getItems().get(0).toString());
        transacoes.getActionButton(DialogAction.POSITIVE).performClick();
        filtro.findViewById(R.id.fragment_filtro_historico_dialog__button_confirmar).performClick();
        esperar();
        assertEquals(0, lista.getAdapter().getCount());

        filtro = abrirFiltro(historico);
        // Clearing and then confirming with no criteria brings back all seven orders.
        filtro.findViewById(R.id.fragment_filtro_historico_dialog__button_limpar).performClick();
        filtro.findViewById(R.id.fragment_filtro_historico_dialog__button_confirmar).performClick();
        esperar();
        assertEquals(7, lista.getAdapter().getCount());
    }

    @Test
    public void pedidoDoHistoricoAbreComCabecalhoImpostosTotaisEItens() throws Exception {
        PedidoHistoricoListFragment historico = (PedidoHistoricoListFragment) abrirMenu("Histórico");
        ListView lista = historico.getView().findViewById(R.id.fragment_order_history__listview_main);
        // the newest order comes first: 9007, Ferragens Santos, 20 x P100
        lista.getChildAt(0).findViewById(R.id.fragment_order_history_item__linearlayout_main).performClick();
        esperar();

        // The detail fragment has replaced the list in the content container.
        View detalhe = ((PedidoHistoricoDetalheFragment) conteudo()).getView();
        assertEquals("Ferragens Santos Ltda", texto(detalhe.findViewById(R.id.fragment_detail_order__textview_cliente)));
        assertEquals("9007", texto(detalhe.findViewById(R.id.fragment_detail_order__textview_erp)));
        assertEquals("1007", texto(detalhe.findViewById(R.id.fragment_detail_order__textview_pedApp)));
        assertEquals("14/12/2026", texto(detalhe.findViewById(R.id.fragment_detail_order__textview_data)));
        // reais formats through the app's own money string, so the expected text uses the same
        // pattern as the screen. The item row at the bottom shows its value as a plain "98.00"
        // instead.
        assertEquals(reais(4.90f), texto(detalhe.findViewById(R.id.fragment_detail_order__textview_valor_ipi)));
        assertEquals(reais(11.76f), texto(detalhe.findViewById(R.id.fragment_detail_order__textview_valor_icms)));
        assertEquals(reais(98f), texto(detalhe.findViewById(R.id.fragment_detail_order__textview_valor_total)));
        ListView itens = detalhe.findViewById(R.id.fragment_detail_order__listview_main);
        assertEquals(1, itens.getAdapter().getCount());
        // The row is built by calling the adapter directly, so the check does not depend on the
        // list having been laid out.
        View item = itens.getAdapter().getView(0, null, itens);
        assertEquals("P100", texto(item.findViewById(R.id.fragment_history_detail_order_item__textview_codigo)));
        assertEquals("20", texto(item.findViewById(R.id.fragment_history_detail_order_item__labelms_quantidade)));
        assertEquals("98.00", texto(item.findViewById(R.id.fragment_history_detail_order_item__labelms_valor_final)));
    }

    @Test
    public void novoRoteiroComNomeDataEClientesFicaAbertoParaTransmitir() throws Exception {
        RoteiroListFragment roteiros = (RoteiroListFragment) abrirMenu("Roteiro");
        // The floating button opens the form for a new route.
        roteiros.getView().findViewById(R.id.fragmentRotaList_fab).performClick();
        esperar();
        View novo = ((RoteiroAddFragment) conteudo()).getView();
        clicar(novo, R.id.fragmentRoteiroAdd_nome);
        // The name and the date are each entered in a dialog opened by tapping the field, and each
        // dialog is confirmed before the next tap.
        digitarNoDialogo("Visitas de sexta");
        clicar(novo, R.id.fragmentRoteiroAdd_dataRoteiro);
        escolherData(2026, Calendar.DECEMBER, 18);
        // The add field opens the client picker, which replaces the form in the content container.
        clicar(novo, R.id.fragmentRoteiroAdd_adicionar);

        RecyclerView clientes = ((RoteiroAddClienteFragment) conteudo()).getView().findViewById(R.id.fragmentRoteiroAddCliente_rvClientes);
        // The client rows appear asynchronously. The test polls until at least one row is laid out
        // before it searches rows by name.
        ServidorErpDeTeste.aguardar(() -> clientes.getChildCount() > 0);
        marcar(clientes, "Carlos Pereira");
        marcar(clientes, "Casa & Cia Ferragens Ltda");
        // The picker's button returns to the form. The form's view is read again because conteudo
        // now holds a fresh form fragment.
        conteudo().getView().findViewById(R.id.fragmentRoteiroAdd_fab).performClick();
        esperar();
        novo = ((RoteiroAddFragment) conteudo()).getView();
        // The add field sums up the picked clients as a count: two switches give "2 clients".
        assertEquals("2 clientes", ((EditTextMS) novo.findViewById(R.id.fragmentRoteiroAdd_adicionar)).getText());
        // The form's button saves the route and returns to the route list.
        novo.findViewById(R.id.fragmentRoteiroAdd_fab).performClick();
        esperar();

        RecyclerView abertos = ((RoteiroListFragment) conteudo()).getView().findViewById(R.id.fragmentRotaList_rvRoteiroAberto);
        // Each open route's row shows its name and date joined by " - ".
        ServidorErpDeTeste.aguardar(() -> linha(abertos, "Visitas de sexta - 18/12/2026") != null);
        // the only route waiting to go up
        List<Roteiro> pendentes = new RoteiroManager().consultarRoteiroPendenteTransmissao();
        // The route is read through RoteiroManager, not the screen, so the assertion checks what
        // was stored.
        assertEquals(1, pendentes.size());
        Roteiro roteiro = pendentes.get(0);
        assertEquals("Visitas de sexta", roteiro.getNome());
        List<Long> erpids = new ArrayList<>();
        for (RoteiroCliente roteiroCliente : roteiro.getRoteiroClienteList()) {
            erpids.add(roteiroCliente.getClienteErpid());
        }
        // The expected order of ERP ids is the order in which the two rows were switched on.
        assertEquals(Arrays.asList(505L, 503L), erpids);
    }

    @Test
    public void visitaConcluidaComSituacaoMotivoEObservacaoPassaParaOsConcluidos() throws Exception {
        // the tabs' pages: the route's open clients, then the concluded ones
        List<Fragment> paginas = abrirRotaCapital().getChildFragmentManager().getFragments();
        // Both pages use the same view id, so each list is looked up in its own page's view.
        RecyclerView clientes = paginas.get(0).getView().findViewById(R.id.fragmentRoteiro_clienteList_teste);
        RecyclerView concluidos = paginas.get(1).getView().findViewById(R.id.fragmentRoteiro_clienteList_teste);
        // Waits until the three open clients are laid out and the concluded page has an adapter,
        // then reads that adapter's count.
        ServidorErpDeTeste.aguardar(() -> clientes.getChildCount() == 3 && concluidos.getAdapter() != null);
        assertEquals(0, concluidos.getAdapter().getItemCount());
        // Switching a client's row on opens the conclusion form in the content container.
        marcar(clientes, "Ferragens Santos Ltda");
        esperar();

        View concluir = ((RoteiroConcluirFragment) conteudo()).getView();
        clicar(concluir, R.id.fragmentRotaConcluir_situacao);
        MaterialDialog situacoes = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Visitado", situacoes.getItems().get(1).toString());
        // Position 1 is tapped through its view holder, as a finger would, with no positive
        // button. The transaction list above was confirmed with one.
        situacoes.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick();
        clicar(concluir, R.id.fragmentRotaConcluir_motivo);
        digitarNoDialogo("Pedido fechado");
        clicar(concluir, R.id.fragmentRotaConcluir_observacao);
        digitarNoDialogo("Voltar em janeiro");
        // The button stores the visit and goes back to the route's tabs.
        concluir.findViewById(R.id.fragmentRotaConcluir_fab).performClick();
        esperar();

        // The route is reloaded from the DAO by its key, so the checks read stored values rather
        // than screen state.
        Roteiro capital = DaoFactory.getInstance().getRoteiroDao().load("ROTA-1001-01");
        RoteiroCliente visita = null;
        for (RoteiroCliente roteiroCliente : capital.getRoteiroClienteList()) {
            // 507 is the ERP id of the client whose row was switched. If no client matches, visita
            // stays null and the next line throws NullPointerException.
            if (roteiroCliente.getClienteErpid() == 507) visita = roteiroCliente;
        }
        assertNotNull(visita.getDataCheckout());
        // Situation 1 is the position of "Visitado" tapped in the list above.
        assertEquals(Integer.valueOf(1), visita.getSituacao());
        assertEquals("Pedido fechado", visita.getMotivo());
        assertEquals("Voltar em janeiro", visita.getObservacao());
        // two clients still to visit: the route stays open, and goes up on the next sync
        assertNull(capital.getDataCheckout());
        assertEquals(EnumSituacaoSincronismo.TRANSMITIR, capital.getSituacaoSincronismo());
        // back on the route's tabs (views made again): the client moved to the concluded page
        paginas = ((RoteiroTabsFragment) conteudo()).getChildFragmentManager().getFragments();
        RecyclerView abertosDepois = paginas.get(0).getView().findViewById(R.id.fragmentRoteiro_clienteList_teste);
        RecyclerView concluidosDepois = paginas.get(1).getView().findViewById(R.id.fragmentRoteiro_clienteList_teste);
        // The adapters may be attached after the views exist, so the null checks come before the
        // counts inside the polled condition.
        ServidorErpDeTeste.aguardar(() -> abertosDepois.getAdapter() != null && concluidosDepois.getAdapter() != null
                && abertosDepois.getAdapter().getItemCount() == 2 && concluidosDepois.getAdapter().getItemCount() == 1);
    }

    @Test
    public void historicoDoClienteDaRotaFiltradoFicaNeleEAoRecriarATelaVoltaAoInicio() throws Exception {
        // Only the first page, with the open clients, is needed here.
        RecyclerView clientes = abrirRotaCapital().getChildFragmentManager().getFragments().get(0)
                .getView().findViewById(R.id.fragmentRoteiro_clienteList_teste);
        ServidorErpDeTeste.aguardar(() -> clientes.getChildCount() == 3);
        for (int i = 0; i < clientes.getChildCount(); i++) {
            View linha = clientes.getChildAt(i);
            EditTextMS cliente = linha.findViewById(R.id.fragmentRoteiroAddClienteRow_cliente);
            // Rows are matched by the client name shown in each row's EditTextMS.
            if ("Móveis Paulista Ltda".equals(cliente.getText())) {
                // a tap on the name opens the row's detail, with the client's history
                cliente.getEditText().performClick();
                // Both taps land on the same row inside the loop. The looper only runs after the
                // loop ends.
                linha.findViewById(R.id.fragmentRoteiroCliente_historico_cliente).performClick();
            }
        }
        esperar();

        // the client's two orders, and still only them after a filter with no client chosen
        PedidoHistoricoListFragment historico = (PedidoHistoricoListFragment) conteudo();
        ListView lista = historico.getView().findViewById(R.id.fragment_order_history__listview_main);
        // History opened from a client lists only that client's orders: two of the seven.
        assertEquals(2, lista.getAdapter().getCount());
        // Confirming the filter without choosing a client keeps the list restricted to the route's
        // client.
        abrirFiltro(historico).findViewById(R.id.fragment_filtro_historico_dialog__button_confirmar).performClick();
        esperar();
        assertEquals(2, lista.getAdapter().getCount());

        // made again by the system (a turn of the device): the start screen, with no error and
        // none of the screens opened on the way left to go back to
        ShadowDialog.reset();
        // recreate tears down and rebuilds the activity through the controller. The field is
        // reassigned so later reads use the new instance.
        activity = controller.recreate().get();
        esperar();
        assertNull(ShadowDialog.getLatestDialog());
        // With no back stack entries, none of the screens opened on the way were restored for
        // going back.
        assertEquals(0, activity.getSupportFragmentManager().getBackStackEntryCount());
    }

    /** Picks the drawer's item as a tap does; returns the fragment it shows. */
    private Fragment abrirMenu(String titulo) throws Exception {
        // Each group whose title matches gets performItemClick with its group index as both
        // position and id. If no title matches, nothing is clicked, conteudo returns the screen
        // already shown, and the caller's cast fails.
        ExpandableListView menu = activity.findViewById(R.id.menu_listView);
        for (int i = 0; i < menu.getExpandableListAdapter().getGroupCount(); i++) {
            if (titulo.equals(((DrawerMenuItem) menu.getExpandableListAdapter().getGroup(i)).getTitle())) {
                menu.performItemClick(null, i, i);
            }
        }
        // the drawer opens the item 300 ms later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        esperar();
        // After the drawer's delay and the looper runs, the chosen item's fragment is in the
        // content container.
        return conteudo();
    }

    /** The drawer's Roteiro, then the open route "Capital - zona central"; returns its tabs. */
    private RoteiroTabsFragment abrirRotaCapital() throws Exception {
        RoteiroListFragment roteiros = (RoteiroListFragment) abrirMenu("Roteiro");
        RecyclerView abertos = roteiros.getView().findViewById(R.id.fragmentRotaList_rvRoteiroAberto);
        // Waits until the route's row is laid out, then taps that row's text view.
        ServidorErpDeTeste.aguardar(() -> linha(abertos, "Capital - zona central - 21/12/2026") != null);
        linha(abertos, "Capital - zona central - 21/12/2026").performClick();
        esperar();
        return (RoteiroTabsFragment) conteudo();
    }

    private Fragment conteudo() {
        // Callers cast the result to the screen they expect. A different screen fails with
        // ClassCastException.
        return activity.getSupportFragmentManager().findFragmentById(R.id.censi_activity_content);
    }

    /** Runs the main looper a while: background tasks answer on it. */
    private static void esperar() throws InterruptedException {
        // Twenty rounds of idling with a 10 ms sleep give background threads about 200 ms to post
        // their results. Work that takes longer is not waited for here.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    private View abrirFiltro(PedidoHistoricoListFragment historico) throws Exception {
        // The filter icon shows a DialogFragment under a fixed tag, which is looked up below.
        historico.getView().findViewById(R.id.titulo_layout__imageview_filtro).performClick();
        esperar();
        // The dialog's root view is reached through its confirm button, so every field id can be
        // found from that one view.
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("FILTRO_HISTORICO_DIALOG_TAG")).getDialog()
                .findViewById(R.id.fragment_filtro_historico_dialog__button_confirmar).getRootView();
    }

    /** A tap on an EditTextMS used as a button. */
    private static void clicar(View tela, int id) throws Exception {
        ((EditTextMS) tela.findViewById(id)).getEditText().performClick();
        // Lets the dialog or screen opened by the tap finish appearing before the caller reads it.
        esperar();
    }

    private static void escolherData(int ano, int mes, int dia) throws Exception {
        // The latest dialog must be the date picker opened by the previous tap. The month is
        // zero-based, as the Calendar constants passed in are.
        DatePickerDialog calendario = (DatePickerDialog) ShadowDialog.getLatestDialog();
        calendario.updateDate(ano, mes, dia);
        // The positive button delivers the picked date to the field's listener.
        calendario.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar();
    }

    private static void digitarNoDialogo(String texto) throws Exception {
        // The last dialog shown must be a MaterialDialog with an input field. The text is set
        // there and confirmed.
        MaterialDialog dialogo = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialogo.getInputEditText().setText(texto);
        dialogo.getActionButton(DialogAction.POSITIVE).performClick();
        esperar();
    }

    /** A finger on the switch of the client's row: pressed while it toggles. */
    private static void marcar(RecyclerView clientes, String nome) throws Exception {
        // Every laid-out row whose name matches is toggled. A name on no laid-out row toggles
        // nothing, and the test fails later.
        for (int i = 0; i < clientes.getChildCount(); i++) {
            EditTextMS cliente = clientes.getChildAt(i).findViewById(R.id.fragmentRoteiroAddClienteRow_cliente);
            if (nome.equals(cliente.getText())) {
                cliente.getSwitcher().setPressed(true);
                cliente.getSwitcher().performClick();
                cliente.getSwitcher().setPressed(false);
            }
        }
        esperar();
    }

    /**
     * Only laid-out rows are searched. Returns the first route text view whose text matches, or
     * null, which the polling callers keep retrying.
     */
    private static View linha(RecyclerView lista, String texto) {
        for (int i = 0; i < lista.getChildCount(); i++) {
            TextView rota = lista.getChildAt(i).findViewById(R.id.fragmentRotaListRow_tvRota);
            if (texto.equals(texto(rota))) return rota;
        }
        return null;
    }

    /**
     * Collects order numbers in adapter order, so a list comparison checks both the orders present
     * and their order.
     */
    private static List<Integer> pedidos(ListAdapter adapter) {
        List<Integer> numeros = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            numeros.add(((PedidoHistorico) adapter.getItem(i)).getNumeroPedido());
        }
        return numeros;
    }

    private String reais(float valor) {
        // Uses the activity's resources, so the string has the same pattern and locale as the
        // screen's own formatting.
        return activity.getString(R.string.monetario_float2, valor);
    }

    private static String texto(View view) {
        // Throws ClassCastException if the view is not a TextView.
        return ((TextView) view).getText().toString();
    }
}
