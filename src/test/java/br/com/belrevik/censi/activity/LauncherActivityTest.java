/*
 * Checks where LauncherActivity sends the user. With no session it starts LoginActivity, showing
 * the access choice and hiding the form. A connected representative who reopens the app gets the
 * drawer with the banner. The same representative, with every table's last sync date moved back 50
 * hours, gets the drawer opened on the synchronization screen. The launcher picks its target from
 * a Timer thread, so the test waits for the started activity instead of reading it right after
 * setup. After each test the DAO factory singleton is cleared.
 */
package br.com.belrevik.censi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.common.model.dao.DaoFactory;
import br.com.belrevik.censi.module.banner.view.BannerFragment;
import br.com.belrevik.censi.module.sincronismo.service.module.ParametroSincronismo;
import br.com.belrevik.censi.module.sincronismo.view.SynchronizationDialog;
import br.com.belrevik.censi.module.sincronismo.view.SynchronizationFragment;
import br.com.belrevik.censi.module.usuario.service.ServidorErpDeTeste;
import br.com.belrevik.censi.module.usuario.view.LoginActivity;

import de.greenrobot.dao.AbstractDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @After
    public void fecharBanco() {
        // Drops the factory singleton, so the next test's database access starts again from
        // getInstance.
        DaoFactory.clearFactoryInstance();
    }

    @Test
    public void semNinguemConectadoOLauncherAbreOLoginComAEscolhaDoAcesso() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Built from the manifest's launcher entry, so the test starts the same activity the home
        // screen would.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<LauncherActivity> launcherActivity = Robolectric.buildActivity(LauncherActivity.class, launcher).setup();

        // the launcher routes from a Timer thread
        long limite = System.currentTimeMillis() + 5000;
        // Polls for up to five seconds until an activity start is recorded. peek leaves the start
        // queued for the read below.
        while (shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < limite) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // getNextStartedActivity removes the start from the queue. If the wait timed out, proxima
        // is null and the next line throws.
        Intent proxima = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), proxima.getComponent().getClassName());
        // The launcher finishes itself once it has routed.
        assertTrue(launcherActivity.get().isFinishing());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, proxima).setup().get();
        // With no one connected, the visitor/representative choice is visible and the login form
        // is not.
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_visitante_representante).getVisibility());
        assertEquals(View.INVISIBLE, login.findViewById(R.id.login_layout_form).getVisibility());
    }

    /** The drawer the launcher opens when started again (the launcher routes from a Timer thread). */
    private static DrawerMenuActivity reabrir(Application app) throws Exception {
        Robolectric.buildActivity(LauncherActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        Intent proxima = ServidorErpDeTeste.proximaAtividade();
        assertEquals(DrawerMenuActivity.class.getName(), proxima.getComponent().getClassName());
        return Robolectric.buildActivity(DrawerMenuActivity.class, proxima).setup().get();
    }

    @Test
    public void representanteConectadoVoltaAoMenuNoInicioEComSincronismoDeMaisDe48HorasOMenuAbreOSincronismo() throws Exception {
        // Server readiness, device identification and sign-in happen in that order, before the
        // launcher runs.
        ServidorErpDeTeste.aguardarServidor();
        ServidorErpDeTeste.identificarAparelho();
        Application app = RuntimeEnvironment.getApplication();
        ServidorErpDeTeste.entrarNoMenu("joao", "censi123");

        DrawerMenuActivity menu = reabrir(app);
        // A recent sync keeps the banner as the first screen, with no sync dialog added.
        assertTrue(menu.getSupportFragmentManager().findFragmentById(R.id.censi_activity_content) instanceof BannerFragment);
        assertNull(menu.getSupportFragmentManager().findFragmentByTag(SynchronizationDialog.TAG));

        // every table last synced 50 hours ago
        ParametroSincronismo sincronismo = new ParametroSincronismo();
        // The text uses the yyyy-MM-dd HH:mm:ss form. 50 hours is past the 48-hour threshold named
        // in the test.
        sincronismo.setDataSinc(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - TimeUnit.HOURS.toMillis(50))));
        // Every DAO of the session gets the old date, so no table is left looking recently synced.
        for (AbstractDao<?, ?> dao : DaoFactory.getInstance().getDaoParametro().getSession().getAllDaos()) {
            sincronismo.updateDataAtualizacao(dao);
        }
        menu = reabrir(app);
        assertTrue(menu.getSupportFragmentManager().findFragmentById(R.id.censi_activity_content) instanceof SynchronizationFragment);
        // The test ends only after the synchronization the menu started has been waited for.
        ServidorErpDeTeste.aguardarSincronismo(menu);
    }
}
