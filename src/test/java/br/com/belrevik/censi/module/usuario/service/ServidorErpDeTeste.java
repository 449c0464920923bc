package br.com.belrevik.censi.module.usuario.service;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.module.sincronismo.service.AbstractSynchronism;
import br.com.belrevik.censi.module.sincronismo.service.SynchronizationService;

import cz.msebera.android.httpclient.Header;

import java.net.Socket;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

/**
 * Test helper: waits for the server stand-in that the build starts (stubs/servidor), runs the
 * main looper until an answer arrives, and signs in through LoginWebService.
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
        long limite = System.currentTimeMillis() + 30000;
        while (!condicao.getAsBoolean()) {
            if (System.currentTimeMillis() > limite) {
                fail("sem resposta em 30 s");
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

    /** Signs in as a representative, failing the test when the server refuses. */
    public static void entrarComoRepresentante(String usuario, String senha) throws Exception {
        String mensagem = entrar(usuario, senha);
        assertTrue(mensagem, !mensagem.startsWith("falha: "));
    }

    /** Pulls the given modules through SynchronizationService, as the app's sync does; fails on a module error. */
    public static void sincronizar(AbstractSynchronism... modulos) throws Exception {
        final Exception[] erro = new Exception[1];
        final boolean[] fim = new boolean[1];
        new SynchronizationService(Arrays.asList(modulos), new SynchronizationService.ISynchronizationStatusListener() {
            @Override
            public void onPostSync() {
                fim[0] = true;
            }

            @Override
            public void onSyncUpdate(String message, int position) {
            }

            @Override
            public void onPostSyncError(Exception e) {
                erro[0] = e;
                fim[0] = true;
            }
        }).execute();
        aguardar(() -> fim[0]);
        assertNull(erro[0]);
    }
}
