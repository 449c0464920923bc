/*
 * Startup screen: it shows a progress layout, then on a timer thread sends the user either to
 * login or to the main drawer activity, and finishes itself. onCreate records the start time and
 * calls open. The finished flag makes any later call to open do nothing. The route depends on
 * whether a representative is authenticated or a visitor is logged in.
 */
package br.com.belrevik.censi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import br.com.belrevik.censi.R;
import br.com.belrevik.censi.common.CensiApplication;
import br.com.belrevik.censi.module.usuario.view.LoginActivity;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class LauncherActivity extends AppCompatActivity {
    public static String TAG = "LauncherActivity";

    private Date timeStart;

    private boolean finished = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.progressbar);
        this.timeStart = new Date();
        this.initData();
    }

    private void initData() {
        this.open();
    }

    /**
     * The delay starts at zero and the time elapsed since onCreate is subtracted, so it normally
     * ends at or below zero and is clamped to 1 ms. For example, 40 ms elapsed gives -40, which
     * becomes 1.
     */
    private void open() {
        if (!this.finished) {
            this.finished = true;

            long delay = 0L;
            Date timeEnd = new Date();

            long diff = timeEnd.getTime() - this.timeStart.getTime();
            delay -= diff;

            if (delay <= 0)
                delay = 1L;

            // java.util.Timer runs the task on its own background thread, not on the main thread.
            Timer timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    LauncherActivity.this.actionOpenActivity();
                }
            }, delay);
        }
    }

    /**
     * With neither a representative nor a visitor signed in, it opens LoginActivity. Otherwise it
     * opens DrawerMenuActivity with fades. finish then removes the launcher so back does not
     * return to it, and any failure is only logged.
     */
    private void actionOpenActivity() {
        try {
            if (!CensiApplication.isRepresentanteAutenticado() && !CensiApplication.isVisitanteLogado()) {
                Intent intent = new Intent(this, LoginActivity.class);
                this.startActivity(intent);
            } else {
                this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                Intent intent = new Intent(this, DrawerMenuActivity.class);
                this.startActivity(intent);
                this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
            }
            this.finish();
        } catch (Exception e) {
            Log.e(TAG, "actionOpenActivity", e);
        }
    }
}
