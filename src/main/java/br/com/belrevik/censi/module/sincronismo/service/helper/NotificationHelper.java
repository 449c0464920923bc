/*
 * Keeps one notification and a single builder whose settings carry from call to call:
 * createNotification shows an ongoing bar with no known end, progressUpdate fills it, setContent
 * changes its text, completed lets it be dismissed and drops the bar, and cancelNotification
 * removes it.
 */
package br.com.belrevik.censi.module.sincronismo.service.helper;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import br.com.belrevik.censi.R;

/**
 * The progress notification of the image sync (ImageSyncronizationService).
 */
public class NotificationHelper {

    private static final String CHANNEL_ID = "sincronismo_imagens";
    /**
     * A fixed id makes each notify replace the shown notification instead of adding another.
     */
    private static final int NOTIFICATION_ID = 1;

    private final NotificationManager notificationManager;
    private final NotificationCompat.Builder builder;

    public NotificationHelper(Context context) {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from Android 8.0; on older versions the builder's channel id is
        // ignored.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.synchronizationFragment_sincronizandoImg), NotificationManager.IMPORTANCE_LOW));
        }
        // Every update re-posts under the same id, so setOnlyAlertOnce keeps later posts from
        // sounding or vibrating again.
        builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_sincronismo)
                .setContentTitle(context.getString(R.string.synchronizationFragment_sincronizandoImg))
                .setOnlyAlertOnce(true);
    }

    public void createNotification() {
        builder.setOngoing(true).setProgress(0, 0, true);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    public void progressUpdate(int total, int atual) {
        // For example, total 40 and atual 10 show the bar a quarter full.
        builder.setProgress(total, atual, false);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    public void setContent(String content) {
        builder.setContentText(content);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    public void completed() {
        // A maximum of 0 with indeterminate false removes the bar.
        builder.setOngoing(false).setProgress(0, 0, false);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    public void cancelNotification() {
        notificationManager.cancel(NOTIFICATION_ID);
    }
}
