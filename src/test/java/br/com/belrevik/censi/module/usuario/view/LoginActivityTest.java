/*
 * Exercises sign-in from LoginActivity against the test server, once as a representative and once
 * as a visitor, and checks what DrawerMenuActivity shows afterwards. Before each test the device
 * gets an Android ID and the storage permission. Each test builds the activities itself from the
 * intents the app asks for, and moves the main looper forward through ServidorErpDeTeste's waits
 * or fixed idles. DaoFactory.clearFactoryInstance runs after every test.
 */
package br.com.belrevik.censi.module.usuario.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.activity.DrawerMenuActivity;
import br.com.belrevik.censi.activity.menu.DrawerMenuItem;
import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.controller.representante.RepresentanteController;
import br.com.belrevik.censi.model.enums.EnumSyncStatusProgress;
import br.com.belrevik.censi.module.banner.view.BannerFragment;
import br.com.belrevik.censi.module.sincronismo.service.AbstractSynchronism;
import br.com.belrevik.censi.module.sincronismo.view.SynchronizationDialog;
import br.com.belrevik.censi.module.sincronismo.view.SynchronizationFragment;
import br.com.belrevik.censi.module.usuario.service.ServidorErpDeTeste;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Set before each test. It is used to grant the permission, build the login intent and locate
     * the visitor database file.
     */
    private Application app;

    @BeforeClass
    public static void servidor() throws Exception {
        ServidorErpDeTeste.aguardarServidor();
    }

    @Before
    public void aparelho() {
        // Robolectric's device has no Android ID, so one is set before every test, as the other
        // sign-in tests here also do.
        ServidorErpDeTeste.identificarAparelho();
        app = RuntimeEnvironment.getApplication();
        // Granted before any activity is built, as entrarNoMenu does too.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void fecharBanco() {
        // Runs after every test, whether it passed or failed.
        DaoFactory.clearFactoryInstance();
    }

    /** LoginActivity as the launcher starts it, with the chooser's representative button pressed. */
    private LoginActivity formulario() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
        ((ViewGroup) login.findViewById(R.id.login_visitante_representante)).getChildAt(1).performClick();
        // The representative button is child 1 of the chooser; the visitor test presses child 2.
        // One second of looper time lets the form react before the caller checks or fills it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return login;
    }

    /**
     * Only types the credentials and presses submit. Each caller waits for the outcome in its own
     * way.
     */
    private static void entrar(LoginActivity login, String usuario, String senha) {
        ((EditText) login.findViewById(R.id.login_etidtext_user)).setText(usuario);
        ((EditText) login.findViewById(R.id.login_edittext_pass)).setText(senha);
        login.findViewById(R.id.login_button_submit).performClick();
    }

    /**
     * Reads only the group rows of the drawer's expandable list, in adapter order, so child rows
     * never enter the comparison.
     */
    private static List<String> menu(DrawerMenuActivity activity) {
        ExpandableListAdapter adapter = ((ExpandableListView) activity.findViewById(R.id.menu_listView)).getExpandableListAdapter();
        List<String> itens = new ArrayList<>();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            itens.add(((DrawerMenuItem) adapter.getGroup(i)).getName());
        }
        return itens;
    }

    /**
     * The fragment now in the content container, which tells which screen the drawer shows.
     */
    private static Object conteudo(DrawerMenuActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.censi_activity_content);
    }

    @Test
    public void senhaErradaMostraAMensagemEAFormaVoltaECertaAbreASincronizacaoComOMenuDoRepresentante() throws Exception {
        LoginActivity login = formulario();
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_layout_form).getVisibility());

        entrar(login, "joao", "errada");
        // The refusal arrives as a dialog, so waiting for it means the server's answer has been
        // handled.
        ServidorErpDeTeste.aguardar(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Usuário ou senha inválidos", ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
        // A second of looper time passes before the form is checked again. The same activity is
        // then used for the correct sign-in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_layout_form).getVisibility());
        // A refused sign-in leaves no representative code stored.
        assertNull(new RepresentanteController().getCodigoRepresentanteAutenticado());

        entrar(login, "joao", "censi123");
        TextView mensagem = login.findViewById(R.id.login_textview_msg);
        // The welcome text shows before the app asks for the drawer. Waiting for it first makes
        // proximaAtividade return the drawer intent and not time out early.
        ServidorErpDeTeste.aguardar(() -> "Bem-vindo, João da Silva!".equals(mensagem.getText().toString()));
        assertTrue(CensiApplication.isRepresentanteAutenticado());
        assertFalse(CensiApplication.isVisitanteLogado());
        Intent intent = ServidorErpDeTeste.proximaAtividade();
        assertEquals(DrawerMenuActivity.class.getName(), intent.getComponent().getClassName());

        // first sign-in: the drawer opens on the sync screen and runs the sync the empty database needs
        DrawerMenuActivity menu = Robolectric.buildActivity(DrawerMenuActivity.class, intent).setup().get();
        // The representative sees eleven groups, against the visitor's four further down.
        assertEquals(Arrays.asList("Início", "Cliente", "Pedido", "Histórico", "Títulos", "Roteiro", "Catálogo",
                "Sugestão de Venda", "Sincronização", "Contato", "Usuário"), menu(menu));
        assertTrue(conteudo(menu) instanceof SynchronizationFragment);
        // Lets the first sync finish before signing out, so the second sign-in meets a synced
        // database.
        ServidorErpDeTeste.aguardarSincronismo(menu);

        // signed out and in again within 48 h: the drawer still opens on the sync screen, with no sync running
        new RepresentanteController().deslogarUsuario();
        login = formulario();
        entrar(login, "joao", "censi123");
        menu = Robolectric.buildActivity(DrawerMenuActivity.class, ServidorErpDeTeste.proximaAtividade()).setup().get();
        assertTrue(conteudo(menu) instanceof SynchronizationFragment);
        // No fragment under the dialog's tag means no sync was started on this second entry.
        assertNull(menu.getSupportFragmentManager().findFragmentByTag(SynchronizationDialog.TAG));
    }

    @Test
    public void visitanteEntraComOMenuDeVisitanteESincronizaBannersProdutosCategoriasCatalogoEParametros() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
        ((ViewGroup) login.findViewById(R.id.login_visitante_representante)).getChildAt(2).performClick();
        // Both flags already hold when the click returns, before any looper time passes.
        assertTrue(CensiApplication.isVisitanteLogado());
        assertFalse(CensiApplication.isRepresentanteAutenticado());

        DrawerMenuActivity menu = Robolectric.buildActivity(DrawerMenuActivity.class, ServidorErpDeTeste.proximaAtividade()).setup().get();
        assertEquals(Arrays.asList("Início", "Catálogo", "Contato", "Usuário"), menu(menu));
        // The visitor works on its own database file under the app's database path.
        assertEquals(app.getDatabasePath(DaoFactory.VISITANTE_DB_NAME).getPath(), DaoFactory.getConn().getPath());

        SynchronizationDialog sincronismo = ServidorErpDeTeste.aguardarSincronismo(menu);
        // The list holds the modules the dialog ran, in run order. Each must be FINISHED, and the
        // names must match this exact order.
        ListView modulos = sincronismo.getView().findViewById(R.id.dialog_sincronizacao__listview);
        List<String> nomes = new ArrayList<>();
        for (int i = 0; i < modulos.getCount(); i++) {
            AbstractSynchronism modulo = (AbstractSynchronism) modulos.getItemAtPosition(i);
            nomes.add(modulo.getSyncName());
            assertEquals(modulo.getSyncName(), EnumSyncStatusProgress.FINISHED, modulo.getStatusSynchronization());
        }
        assertEquals(Arrays.asList("Banners", "Produto", "Categorias", "Catálogo de produtos", "Parametro"), nomes);

        // closing the dialog shows the home screen with the visitor's banners
        sincronismo.getView().findViewById(R.id.dialog_sincronizacao__btn_fechar).performClick();
        // One second of looper time lets the drawer switch to the home fragment after the close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        BannerFragment inicio = (BannerFragment) conteudo(menu);
        RecyclerView banners = inicio.getView().findViewById(R.id.fragment_banner__recyclerview_list);
        // The banner list gets its adapter asynchronously, so the looper is idled until it exists
        // before counting items.
        ServidorErpDeTeste.aguardar(() -> banners.getAdapter() != null);
        assertEquals(2, banners.getAdapter().getItemCount());
    }
}
