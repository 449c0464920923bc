package belrevik.mrplibrary.android.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import belrevik.mrplibrary.android.application.AbstractApplication;

/**
 * Holds the application's default preferences, prepared once by AbstractApplication at start.
 */
public final class SharedPreferencesUtils {

    private static SharedPreferences preferences;

    private SharedPreferencesUtils() {
    }

    public static void init(AbstractApplication application) {
        preferences = PreferenceManager.getDefaultSharedPreferences(application);
    }
}
