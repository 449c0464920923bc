/*
 * Checks that building CrashActivity inflates the layout holding the drawer view and shows a
 * MaterialDialog whose title and content both read "Erro".
 */
package br.com.belrevik.censi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import br.com.belrevik.censi.R;

import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CrashActivityTest {

    @Test
    public void mostraOLayoutPrincipalComODialogoDeErro() {
        // setup() takes the activity through create, start and resume, so any dialog shown during
        // those steps has already been shown here.
        CrashActivity crash = Robolectric.buildActivity(CrashActivity.class).setup().get();
        assertNotNull(crash.findViewById(R.id.kapazi_activity_drawer));
        // The cast needs the latest shown dialog to be a MaterialDialog; any other dialog type
        // fails the test here with a ClassCastException.
        MaterialDialog dialogo = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals("Erro", dialogo.getTitleView().getText().toString());
        assertEquals("Erro", dialogo.getContentView().getText().toString());
    }
}
