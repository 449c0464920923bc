package br.com.belrevik.censi.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.module.usuario.view.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {

    @Test
    public void semNinguemConectadoOLauncherAbreOLoginComAEscolhaDoAcesso() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<LauncherActivity> launcherActivity = Robolectric.buildActivity(LauncherActivity.class, launcher).setup();

        // the launcher routes from a Timer thread
        long limite = System.currentTimeMillis() + 5000;
        while (shadowOf(app).peekNextStartedActivity() == null && System.currentTimeMillis() < limite) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        Intent proxima = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), proxima.getComponent().getClassName());
        assertTrue(launcherActivity.get().isFinishing());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, proxima).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.login_visitante_representante).getVisibility());
        assertEquals(View.INVISIBLE, login.findViewById(R.id.login_layout_form).getVisibility());
    }
}
