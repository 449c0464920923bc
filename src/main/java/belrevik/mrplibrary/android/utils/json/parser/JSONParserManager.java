package belrevik.mrplibrary.android.utils.json.parser;

import org.json.JSONObject;

/**
 * Checks used by the parsers before they read a key.
 */
public final class JSONParserManager {

    private JSONParserManager() {
    }

    /**
     * True when the key is absent, holds JSON null, or holds an empty text.
     */
    public static boolean isNullOrEmpty(JSONObject json, String key) {
        return !json.has(key) || json.isNull(key) || json.optString(key).isEmpty();
    }
}
