/*
 * Signs in as a representative through the login screen, opens the user screen from the drawer and
 * checks the representative's data and the version and screen fields. It then signs out and checks
 * that the app asks for LoginActivity and keeps no session.
 */
package br.com.belrevik.censi.module.usuario.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.activity.DrawerMenuActivity;
import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.controller.representante.RepresentanteController;
import br.com.belrevik.censi.module.usuario.service.ServidorErpDeTeste;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UsuarioFragmentTest {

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

    private static String texto(View tela, int id) {
        return ((TextView) tela.findViewById(id)).getText().toString();
    }

    /**
     * The qualifiers fix a 360 × 640 dp screen at xhdpi. The expected screen text in the last
     * field check depends on them.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void mostraORepresentanteEAsVersoesESairDesconectaEVoltaAoLogin() throws Exception {
        DrawerMenuActivity menu = ServidorErpDeTeste.entrarNoMenu("joao", "censi123");
        // entrarNoMenu has already waited for the sync, so this returns the finished dialog at
        // once. Closing it uncovers the drawer's content.
        ServidorErpDeTeste.aguardarSincronismo(menu).getView().findViewById(R.id.dialog_sincronizacao__btn_fechar).performClick();
        // Clicks the drawer group named "Usuário" and idles one second so the user fragment is in
        // the content container.
        ServidorErpDeTeste.abrirNoMenu(menu, "Usuário");
        View tela = menu.getSupportFragmentManager().findFragmentById(R.id.censi_activity_content).getView();
        assertEquals("1001", texto(tela, R.id.fragment_logout_codigo));
        assertEquals("João da Silva", texto(tela, R.id.fragment_logout_nome));
        assertEquals("joao.silva@belrevik.example", texto(tela, R.id.fragment_logout_email));
        assertEquals("1.87", texto(tela, R.id.fragment_logout_appversion));
        assertEquals("44", texto(tela, R.id.fragment_logout_db_version));
        assertEquals("Tela - 320 (360 x 640)", texto(tela, R.id.fragment_logout_dp));

        tela.findViewById(R.id.fragment_logout_btn_deslogar).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Lets the sign-out's posted work run before reading the intent it asks for.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), ServidorErpDeTeste.proximaAtividade().getComponent().getClassName());
        assertFalse(CensiApplication.isRepresentanteAutenticado());
        assertFalse(CensiApplication.isVisitanteLogado());
        assertNull(new RepresentanteController().getCodigoRepresentanteAutenticado());
    }
}
