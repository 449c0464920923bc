/*
 * Robolectric tests drive DrawerMenuActivity the way a user would, by tapping drawer rows, dialog
 * rows, date pickers and toolbar actions, and then read the resulting fragment's views. They check
 * the titles list and its filter, the sales-suggestion screen, the contact screen's intents and
 * the toolbar search. abrir builds and shows the activity, and abrirSincronizado first signs joao
 * in through ServidorErpDeTeste and closes the sync dialog. After each simulated tap, correr
 * drains the main looper, because the screens change through posted tasks rather than at once.
 * DaoFactory's shared instance is cleared after every test, so each test opens the database
 * afresh.
 */
package br.com.belrevik.censi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.model.Titulos;
import br.com.belrevik.censi.module.cliente.view.ClienteListFragment;
import br.com.belrevik.censi.module.cliente.view.ClienteManagerService;
import br.com.belrevik.censi.module.meta.view.MetaFragment;
import br.com.belrevik.censi.module.pedido.service.PedidoManagerService;
import br.com.belrevik.censi.module.produto.view.ProdutoInfoFragment;
import br.com.belrevik.censi.module.titles.TitulosListFragment;
import br.com.belrevik.censi.module.usuario.service.ServidorErpDeTeste;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.time.Duration;

import lecho.lib.hellocharts.model.Column;
import lecho.lib.hellocharts.view.ColumnChartView;
import lecho.lib.hellocharts.view.PieChartView;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 11, 14, 15 and 17: the screens the drawer and the toolbar open, on the stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class DrawerMenuActivityTest {

    /**
     * Runs once, before the first test of the class.
     */
    @BeforeClass
    public static void servidor() throws Exception {
        ServidorErpDeTeste.aguardarServidor();
    }

    /**
     * JUnit runs this after each test, failed ones included, so a test that breaks never leaves
     * DaoFactory's instance behind for the next test.
     */
    @After
    public void fecharBanco() {
        DaoFactory.clearFactoryInstance();
    }

    /** The drawer as the launcher opens it for a signed-in joao; his first session syncs in the app's own dialog. */
    private static DrawerMenuActivity abrirSincronizado() throws Exception {
        // Device identification and sign-in come before the activity is built, so the activity
        // starts up with joao's session already in place and opens his first sync dialog.
        ServidorErpDeTeste.identificarAparelho();
        ServidorErpDeTeste.entrarComoRepresentante("joao", "censi123");
        DrawerMenuActivity activity = abrir();
        // After aguardarSincronismo returns, its view's close button is tapped, and correr(0) runs
        // the dismissal before callers touch the screen.
        ServidorErpDeTeste.aguardarSincronismo(activity).getView().findViewById(R.id.dialog_sincronizacao__btn_fechar).performClick();
        correr(0);
        return activity;
    }

    private static DrawerMenuActivity abrir() {
        // setup() takes the activity through its start-up steps, and windowFocusChanged(true)
        // gives the window focus as a device does when the window appears.
        DrawerMenuActivity activity = Robolectric.buildActivity(DrawerMenuActivity.class,
                new Intent(CensiApplication.getAppContext(), DrawerMenuActivity.class)).setup().windowFocusChanged(true).get();
        // a device shows the window; Robolectric leaves it GONE and no drop-down would open
        activity.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        // Runs the tasks posted during start-up, so the drawer's rows exist before a test looks
        // for them.
        correr(0);
        return activity;
    }

    /**
     * Runs the main looper until nothing is due. Under Robolectric's legacy graphics a dialog over
     * the emptied list keeps asking for frames (not so under native graphics), hence the bound.
     */
    private static void correr(long ms) {
        // With ms above zero, the looper's clock moves ahead by that span and runs every task that
        // falls due in it. abrirDoMenu passes 300, so tasks posted with delays of up to 300 ms
        // run.
        if (ms > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        // Then runs due tasks one at a time until the looper is idle, stopping after 1000 tasks at
        // most. Hitting that cap does not fail anything, so only a later assertion would show a
        // screen left unfinished.
        for (int n = 0; n < 1000 && !shadowOf(Looper.getMainLooper()).isIdle(); n++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /** Picks the drawer's item with this text, as a tap on its row does. */
    private static Fragment abrirDoMenu(DrawerMenuActivity activity, String texto) {
        // Only rows that are laid out as children are searched, and i is passed as the flat
        // position, which matches the child index while the list sits at the top. If no row
        // matches, nothing is clicked and the current content fragment is returned. If several
        // rows match, each one is clicked.
        ExpandableListView menu = activity.findViewById(R.id.menu_listView);
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (texto.equals(((TextView) menu.getChildAt(i).findViewById(R.id.row_menu_text)).getText().toString())) {
                menu.performItemClick(menu.getChildAt(i), i, menu.getItemIdAtPosition(i));
            }
        }
        // The 300 ms lets delayed work from the tap run before the new content is read.
        correr(300);
        return conteudo(activity);
    }

    private static Fragment conteudo(DrawerMenuActivity activity) {
        // Gives whatever fragment now fills the content container, or null if none does.
        return activity.getSupportFragmentManager().findFragmentById(R.id.censi_activity_content);
    }

    /** Taps the row with this text in the material dialog on top. */
    private static MaterialDialog escolher(String texto) {
        // Assumes the dialog on top is a MaterialDialog with a list. Only rows currently bound in
        // the RecyclerView are searched. The dialog is returned so that the caller can press its
        // buttons, as filtrar does with POSITIVE.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        RecyclerView lista = dialog.getRecyclerView();
        for (int i = 0; i < lista.getChildCount(); i++) {
            TextView linha = lista.getChildAt(i).findViewById(com.afollestad.materialdialogs.R.id.md_title);
            if (texto.equals(linha.getText().toString())) {
                lista.getChildAt(i).performClick();
            }
        }
        correr(0);
        return dialog;
    }

    private static void data(View campo, int ano, int mes, int dia) {
        // Tapping the field opens a DatePickerDialog, and correr(0) lets it show before
        // getLatestDialog reads it.
        campo.findViewById(R.id.editText).performClick();
        correr(0);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Months are zero-based in DatePickerDialog, so the calls (2026, 11, 1) and (2026, 11, 31)
        // mean 1 and 31 December 2026.
        picker.updateDate(ano, mes, dia);
        // Pressing the positive button is the user's confirmation of the date set just above.
        picker.getButton(Dialog.BUTTON_POSITIVE).performClick();
        correr(0);
    }

    /** Opens the list's filter and, given a status, picks it; returns the filter's window. */
    private static View filtrar(DrawerMenuActivity activity, TitulosListFragment titulos, String situacao) {
        titulos.getView().findViewById(R.id.titulo_layout__imageview_filtro).performClick();
        correr(0);
        // The filter is a DialogFragment under the tag DIALOG_FILTRO_TITULOS. Its window's decor
        // view is returned so that callers can reach the fields and buttons inside it.
        View filtro = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("DIALOG_FILTRO_TITULOS")).getDialog().getWindow().getDecorView();
        // With null, the status field is left as the filter already had it, which lets the last
        // case reopen the filter only to clear it.
        if (situacao != null) {
            filtro.findViewById(R.id.fragment_filtro_titulo_dialog__edittext_status).findViewById(R.id.editText).performClick();
            correr(0);
            escolher(situacao).getActionButton(DialogAction.POSITIVE).performClick();
            correr(0);
        }
        return filtro;
    }

    private static String texto(View tela, int id) {
        return ((TextView) tela.findViewById(id)).getText().toString();
    }

    private static String numeros(ListView lista) {
        StringBuilder texto = new StringBuilder();
        // Walks every adapter item, not only the visible rows, and joins their title numbers with
        // spaces. An empty adapter gives "", and two items give, for example, "40004-808
        // 40001-802".
        for (int i = 0; i < lista.getAdapter().getCount(); i++) {
            texto.append(((Titulos) lista.getAdapter().getItem(i)).getNumTitulo()).append(' ');
        }
        return texto.toString().trim();
    }

    @Test
    public void titulosListamOsSincronizadosEFiltramPorSituacaoEVencimentoELimparVoltaATodos() throws Exception {
        DrawerMenuActivity activity = abrirSincronizado();
        TitulosListFragment titulos = (TitulosListFragment) abrirDoMenu(activity, "Títulos");
        ListView lista = titulos.getView().findViewById(R.id.fragment_titles__listview_main);
        // joao's eight, newest issue first
        assertEquals(8, lista.getAdapter().getCount());
        assertEquals("40005-806", ((Titulos) lista.getAdapter().getItem(0)).getNumTitulo());
        // getChildAt(0) is the first laid-out row, which shows adapter item 0 while the list sits
        // at the top.
        View linha = lista.getChildAt(0);
        assertEquals("Rio Armários Planejados Ltda", texto(linha, R.id.fragment_titles_list_item__textview_costumer_name));
        assertEquals("R$ 1202.50", texto(linha, R.id.fragment_titles_list_item__textview_total_value));
        assertEquals("01/01/2027", texto(linha, R.id.fragment_titles_list_item__textview_vct));
        assertEquals("Aberto", texto(linha, R.id.fragment_titles_list_item__textview_status));

        // "Liquidado" with dates from 1 to 31 December 2026 should leave exactly one title,
        // 40003-804.
        View filtro = filtrar(activity, titulos, "Liquidado");
        data(filtro.findViewById(R.id.fragment_filtro_titulo_dialog__edittext_data_inicial), 2026, 11, 1);
        data(filtro.findViewById(R.id.fragment_filtro_titulo_dialog__edittext_data_final), 2026, 11, 31);
        assertEquals("Liquidado", texto(filtro.findViewById(R.id.fragment_filtro_titulo_dialog__edittext_status), R.id.editText));
        // Confirming applies the status and both dates together, and correr(0) lets the list
        // reload before it is read.
        filtro.findViewById(R.id.fragment_filtro_titulo_dialog__button_confirmar).performClick();
        correr(0);
        assertEquals("40003-804", numeros(lista));

        // "Vencido" due in December: nothing
        filtrar(activity, titulos, "Vencido").findViewById(R.id.fragment_filtro_titulo_dialog__button_confirmar).performClick();
        correr(0);
        // The dates chosen before are still in the filter, so only the status changes here.
        assertEquals(0, lista.getAdapter().getCount());

        filtro = filtrar(activity, titulos, null);
        // Limpar clears the filter's fields. Confirming afterwards brings back all eight titles.
        filtro.findViewById(R.id.fragment_filtro_titulo_dialog__button_limpar).performClick();
        filtro.findViewById(R.id.fragment_filtro_titulo_dialog__button_confirmar).performClick();
        correr(0);
        assertEquals(8, lista.getAdapter().getCount());
    }

    @Test
    public void sugestaoDeVendaMostraMetaValoresComissoesEGraficosDoPeriodoEscolhidoEOsTitulosDaComissao() throws Exception {
        DrawerMenuActivity activity = abrirSincronizado();
        MetaFragment meta = (MetaFragment) abrirDoMenu(activity, "Sugestão de Venda");
        View tela = meta.getView();
        // Waits until the goal field has any text, so the screen's first load is done before the
        // period changes.
        ServidorErpDeTeste.aguardar(() -> !texto(tela, R.id.fragmentMeta_meta).isEmpty());

        tela.findViewById(R.id.fragmentMeta_periodo).findViewById(R.id.editText).performClick();
        correr(0);
        escolher("Dezembro 2026");
        // The December values come later, so the test waits for December's goal before reading the
        // other fields.
        ServidorErpDeTeste.aguardar(() -> texto(tela, R.id.fragmentMeta_meta).equals("R$ 60000.00"));
        assertEquals("Dezembro 2026", texto(tela.findViewById(R.id.fragmentMeta_periodo), R.id.editText));
        assertEquals("R$ 1352.50", texto(tela, R.id.fragmentMeta_realizados));
        assertEquals("R$ 0.00", texto(tela, R.id.fragmentMeta_faturados));
        assertEquals("R$ 120.95", texto(tela, R.id.fragmentMeta_valor_comissao_paga));
        assertEquals("R$ 84.35", texto(tela, R.id.fragmentMeta_valor_comissao_restante));
        // The predicted commission, 205.30, equals the paid 120.95 plus the remaining 84.35.
        assertEquals("R$ 205.30", texto(tela, R.id.fragmentMeta_valor_comissao_prevista));
        // columns: goal, realised, invoiced, still to realise; pie: history orders, unsent orders
        StringBuilder colunas = new StringBuilder();
        for (Column coluna : ((ColumnChartView) tela.findViewById(R.id.fragmentMeta_columnChart)).getColumnChartData().getColumns()) {
            colunas.append(coluna.getValues().get(0).getValue()).append(' ');
        }
        // The last column is the goal minus the realised value, 60000.0 − 1352.5 = 58647.5. The
        // trailing space comes from the loop.
        assertEquals("60000.0 1352.5 0.0 58647.5 ", colunas.toString());
        // Only the first pie slice is checked, and it must be exactly 2.
        assertEquals(2f, ((PieChartView) tela.findViewById(R.id.fragmentMeta_pieChart)).getPieChartData().getValues().get(0).getValue(), 0f);

        tela.findViewById(R.id.fragmentMeta_mostra_mais).performClick();
        // isShown is true only if the commission block and every ancestor of it are visible, so
        // this proves that "mostra mais" opened it.
        assertTrue(tela.findViewById(R.id.fragmentMeta_rl_comissoes).isShown());
        tela.findViewById(R.id.fragmentMeta_ver_titulos_comissao_restante).performClick();
        correr(0);
        // The tap swaps the content fragment, so conteudo is read again to reach the new list of
        // remaining-commission titles.
        ListView restantes = conteudo(activity).getView().findViewById(R.id.fragment_titles__listview_main);
        assertEquals("40004-808 40001-802", numeros(restantes));
    }

    @Test
    public void contatoAbreOEmailEODiscadorComOEnderecoEONumeroDaLinhaTocada() {
        // No sign-in is needed here, because the contact screen is checked only for the intents
        // its rows send.
        DrawerMenuActivity activity = abrir();
        View tela = abrirDoMenu(activity, "Contato").getView();

        tela.findViewById(R.id.fragmentContato_email_marketing1).performClick();
        // getNextStartedActivity takes intents off the queue in order, so the two calls read the
        // email intent and then the dial intent.
        Intent escolha = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, escolha.getAction());
        // The chooser carries the real SENDTO intent inside it, in EXTRA_INTENT.
        Intent email = escolha.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, email.getAction());
        // For a mailto URI, the scheme-specific part is the address alone.
        assertEquals("marketing@empresa.example", email.getData().getSchemeSpecificPart());

        tela.findViewById(R.id.fragmentContato_tel_Financeiro2).performClick();
        Intent discar = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, discar.getAction());
        // The space in the number appears as %20 in the tel URI's string form.
        assertEquals("tel:00%20900000007", discar.getData().toString());
    }

    @Test
    public void pesquisaDaBarraAchaOProdutoAoDigitarAbreODetalheOuOAdicionaAoPedidoAtivoEBuscarClienteAbreAListaDeClientes() throws Exception {
        DrawerMenuActivity activity = abrirSincronizado();
        Menu menu = ((Toolbar) activity.findViewById(R.id.kapazi_activity_actionbar)).getMenu();
        menu.performIdentifierAction(R.id.menu_global_pesquisar, 0);
        correr(0);
        // search_src_text is the text field inside appcompat's SearchView, which the search action
        // opens.
        AutoCompleteTextView campo = activity.findViewById(androidx.appcompat.R.id.search_src_text);
        campo.requestFocus();
        campo.setText("dobr");
        // The suggestions appear only after the query runs, so the test waits for the popup before
        // counting them.
        ServidorErpDeTeste.aguardar(campo::isPopupShowing);
        assertEquals(1, campo.getAdapter().getCount());
        // The row is built directly from the adapter with a throwaway ListView as its parent, so
        // its views can be read without tapping the popup.
        View linha = campo.getAdapter().getView(0, null, new ListView(activity));
        assertEquals("P100", texto(linha, R.id.fragment_order_items_to_add_item__textview_description));
        // With no order active yet, the quick-action icon stays hidden.
        assertEquals(View.GONE, linha.findViewById(R.id.row_list_product_item__imageview_menu).getVisibility());
        linha.findViewById(R.id.fragment_order_items_to_add_item__imageview_more).performClick();
        correr(0);
        assertTrue(conteudo(activity) instanceof ProdutoInfoFragment);
        assertEquals("Ref.: P100", texto(activity.getWindow().getDecorView(), R.id.fragment_product_details__textView_codigo));

        // with an active order, a result's quick action opens the item dialog for it
        new PedidoManagerService().novoPedido(new ClienteManagerService().consultarCliente(503L).getFilial());
        campo.setText("dobra");
        ServidorErpDeTeste.aguardar(campo::isPopupShowing);
        linha = campo.getAdapter().getView(0, null, new ListView(activity));
        linha.findViewById(R.id.row_list_product_item__imageview_menu).performClick();
        correr(0);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("ADD_ITEMS_DIALOG_TAG") != null);

        // The client search action replaces the content with the client list.
        menu.performIdentifierAction(R.id.menu_global_buscar_cliente, 0);
        correr(0);
        assertTrue(conteudo(activity) instanceof ClienteListFragment);
    }
}
