/*
 * Drives the client screens end to end under Robolectric. Each test first calls entrar, which
 * signs in through ServidorErpDeTeste, launches DrawerMenuActivity and waits for its first sync
 * dialog to finish; the test then taps menus, lists and dialogs the way a user would. Lists and
 * syncs finish in the background, so the helpers keep running the main looper and polling until a
 * fragment, dialog or list content appears. The tests check both what the views show and what the
 * local database holds afterwards through DaoFactory. The last test also reads the file the server
 * writes the records it received into.
 */
package br.com.belrevik.censi.module.cliente.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.activity.DrawerMenuActivity;
import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.model.Cliente;
import br.com.belrevik.censi.model.ClienteFilial;
import br.com.belrevik.censi.model.Contato;
import br.com.belrevik.censi.model.dao.ClienteDao;
import br.com.belrevik.censi.model.dao.ClienteFilialDao;
import br.com.belrevik.censi.model.dao.ContatoDao;
import br.com.belrevik.censi.model.enums.EnumSituacaoSincronismo;
import br.com.belrevik.censi.module.cliente.service.CadastroClienteManager;
import br.com.belrevik.censi.module.sincronismo.view.SynchronizationFragment;
import br.com.belrevik.censi.module.usuario.service.ServidorErpDeTeste;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import belrevik.mrplibrary.android.components.EditTextMS;
import belrevik.mrplibrary.android.components.LabelMS;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The client screens as the representative reaches them from the drawer screen, against the stand-in's data. */
@RunWith(RobolectricTestRunner.class)
public class ClienteTelasTest {

    /**
     * Tests compare these seven names against the whole adapter contents with equals, so their
     * order and exact spelling must match the list as it shows them.
     */
    private static final List<String> CLIENTES_DO_JOAO = Arrays.asList("Carlos Pereira", "Casa & Cia Ferragens Ltda",
            "Ferragens Santos Ltda", "Joinville Móveis Sob Medida Ltda", "Marcenaria Campinas ME", "Móveis Paulista Ltda",
            "Rio Armários Planejados Ltda");

    /**
     * Only entrar sets this field. Every test calls entrar first; before that, any helper that
     * reads the activity would hit a null reference.
     */
    private DrawerMenuActivity activity;

    /**
     * Runs once per class, before any test, so no sign-in is attempted before the server is
     * reachable.
     */
    @BeforeClass
    public static void servidor() throws Exception {
        ServidorErpDeTeste.aguardarServidor();
    }

    /**
     * Clearing the factory after each test makes the next test's DaoFactory.getInstance build a
     * new instance instead of reusing this test's one.
     */
    @After
    public void fecharBanco() {
        DaoFactory.clearFactoryInstance();
    }

