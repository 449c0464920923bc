/*
 * Shows a message either as a Material dialog with an OK button or, when the context is not an
 * Activity, as a long toast. Every public method ends in show(), which runs the display on the
 * main thread: at once when already there, otherwise by posting to the main looper. The error
 * variant also logs the exception and takes its title from resources.
 */
package belrevik.mrplibrary.android.components;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;

import belrevik.mrplibrary.android.R;

/**
 * Message dialogs: m (message), w (warning) and e (error). They may be called from any thread;
 * the dialog shows on the main thread. Without an activity to hold a dialog (the application
 * context) the text shows as a toast.
 */
public final class DialogBuilder {

    private static final String TAG = "DialogBuilder";

    private DialogBuilder() {
    }

    public static void m(Context context, String title, String message) {
        show(context, title, message);
    }

    public static void m(Context context, String message) {
        show(context, null, message);
    }

    public static void w(Context context, String title, String message) {
        show(context, title, message);
    }

    public static void w(Context context, String message) {
        // The title comes from the label_aviso string, so this overload always shows a titled
        // dialog, unlike m(context, message).
        show(context, context.getString(R.string.label_aviso), message);
    }

    public static void e(Context context, Exception exception) {
        // String.valueOf writes the text "null" into the log line when the exception has no
        // message.
        Log.e(TAG, String.valueOf(exception.getMessage()), exception);
        // An exception without a message falls back to toString, which holds at least the class
        // name.
        String message = exception.getMessage() != null ? exception.getMessage() : exception.toString();
        show(context, context.getString(R.string.label_erro), message);
    }

    private static void show(final Context context, final String title, final String message) {
        Runnable dialog = new Runnable() {
            @Override
            public void run() {
                // A toast ignores the title. An Activity that is finishing gets neither a toast
                // nor a dialog, so the message is dropped.
                if (!(context instanceof Activity)) {
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                } else if (!((Activity) context).isFinishing()) {
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                            .content(message == null ? "" : message)
                            .positiveText(R.string.label_ok);
                    if (title != null) {
                        builder.title(title);
                    }
                    builder.show();
                }
            }
        };
        // Comparing loopers tells whether the caller is already on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            dialog.run();
        } else {
            new Handler(Looper.getMainLooper()).post(dialog);
        }
    }
}
