package br.com.belrevik.censi.module.usuario.service;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.activity.DrawerMenuActivity;
import br.com.belrevik.censi.activity.menu.DrawerMenuItem;
import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.module.sincronismo.view.SynchronizationDialog;
import br.com.belrevik.censi.module.usuario.view.LoginActivity;
import br.com.belrevik.censi.module.sincronismo.service.AbstractSynchronism;
import br.com.belrevik.censi.module.sincronismo.service.SynchronizationService;

import cz.msebera.android.httpclient.Header;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.Socket;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/**
 * Test helper: waits for the server stand-in that the build starts (stubs/servidor), runs the
 * main looper until an answer arrives, signs in through LoginWebService or, as a user does,
 * through LoginActivity into the drawer, and runs sync modules.
 */
public final class ServidorErpDeTeste {

    private ServidorErpDeTeste() {
    }

    /** Waits until the stand-in answers on the app's server host (the build starts it asynchronously). */
    public static void aguardarServidor() throws Exception {
        long limite = System.currentTimeMillis() + 30000;
        while (true) {
            try (Socket socket = new Socket("app.vendas.example", 80)) {
                return;
            } catch (Exception e) {
                if (System.currentTimeMillis() > limite) {
                    throw e;
                }
                Thread.sleep(200);
            }
        }
    }

    /** A device has an Android ID (reference codes are made from it); Robolectric's has none. */
    public static void identificarAparelho() {
        Settings.Secure.putString(CensiApplication.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID, "0123456789abcdef");
    }

    /** Runs the main looper until the condition holds (at most 30 s). */
    public static void aguardar(BooleanSupplier condicao) throws InterruptedException {
        aguardar(condicao, () -> null);
    }

    /** As aguardar; when it gives up, the failure tells what situacao showed then (a sync dialog's status). */
    public static void aguardar(BooleanSupplier condicao, Supplier<String> situacao) throws InterruptedException {
        long limite = System.currentTimeMillis() + 30000;
        while (!condicao.getAsBoolean()) {
            if (System.currentTimeMillis() > limite) {
                String mostrada = situacao.get();
                fail("sem resposta em 30 s" + (mostrada == null ? "" : "; a situação do sincronismo mostrava: " + mostrada));
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Signs in through LoginWebService; returns the success message, or the failure's message prefixed by "falha: ". */
    public static String entrar(String usuario, String senha) throws Exception {
        final String[] resultado = new String[1];
        new LoginWebService(new LoginWebService.ILoginWebServiceListener() {
            @Override
            public void onSuccess(String message) {
                resultado[0] = message;
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                resultado[0] = "falha: " + error.getMessage();
            }
        }, usuario, senha);
        aguardar(() -> resultado[0] != null);
        return resultado[0];
    }

    /** Runs the main looper, its clock with it, until the app asks for an activity; returns that intent. */
    public static Intent proximaAtividade() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        aguardar(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(app).peekNextStartedActivity() != null;
        });
        return shadowOf(app).getNextStartedActivity();
    }

    /** Waits until the SynchronizationDialog the activity shows has ended (its close button shows). */
    public static SynchronizationDialog aguardarSincronismo(FragmentActivity activity) throws InterruptedException {
        aguardar(() -> {
            Fragment dialogo = activity.getSupportFragmentManager().findFragmentByTag(SynchronizationDialog.TAG);
            return dialogo != null && dialogo.getView() != null
                    && dialogo.getView().findViewById(R.id.dialog_sincronizacao__btn_fechar).getVisibility() == View.VISIBLE;
        }, () -> {
            Fragment dialogo = activity.getSupportFragmentManager().findFragmentByTag(SynchronizationDialog.TAG);
            return dialogo == null || dialogo.getView() == null ? "(sem diálogo)"
                    : ((TextView) dialogo.getView().findViewById(R.id.dialog_sincronizacao__textview_status)).getText().toString();
        });
        return (SynchronizationDialog) activity.getSupportFragmentManager().findFragmentByTag(SynchronizationDialog.TAG);
    }

    /**
     * Signs in through LoginActivity, opens the DrawerMenuActivity it asks for after the welcome
     * (the storage permission granted) and waits for the first sync the drawer runs at start.
     */
    public static DrawerMenuActivity entrarNoMenu(String usuario, String senha) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.login_etidtext_user)).setText(usuario);
        ((EditText) login.findViewById(R.id.login_edittext_pass)).setText(senha);
        login.findViewById(R.id.login_button_submit).performClick();
        DrawerMenuActivity menu = Robolectric.buildActivity(DrawerMenuActivity.class, proximaAtividade()).setup().get();
        aguardarSincronismo(menu);
        return menu;
    }

    /** Picks the drawer's item showing that text, as a tap on it does, and lets the drawer switch the screen. */
    public static void abrirNoMenu(DrawerMenuActivity menu, String item) {
        ExpandableListView lista = menu.findViewById(R.id.menu_listView);
        for (int i = 0; i < lista.getCount(); i++) {
            if (item.equals(((DrawerMenuItem) lista.getItemAtPosition(i)).getName())) {
                lista.performItemClick(lista.getChildAt(i - lista.getFirstVisiblePosition()), i, lista.getItemIdAtPosition(i));
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Runs these modules through SynchronizationService, as the app does; returns the error it reports, or null. */
    public static Exception sincronizar(AbstractSynchronism... modulos) throws Exception {
        final Exception[] erro = new Exception[1];
        final boolean[] fim = new boolean[1];
        final String[] situacao = new String[1];
        new SynchronizationService(Arrays.asList(modulos), new SynchronizationService.ISynchronizationStatusListener() {
            @Override
            public void onPostSync() {
                fim[0] = true;
            }

            @Override
            public void onSyncUpdate(String message, int position) {
                situacao[0] = message;
            }

            @Override
            public void onPostSyncError(Exception e) {
                erro[0] = e;
                fim[0] = true;
            }
        }).execute();
        aguardar(() -> fim[0], () -> situacao[0]);
        return erro[0];
    }

    /** Signs in as a representative, failing the test when the server refuses. */
    public static void entrarComoRepresentante(String usuario, String senha) throws Exception {
        String mensagem = entrar(usuario, senha);
        assertTrue(mensagem, !mensagem.startsWith("falha: "));
    }
}
