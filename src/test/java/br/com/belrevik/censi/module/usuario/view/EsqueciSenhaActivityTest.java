/*
 * Drives the forgotten-password flow under Robolectric against the test server. It opens the
 * screen from the login form's link, sends a user name and checks the server's answer in the
 * dialog that follows.
 */
package br.com.belrevik.censi.module.usuario.view;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.module.usuario.service.ServidorErpDeTeste;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class EsqueciSenhaActivityTest {

    @BeforeClass
    public static void servidor() throws Exception {
        // Runs once, before any test, and fails with the socket's exception if nothing answers on
        // the server host within 30 s.
        ServidorErpDeTeste.aguardarServidor();
    }

    @Test
    public void enviaOUsuarioEMostraARespostaDoServidor() throws Exception {
        // the login form's link opens it
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_textview_forgottenPass).performClick();
        // proximaAtividade idles the main looper in 100 ms steps until the click has asked for an
        // activity, so the intent is read only once it exists.
        Intent intent = ServidorErpDeTeste.proximaAtividade();
        assertEquals(EsqueciSenhaActivity.class.getName(), intent.getComponent().getClassName());
        EsqueciSenhaActivity activity = Robolectric.buildActivity(EsqueciSenhaActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.esqueciSenha_edittext_usuario)).setText("joao");
        activity.findViewById(R.id.esqueciSenha_button_enviar).performClick();

        // The answer is handled on the main looper, so the looper is idled until a dialog exists.
        // A failure here means no answer came within 30 s.
        ServidorErpDeTeste.aguardar(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals("Uma nova senha foi enviada para o e-mail j***@belrevik.example.",
                ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString());
    }
}
