/*
 * Takes a signed-in representative from the first sync to the home banner list and checks the
 * whole path against the test ERP server. The banner images must load, a banner tap must open a
 * view intent, and the home screen's check with the server must either keep the representative or
 * sign them out. Server readiness is awaited once for the class, the device is identified before
 * each test, and the DAO factory instance is cleared after each test. The second half rewrites the
 * server's representatives data file. A finally block puts the original bytes back so the file is
 * unchanged for later tests.
 */
package br.com.belrevik.censi.module.banner.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.activity.DrawerMenuActivity;
import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.module.usuario.service.ServidorErpDeTeste;
import br.com.belrevik.censi.module.usuario.view.LoginActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class BannerFragmentTest {

    @BeforeClass
    public static void servidor() throws Exception {
        ServidorErpDeTeste.aguardarServidor();
    }

    @Before
    public void aparelho() {
        ServidorErpDeTeste.identificarAparelho();
    }

    @After
    public void fecharBanco() {
        DaoFactory.clearFactoryInstance();
    }

    /**
     * Reads the reference code of the first stored representative. The list comes from loadAll, so
     * get(0) throws when nothing is stored; it is only called after sign-in has stored a row.
     */
    private static String codigoDeReferencia() {
        return DaoFactory.getInstance().getRepresentanteDao().loadAll().get(0).getReferenceCode();
    }

    @Test
    public void listaOsBannersComImagemAbreOLinkEOServidorMantemORepresentanteQueConheceEDesconectaOQueNao() throws Exception {
        DrawerMenuActivity menu = ServidorErpDeTeste.entrarNoMenu("maria", "censi456");
        // Captured before the home screen's server check runs, so a later change in the stored
        // reference code shows that the row was stored again.
        String referencia = codigoDeReferencia();
        // closing the first sync shows the home screen, which checks the representative with the server
        ServidorErpDeTeste.aguardarSincronismo(menu).getView().findViewById(R.id.dialog_sincronizacao__btn_fechar).performClick();
        // Idling the main looper runs the work the close click queued, so the content container
        // holds the BannerFragment before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        BannerFragment inicio = (BannerFragment) menu.getSupportFragmentManager().findFragmentById(R.id.censi_activity_content);
        RecyclerView lista = inicio.getView().findViewById(R.id.fragment_banner__recyclerview_list);
        // Waits for an adapter and exactly two laid-out rows; a third banner would keep this wait
        // going until the helper gives up.
        ServidorErpDeTeste.aguardar(() -> lista.getAdapter() != null && lista.getChildCount() == 2);
        for (int i = 0; i < 2; i++) {
            ImageView imagem = lista.getChildAt(i).findViewById(R.id.fragment_banner_item__imageview_banner);
            // A row's image counts as loaded only once its drawable is a BitmapDrawable; any other
            // drawable type keeps the wait going.
            ServidorErpDeTeste.aguardar(() -> imagem.getDrawable() instanceof BitmapDrawable);
        }
        // the server knows her: she is stored again and stays signed in
        ServidorErpDeTeste.aguardar(() -> !referencia.equals(codigoDeReferencia()));
        assertTrue(CensiApplication.isRepresentanteAutenticado());

        // Taps the first row's image; the next started activity must be an ACTION_VIEW intent
        // carrying that banner's link as its data.
        lista.getChildAt(0).findViewById(R.id.fragment_banner_item__imageview_banner).performClick();
        Intent link = ServidorErpDeTeste.proximaAtividade();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://app.shop.example/campanhas/31", link.getDataString());

        // the server no longer knows her (her row leaves the build's copy of its data): the home screen signs her out
        Path representantes = Paths.get(System.getProperty("servidor.dados"), "representantes.json");
        // The original bytes are kept so the finally block restores the file even when an
        // assertion below fails.
        byte[] original = Files.readAllBytes(representantes);
        try {
            JSONObject dados = new JSONObject(new String(original, StandardCharsets.UTF_8));
            JSONArray linhas = new JSONArray();
            // Copies every row except those with codRep 1002 into a new array, keeping their
            // order; the object's other keys are written back as read.
            for (int i = 0; i < dados.getJSONArray("linhas").length(); i++) {
                if (dados.getJSONArray("linhas").getJSONObject(i).getInt("codRep") != 1002) {
                    linhas.put(dados.getJSONArray("linhas").getJSONObject(i));
                }
            }
            Files.write(representantes, dados.put("linhas", linhas).toString().getBytes(StandardCharsets.UTF_8));
            // Reopening the home entry reruns its server check, which must now start LoginActivity
            // and leave no representative authenticated.
            ServidorErpDeTeste.abrirNoMenu(menu, "Início");
            assertEquals(LoginActivity.class.getName(), ServidorErpDeTeste.proximaAtividade().getComponent().getClassName());
            assertFalse(CensiApplication.isRepresentanteAutenticado());
        } finally {
            Files.write(representantes, original);
        }
    }
}
