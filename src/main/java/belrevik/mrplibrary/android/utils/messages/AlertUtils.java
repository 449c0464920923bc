package belrevik.mrplibrary.android.utils.messages;

import android.content.Context;

import belrevik.mrplibrary.android.components.DialogBuilder;

/**
 * Alerts of the base screens; an error shows as DialogBuilder's error dialog.
 */
public final class AlertUtils {

    private AlertUtils() {
    }

    public static void showError(Context context, Exception exception) {
        DialogBuilder.e(context, exception);
    }
}
