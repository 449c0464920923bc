package belrevik.mrplibrary.android.utils;

import java.text.Normalizer;

/**
 * Text helpers shared by the screens, parsers and services.
 */
public final class StringUtils {

    private StringUtils() {
    }

    /**
     * True for null, empty or blank text.
     */
    public static boolean isNullOrEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    public static boolean hasValue(String value) {
        return !isNullOrEmpty(value);
    }

    /**
     * Removes accents and other combining marks: "SÃO PAULO" gives "SAO PAULO".
     */
    public static String removeSpecialCharacters(String value) {
        if (value == null) {
            return null;
        }
        return Normalizer.normalize(value, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
    }
}