    /** Signs in as joao and opens the drawer screen as the launcher does: its first sync runs in SynchronizationDialog. */
    private void entrar() throws Exception {
        // The device is identified before the representative signs in, in the same order the goals
        // tests use.
        ServidorErpDeTeste.identificarAparelho();
        ServidorErpDeTeste.entrarComoRepresentante("joao", "censi123");
        // setup() drives the activity through create, start and resume, so its fragments and the
        // first sync dialog get attached.
        activity = Robolectric.buildActivity(DrawerMenuActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DrawerMenuActivity.class)).setup().get();
        // The first sync runs in the dialog fragment tagged "TAG_SHOW_DIALOG"; dialogo waits until
        // its view exists.
        View sincronismo = dialogo("TAG_SHOW_DIALOG").getView();
        TextView situacao = sincronismo.findViewById(R.id.dialog_sincronizacao__textview_status);
        // The close button is tapped only once the status reads the finished message, so every
        // test starts on a synced database.
        ServidorErpDeTeste.aguardar(() -> "Sincronismo finalizado".equals(situacao.getText().toString()), () -> situacao.getText().toString());
        sincronismo.findViewById(R.id.dialog_sincronizacao__btn_fechar).performClick();
        // Runs the work the close click posted, so the dialog is gone before the test's first tap.
        parar();
    }

    /**
     * The main looper stays paused under Robolectric, so click handlers' posted work, dialog shows
     * and fragment transactions run only here. Nearly every tap is followed by this call so the
     * next assertion sees their results.
     */
    private static void parar() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The fragment must have a view and must not be removing itself. When the filter is reopened,
     * the old dialog with the same tag can still be in the manager, and without this check it
     * could be returned.
     */
    private <T extends DialogFragment> T dialogo(String tag) throws Exception {
        ServidorErpDeTeste.aguardar(() -> {
            Fragment dialogo = activity.getSupportFragmentManager().findFragmentByTag(tag);
            return dialogo != null && dialogo.getView() != null && !dialogo.isRemoving();
        });
        // The cast is unchecked, so a fragment of another type under this tag fails with a
        // ClassCastException at the caller's assignment.
        @SuppressWarnings("unchecked")
        T dialogo = (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
        return dialogo;
    }

    /**
     * Returns the first fragment of the class that already has a view, or null, so fragments that
     * are created but not yet laid out are skipped.
     */
    private static <T extends Fragment> T fragmento(List<Fragment> fragmentos, Class<T> classe) {
        for (Fragment fragmento : fragmentos) {
            if (classe.isInstance(fragmento) && fragmento.getView() != null) return classe.cast(fragmento);
        }
        return null;
    }

    /**
     * Polls until such a fragment exists, then looks it up again to return it.
     */
    private <T extends Fragment> T naTela(Class<T> classe) throws Exception {
        ServidorErpDeTeste.aguardar(() -> fragmento(activity.getSupportFragmentManager().getFragments(), classe) != null);
        return fragmento(activity.getSupportFragmentManager().getFragments(), classe);
    }

    /** The client list, through the toolbar's "Buscar cliente", once it shows these clients. */
    private ListView abrirLista(List<String> clientes) throws Exception {
        // The shadow's clickMenuItem taps the toolbar item without needing a real menu view.
        shadowOf(activity).clickMenuItem(R.id.menu_global_buscar_cliente);
        ListView linhas = naTela(ClienteListFragment.class).getView().findViewById(R.id.fragment_costumer__listview);
        aguardarNomes(linhas, clientes);
        return linhas;
    }

    /**
     * Reads the names from the adapter rather than the rendered rows. A null adapter gives an
     * empty list, and every item is cast to Cliente.
     */
    private static List<String> nomes(ListView linhas) {
        List<String> nomes = new ArrayList<>();
        for (int i = 0; linhas.getAdapter() != null && i < linhas.getAdapter().getCount(); i++) {
            nomes.add(((Cliente) linhas.getAdapter().getItem(i)).getNomeCliente());
        }
        return nomes;
    }

    /** The list reloads in the background: waits until it shows these clients. */
    private static void aguardarNomes(ListView linhas, List<String> esperados) throws InterruptedException {
        // Gives the background reload up to 10 seconds. Each pass runs the looper and sleeps 10 ms
        // so the reload's results can be posted. If the deadline passes, the assertEquals below
        // fails and shows the expected and actual names.
        long limite = System.currentTimeMillis() + 10000;
        while (!esperados.equals(nomes(linhas)) && System.currentTimeMillis() < limite) {
            parar();
            Thread.sleep(10);
        }
        assertEquals(esperados, nomes(linhas));
    }

    /** Taps an EditTextMS field (its inner EditText takes the click). */
    private static void tocar(View tela, int campo) {
        ((EditTextMS) tela.findViewById(campo)).getEditText().performClick();
        // Runs the looper so the dialog the tap opens is showing before the caller fetches it with
        // ultimoDialogo.
        parar();
    }

    private static String texto(View tela, int campo) {
        // Returns the text the EditTextMS field currently holds, as it shows it.
        return ((EditTextMS) tela.findViewById(campo)).getText();
    }

    private static MaterialDialog ultimoDialogo() {
        // Casts the most recently shown dialog. If a DatePickerDialog or another kind of dialog
        // was shown last, this throws a ClassCastException.
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Taps the field, types the value into the input dialog it opens and confirms. */
    private static void informar(View tela, int campo, String valor) {
        // The field opens an input dialog. Its text is set directly, and the positive button
        // confirms it.
        tocar(tela, campo);
        ultimoDialogo().getInputEditText().setText(valor);
        ultimoDialogo().getActionButton(DialogAction.POSITIVE).performClick();
        parar();
    }

    /** Taps the row showing this text in the shown list dialog. */
    private static void escolher(String item) {
        // The row is found by its exact text among the dialog's items. Text that is absent gives
        // -1, and the lookup below then fails.
        RecyclerView lista = ultimoDialogo().getRecyclerView();
        int posicao = ultimoDialogo().getItems().indexOf(item);
        // The scroll and the idle that follows let the RecyclerView lay out and bind the target
        // row. findViewHolderForAdapterPosition returns null for a row that is not bound.
        lista.scrollToPosition(posicao);
        parar();
        lista.findViewHolderForAdapterPosition(posicao).itemView.performClick();
        parar();
    }

    /** The message the shown dialog gives, after closing it with its button. */
    private static String mensagem() {
        // The text is read before the button is tapped, because tapping closes the dialog.
        MaterialDialog aviso = ultimoDialogo();
        String mensagem = aviso.getContentView().getText().toString();
        aviso.getActionButton(DialogAction.POSITIVE).performClick();
        parar();
        return mensagem;
    }

    /**
     * The month is zero-based, as in Calendar: the test passes 11 and the field then shows month
     * 12.
     */
    private static void escolherData(int ano, int mes, int dia) {
        DatePickerDialog calendario = (DatePickerDialog) ShadowDialog.getLatestDialog();
        calendario.updateDate(ano, mes, dia);
        calendario.getButton(Dialog.BUTTON_POSITIVE).performClick();
        parar();
    }

    /**
     * Runs three stages on the same list: text search, the filter dialog with a state and purchase
     * dates, and clearing that filter.
     */
    @Test
    public void listaPesquisaEFiltraPorEstadoEDatasDeCompraELimparMostraTodos() throws Exception {
        entrar();
        ListView linhas = abrirLista(CLIENTES_DO_JOAO);
        // Builds row 0's view straight from the adapter, so its text views can be read without
        // scrolling the ListView.
        View linha = linhas.getAdapter().getView(0, null, linhas);
        assertEquals("505", ((TextView) linha.findViewById(R.id.fragment_costumer_item__textview_costumer_code)).getText().toString());
        assertEquals("11144477735", ((TextView) linha.findViewById(R.id.fragment_costumer_item__textview_costumer_cnpj)).getText().toString());
        assertEquals("Rua da Bahia, Lourdes - BELO HORIZONTE - MG",
                ((TextView) linha.findViewById(R.id.fragment_costumer_item__textview_costumer_address)).getText().toString());

        View tela = naTela(ClienteListFragment.class).getView();
        SearchView pesquisa = tela.findViewById(R.id.search_bar);
        // With submit false, the list narrows while the query is typed, before any submit, and
        // clearing the query restores all seven names.
        pesquisa.setQuery("Ferragens", false);
        aguardarNomes(linhas, Arrays.asList("Casa & Cia Ferragens Ltda", "Ferragens Santos Ltda"));
        pesquisa.setQuery("", false);
        aguardarNomes(linhas, CLIENTES_DO_JOAO);

        // The filter icon in the list's title bar opens the filter dialog under its tag.
        tela.findViewById(R.id.titulo_layout__imageview_filtro).performClick();
        View filtro = dialogo(ClienteListFiltroDialog.FILTRO_CLIENTE_DIALOG_TAG).getView();
        // the city list needs a state first
        tocar(filtro, R.id.fragment_filtro_cliente_dialog__edittext_city);
        EditTextMS estado = filtro.findViewById(R.id.fragment_filtro_cliente_dialog__edittext_state);
        // Tapping the city field with no state set puts this error on the state field instead of
        // opening a city list.
        assertEquals("Selecione o estado antes", String.valueOf(estado.getEditText().getError()));
        tocar(filtro, R.id.fragment_filtro_cliente_dialog__edittext_state);
        escolher("SP - SAO PAULO");
        filtro.findViewById(R.id.fragment_filtro_cliente_dialog__button_confirmar).performClick();
        // After the state is confirmed, only the three clients in that state remain.
        aguardarNomes(linhas, Arrays.asList("Ferragens Santos Ltda", "Marcenaria Campinas ME", "Móveis Paulista Ltda"));

        // of those, who bought from 01/11/2026 on but not since 01/12/2026 (502: 25/10, 501: 18/11, 507: 14/12)
        tela.findViewById(R.id.titulo_layout__imageview_filtro).performClick();
        filtro = dialogo(ClienteListFiltroDialog.FILTRO_CLIENTE_DIALOG_TAG).getView();
        // Reopening the dialog keeps the state chosen before, so the date filters below apply on
        // top of it.
        assertEquals("SP", texto(filtro, R.id.fragment_filtro_cliente_dialog__edittext_state));
        tocar(filtro, R.id.fragment_filtro_cliente_dialog__edittext_compras_a_partir);
        escolherData(2026, 10, 1);
        tocar(filtro, R.id.fragment_filtro_cliente_dialog__edittext_sem_comprar);
        escolherData(2026, 11, 1);
        // The "sem comprar" field shows the picked date as dd/MM/yyyy.
        assertEquals("01/12/2026", texto(filtro, R.id.fragment_filtro_cliente_dialog__edittext_sem_comprar));
        filtro.findViewById(R.id.fragment_filtro_cliente_dialog__button_confirmar).performClick();
        // Of the three clients in the state, only one has purchases inside the chosen range and
        // none after the second date, as the comment above traces.
        aguardarNomes(linhas, Arrays.asList("Móveis Paulista Ltda"));

        tela.findViewById(R.id.titulo_layout__imageview_filtro).performClick();
        filtro = dialogo(ClienteListFiltroDialog.FILTRO_CLIENTE_DIALOG_TAG).getView();
        // Limpar empties the fields and the confirm applies the empty filter, which brings back
        // all seven clients.
        filtro.findViewById(R.id.fragment_filtro_cliente_dialog__button_limpar).performClick();
        filtro.findViewById(R.id.fragment_filtro_cliente_dialog__button_confirmar).performClick();
        aguardarNomes(linhas, CLIENTES_DO_JOAO);
    }

    /**
     * The row index comes from nomes. A fresh row view is built for it, and clicking its main
     * layout opens the tab fragment. A name that is not in the list gives index -1.
     */
    private ClienteTabFragment abrirCliente(ListView linhas, String nome) throws Exception {
        View linha = linhas.getAdapter().getView(nomes(linhas).indexOf(nome), null, linhas);
        linha.findViewById(R.id.fragment_costumer_item__relativelayout_main).performClick();
        return naTela(ClienteTabFragment.class);
    }

    /**
     * The detail tab uses read-only LabelMS views, so this reads a LabelMS rather than an
     * EditTextMS.
     */
    private static String rotulo(View tela, int campo) {
        return ((LabelMS) tela.findViewById(campo)).getText();
    }

    /**
     * Checks the synced client's three tab titles, every field of the data tab and both rows of
     * the contacts tab.
     */
    @Test
    public void detalheMostraDadosContatosEPedidosDoClienteSincronizado() throws Exception {
        entrar();
        ClienteTabFragment abas = abrirCliente(abrirLista(CLIENTES_DO_JOAO), "Móveis Paulista Ltda");
        ViewPager paginas = abas.getView().findViewById(R.id.home_viewpager);
        List<String> titulos = new ArrayList<>();
        for (int i = 0; i < paginas.getAdapter().getCount(); i++) titulos.add(paginas.getAdapter().getPageTitle(i).toString());
        assertEquals(Arrays.asList("Dados", "Contatos adicionais", "Pedidos"), titulos);

        // The tabs are child fragments of ClienteTabFragment, so they are looked up in its child
        // fragment manager.
        View dados = fragmento(abas.getChildFragmentManager().getFragments(), ClienteFragment.class).getView();
        assertEquals("Móveis Paulista", rotulo(dados, R.id.fragment_cliente_detail__edittext_nome));
        assertEquals("60401954000138", rotulo(dados, R.id.fragment_cliente_detail__edittext_cnpj));
        assertEquals("000501007", rotulo(dados, R.id.fragment_cliente_detail__edittext_inscricao_estadual));
        assertEquals("Rua Augusta", rotulo(dados, R.id.fragment_cliente_detail__edittext_endereco));
        assertEquals("1500", rotulo(dados, R.id.fragment_cliente_detail__edittext_numero));
        assertEquals("Consolação", rotulo(dados, R.id.fragment_cliente_detail__edittext_bairro));
        assertEquals("01304001", rotulo(dados, R.id.fragment_cliente_detail__edittext_cep));
        assertEquals("SAO PAULO", rotulo(dados, R.id.fragment_cliente_detail__edittext_cidade));
        assertEquals("SP", rotulo(dados, R.id.fragment_cliente_detail__edittext_estado));
        assertEquals("(11) 3501-0501", rotulo(dados, R.id.fragment_cliente_detail__edittext_telefone));
        assertEquals("nfe501@cliente.example", rotulo(dados, R.id.fragment_cliente_detail__edittext_emailnfe));
        assertEquals("Interno (Nacional)", rotulo(dados, R.id.fragment_cliente_detail__edittext_tipomercado));
        assertEquals("Sim", rotulo(dados, R.id.fragment_cliente_detail__edittext_contribuinte));

        ListView contatos = fragmento(abas.getChildFragmentManager().getFragments(), ClienteContatoAdicionalFragment.class)
                .getView().findViewById(R.id.fragment_cliente_contato_adicional__listview_main);
        // The contacts load in the background, so the test waits until the adapter exists and
        // holds both contacts before reading them.
        ServidorErpDeTeste.aguardar(() -> contatos.getAdapter() != null && contatos.getAdapter().getCount() == 2);
        assertEquals("Ana Compras 501", ((Contato) contatos.getAdapter().getItem(0)).getNomeContato());
        assertEquals("Paulo Financeiro 501", ((Contato) contatos.getAdapter().getItem(1)).getNomeContato());
    }

    /**
     * Fills every field of a new client except the commercial reference, tries to save, then adds
     * the reference and saves again.
     */
    @Test
    public void novoClienteDoMenuNaoSalvaComCampoObrigatorioVazioEGuardaOCompletoParaEnvio() throws Exception {
        entrar();
        shadowOf(activity).clickMenuItem(R.id.menu_global_novo_cliente);
        ClienteCadastroDialog cadastro = dialogo(ClienteCadastroDialog.CLIENTE_CADASTRO_DIALOG_TAG);
        View tela = cadastro.getView();
        informar(tela, R.id.fragment_cliente_detail__edittext_cnpj, "11222333000181");
        informar(tela, R.id.fragment_cliente_detail__edittext_razao_social, "Moveis Horizonte Ltda");
        informar(tela, R.id.fragment_cliente_detail__edittext_nome, "Horizonte Moveis");
        informar(tela, R.id.fragment_cliente_detail__edittext_cep, "13015000");
        informar(tela, R.id.fragment_cliente_detail__edittext_endereco, "Rua das Palmeiras");
        informar(tela, R.id.fragment_cliente_detail__edittext_endereco_numero, "250");
        informar(tela, R.id.fragment_cliente_detail__edittext_bairro, "Centro");
        // A state must be chosen before the city field can list its cities.
        tocar(tela, R.id.fragment_cliente_detail__edittext_estado);
        escolher("SP - SAO PAULO");
        tocar(tela, R.id.fragment_cliente_detail__edittext_cidade);
        escolher("CAMPINAS");
        informar(tela, R.id.fragment_cliente_detail__edittext_telefone, "19934560000");
        informar(tela, R.id.fragment_cliente_detail__edittext_email, "compras@horizonte.example");
        informar(tela, R.id.fragment_cliente_detail__edittext_emailnfe, "nfe@horizonte.example");
        informar(tela, R.id.fragment_cliente_detail__edittext_contato, "Rita Souza");
        // The service is built here so the test can read the clients waiting to be transmitted,
        // both before and after each save attempt.
        ClienteManagerService clientes = new ClienteManagerService();

        // Saving with the commercial reference empty shows this message, leaves the dialog open
        // and queues nothing.
        tela.findViewById(R.id.fragment_cliente_cadastro__fab_adicionar).performClick();
        parar();
        assertEquals("O campo Referência Comercial é obrigatório", mensagem());
        assertTrue(cadastro.getDialog().isShowing());
        assertTrue(clientes.consultarClientesTransmitir().isEmpty());

        // With the reference filled, the save closes the dialog and exactly one client is queued
        // for sending.
        informar(tela, R.id.fragment_cliente_detail__edittext_ref_comercial1, "Moveis Paulista");
        tela.findViewById(R.id.fragment_cliente_cadastro__fab_adicionar).performClick();
        parar();
        assertFalse(cadastro.isAdded());
        List<Cliente> transmitir = clientes.consultarClientesTransmitir();
        assertEquals(1, transmitir.size());
        Cliente cliente = transmitir.get(0);
        // The name stored is the company name the test typed, in upper case.
        assertEquals("MOVEIS HORIZONTE LTDA", cliente.getNomeCliente());
        assertEquals("11222333000181", cliente.getCnpjCpf());
        assertEquals("13015000", cliente.getCepCliente());
        assertEquals("CAMPINAS", cliente.getCidadeCliente());
        assertEquals("SP", cliente.getUnidadeFederativaCliente());
        // São Paulo numbers take the 11-digit mask
        assertEquals("(19)93456-0000", cliente.getFoneCliente());
        // unique() expects exactly one branch row for the client's reference code. Its
        // representative code must be 1001, the same codRep the sync test finds in what the server
        // received.
        ClienteFilial filial = DaoFactory.getInstance().getFilialDao().queryBuilder()
                .where(ClienteFilialDao.Properties.ClienteReferenceCode.eq(cliente.getReferenceCode())).unique();
        assertEquals(1001, filial.getCodigoRepresentante());
    }

    /**
     * Three rejected values are tried here: a number with wrong check digits, the number of an
     * already synced client, and an invalid CPF. Each is refused with a message, and then a valid
     * CPF is accepted.
     */
    @Test
    public void cnpjOuCpfInvalidoOuRepetidoERecusadoComAMensagemENaoEGuardado() throws Exception {
        entrar();
        shadowOf(activity).clickMenuItem(R.id.menu_global_novo_cliente);
        View tela = dialogo(ClienteCadastroDialog.CLIENTE_CADASTRO_DIALOG_TAG).getView();

        // This number fails the CNPJ/CPF check, so the message dialog shows before anything is
        // stored.
        informar(tela, R.id.fragment_cliente_detail__edittext_cnpj, "11222333000100");
        assertEquals("CNPJ/CPF inválido.", mensagem());
        // Móveis Paulista's, synced
        informar(tela, R.id.fragment_cliente_detail__edittext_cnpj, "60401954000138");
        assertEquals("Já existe um cliente com este CNPJ/CPF.", mensagem());
        // After a rejection the field is left empty.
        assertEquals("", texto(tela, R.id.fragment_cliente_detail__edittext_cnpj));

        // a natural person is asked for a CPF, under its mask
        tocar(tela, R.id.fragment_cliente_detail__edittext_tipo);
        // Switching the type to "Física" makes the same field ask for a CPF.
        escolher("Física");
        tocar(tela, R.id.fragment_cliente_detail__edittext_cnpj);
        assertEquals("Informe o CPF", ultimoDialogo().getTitleView().getText().toString());
        ultimoDialogo().getInputEditText().setText("11144477700");
        // The mask formats the digits while they are typed, before confirming.
        assertEquals("111.444.777-00", ultimoDialogo().getInputEditText().getText().toString());
        ultimoDialogo().getActionButton(DialogAction.POSITIVE).performClick();
        parar();
        assertEquals("CNPJ/CPF inválido.", mensagem());
        assertEquals("", texto(tela, R.id.fragment_cliente_detail__edittext_cnpj));
        // Clients with a null Erpid are the ones created on the device. There is exactly one, and
        // it has no CNPJ/CPF, so none of the rejected numbers was saved.
        List<Cliente> guardados = DaoFactory.getInstance().getClienteDao().queryBuilder()
                .where(ClienteDao.Properties.Erpid.isNull()).list();
        assertEquals(1, guardados.size());
        assertNull(guardados.get(0).getCnpjCpf());

        // A valid CPF is accepted and the field keeps only its digits, without the mask.
        informar(tela, R.id.fragment_cliente_detail__edittext_cnpj, "52998224725");
        assertEquals("52998224725", texto(tela, R.id.fragment_cliente_detail__edittext_cnpj));
    }

    /** A complete new client, stored as ClienteCadastroDialog stores it. */
    private static Cliente novoCliente(String cnpj) throws Exception {
        // getNovoCliente gives the blank client, and insertOrUpdate stores it and returns the
        // stored object. The values are already in upper case and the phone already masked, as the
        // new-client test shows the dialog storing them.
        CadastroClienteManager cadastro = new CadastroClienteManager();
        Cliente cliente = cadastro.getNovoCliente();
        cliente.setNomeCliente("MOVEIS HORIZONTE LTDA");
        cliente.setNomeFantasia("HORIZONTE MOVEIS");
        cliente.setCnpjCpf(cnpj);
        cliente.setCepCliente("13015000");
        cliente.setEnderecoCliente("RUA DAS PALMEIRAS");
        cliente.setNumeroEnderecoCliente("250");
        cliente.setBairroCliente("CENTRO");
        cliente.setUnidadeFederativaCliente("SP");
        cliente.setCidadeCliente("CAMPINAS");
        cliente.setFoneCliente("(19)93456-0000");
        cliente.setEmailCliente("COMPRAS@HORIZONTE.EXAMPLE");
        cliente.setEmailNotasFiscais("NFE@HORIZONTE.EXAMPLE");
        cliente.setContato("Rita Souza");
        cliente.setRefComercial1("Moveis Paulista");
        return cadastro.insertOrUpdate(cliente);
    }

    /**
     * Searches depth-first, the view itself before its children in order, and returns the first
     * instance of the class, or null when there is none.
     */
    private static <T extends View> T primeiro(View view, Class<T> classe) {
        if (classe.isInstance(view)) return classe.cast(view);
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T achado = primeiro(((ViewGroup) view).getChildAt(i), classe);
            if (achado != null) return achado;
        }
        return null;
    }

    /** Opens the contact row's menu and picks the item with this title. */
    private static void menuDoContato(ListView contatos, String item) {
        // Opens the menu of the first visible row only, so the tests call this while the list
        // holds a single contact.
        contatos.getChildAt(0).findViewById(R.id.fragment_cliente_contato_adicional_item__imageview_opcoes).performClick();
        parar();
        // The popup menu's items live in an AdapterView inside the newest popup window's content.
        // Each item is a MenuItem, matched by its title.
        AdapterView<?> itens = primeiro(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), AdapterView.class);
        for (int i = 0; i < itens.getAdapter().getCount(); i++) {
            if (item.equals(String.valueOf(((android.view.MenuItem) itens.getAdapter().getItem(i)).getTitle()))) {
                // Every item whose title matches is clicked, with a null view, as the popup's own
                // item click would do.
                itens.performItemClick(null, i, 0);
            }
        }
        parar();
    }

    /**
     * Adds a contact to a client created on the device, edits it and deletes it through the row's
     * menu, then opens the client for editing.
     */
    @Test
    public void contatoAdicionalEIncluidoEditadoEExcluidoPeloMenuDoContato() throws Exception {
        entrar();
        // This client has no Erpid, so the test can check that editing it offers its state's
        // cities.
        novoCliente("11222333000181");
        List<String> clientes = new ArrayList<>(CLIENTES_DO_JOAO);
        // Index 5 puts the new name where the list shows it, before the sixth of the seven synced
        // names.
        clientes.add(5, "MOVEIS HORIZONTE LTDA");
        ClienteTabFragment abas = abrirCliente(abrirLista(clientes), "MOVEIS HORIZONTE LTDA");
        View aba = fragmento(abas.getChildFragmentManager().getFragments(), ClienteContatoAdicionalFragment.class).getView();
        ListView contatos = aba.findViewById(R.id.fragment_cliente_contato_adicional__listview_main);
        ServidorErpDeTeste.aguardar(() -> contatos.getAdapter() != null);

        // The floating button opens the empty contact dialog under its tag.
        aba.findViewById(R.id.fragment_cliente_contato_adicional__fab_add).performClick();
        View contato = dialogo(CadastroContatoAdicionalDialog.CONTATO_CADASTRO_DIALOG_TAG).getView();
        informar(contato, R.id.fragment_cadastro_contato_adicional__edittext_nome, "Bruno Lima");
        informar(contato, R.id.fragment_cadastro_contato_adicional__edittext_cargo, "Comprador");
        informar(contato, R.id.fragment_cadastro_contato_adicional__edittext_telefone, "19991112222");
        contato.findViewById(R.id.fragment_cadastro_contato_adicional__fab_adicionar).performClick();
        parar();
        // With a name, role and phone but no e-mail, the dialog still refuses and shows this
        // message; once the e-mail is added, the save goes through.
        assertEquals("Informe o nome e o telefone ou e-mail do contato.", mensagem());
        informar(contato, R.id.fragment_cadastro_contato_adicional__edittext_email, "bruno@horizonte.example");
        contato.findViewById(R.id.fragment_cadastro_contato_adicional__fab_adicionar).performClick();
        ServidorErpDeTeste.aguardar(() -> contatos.getAdapter().getCount() == 1);
        Contato bruno = (Contato) contatos.getAdapter().getItem(0);
        // The text fields are stored in upper case, while the phone keeps the digits as typed.
        assertEquals(Arrays.asList("BRUNO LIMA", "COMPRADOR", "19991112222", "BRUNO@HORIZONTE.EXAMPLE"),
                Arrays.asList(bruno.getNomeContato(), bruno.getCargoContato(), bruno.getFoneContato(), bruno.getEmailContato()));

        // Editar reopens the same dialog filled with the contact; saving it replaces the role in
        // place, so the count stays at 1.
        menuDoContato(contatos, "Editar");
        contato = dialogo(CadastroContatoAdicionalDialog.CONTATO_CADASTRO_DIALOG_TAG).getView();
        informar(contato, R.id.fragment_cadastro_contato_adicional__edittext_cargo, "Gerente de compras");
        contato.findViewById(R.id.fragment_cadastro_contato_adicional__fab_adicionar).performClick();
        ServidorErpDeTeste.aguardar(() -> contatos.getAdapter().getCount() == 1
                && "GERENTE DE COMPRAS".equals(((Contato) contatos.getAdapter().getItem(0)).getCargoContato()));

        menuDoContato(contatos, "Excluir");
        ServidorErpDeTeste.aguardar(() -> contatos.getAdapter().getCount() == 0);
        // The contact is gone from the database, not just from the list; contacts are looked up by
        // their CpfCliente value.
        assertTrue(DaoFactory.getInstance().getContatoDao().queryBuilder()
                .where(ContatoDao.Properties.CpfCliente.eq("11222333000181")).list().isEmpty());

        // editing the client not yet in the ERP: its state's cities are offered
        fragmento(abas.getChildFragmentManager().getFragments(), ClienteFragment.class).getView()
                .findViewById(R.id.fragmentClienteDetail_fabEdiar).performClick();
        parar();
        // The edit dialog is looked up by its tag string in the tab fragment's child manager, not
        // in the activity's manager.
        tocar(abas.getChildFragmentManager().findFragmentByTag("CLIENTE_CADASTRO_DIALOG_TAG").getView(), R.id.fragment_cliente_detail__edittext_cidade);
        assertTrue(ultimoDialogo().getItems().contains("CAMPINAS"));
    }

    @Test
    public void clienteNovoSobeNoSincronismoDaTelaEFicaMarcadoComORecibo() throws Exception {
        entrar();
        // The current time in milliseconds, reduced below 10^14 and zero-padded to 14 digits,
        // gives each run its own number. The key read back from the server's file therefore
        // belongs to this run.
        String cnpj = String.format("%014d", System.currentTimeMillis() % 100000000000000L);
        Cliente cliente = novoCliente(cnpj);
        // A client stored on the device starts out waiting for transmission.
        assertEquals(EnumSituacaoSincronismo.TRANSMITIR, cliente.getSituacaoSincronismo());

        // the drawer's "Sincronização"
        ExpandableListView menu = activity.findViewById(R.id.menu_listView);
        // The drawer group is found by its visible label. It is clicked through its flat list
        // position, which getFlatListPosition computes from the packed group position.
        for (int grupo = 0; grupo < menu.getExpandableListAdapter().getGroupCount(); grupo++) {
            View linha = menu.getExpandableListAdapter().getGroupView(grupo, false, null, menu);
            if ("Sincronização".equals(((TextView) linha.findViewById(R.id.row_menu_text)).getText().toString())) {
                menu.performItemClick(linha, menu.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(grupo)), 0);
            }
        }
        // the drawer opens its item 300 ms after the tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View tela = naTela(SynchronizationFragment.class).getView();
        // Sync all first shows a confirmation, and its positive button starts the same sync dialog
        // that entrar waited on.
        tela.findViewById(R.id.fragment_syncronization__button_sync_all).performClick();
        parar();
        ultimoDialogo().getActionButton(DialogAction.POSITIVE).performClick();
        View sincronismo = dialogo("TAG_SHOW_DIALOG").getView();
        TextView situacao = sincronismo.findViewById(R.id.dialog_sincronizacao__textview_status);
        ServidorErpDeTeste.aguardar(() -> "Sincronismo finalizado".equals(situacao.getText().toString()), () -> situacao.getText().toString());

        // The server writes what it received into this file, in the folder given by the
        // servidor.recebidos system property. The records are keyed by CNPJ.
        File arquivo = new File(System.getProperty("servidor.recebidos"), "clientes-recebidos.json");
        JSONObject guardado = new JSONObject(new String(Files.readAllBytes(arquivo.toPath()), StandardCharsets.UTF_8)).getJSONObject(cnpj);
        JSONObject registro = guardado.getJSONObject("registro");
        assertEquals("MOVEIS HORIZONTE LTDA", registro.getString("nomCli"));
        assertEquals("CAMPINAS", registro.getString("cidCli"));
        assertEquals("Rita Souza", registro.getString("conCli"));
        assertEquals(1001, registro.getInt("codRep"));
        // The refresh reloads the object from the database, so the status the sync wrote is
        // visible in the test's copy.
        DaoFactory.getInstance().getClienteDao().refresh(cliente);
        assertEquals(EnumSituacaoSincronismo.TRANSMITIDO, cliente.getSituacaoSincronismo());
    }
}
