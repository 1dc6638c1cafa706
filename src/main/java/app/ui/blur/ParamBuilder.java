package app.ui.blur;

import org.json.JSONObject;

/**
 * Reads a parameter out of the JSON a page or the camera was opened with (its "gtParams" goes
 * along with each search request).
 */
public final class ParamBuilder {

    /**
     * The value under key in the JSON object json; "" when json is empty, not a JSON object or
     * has no such key.
     */
    public static String build(String key, String json) {
        if (json == null || json.isEmpty()) {
            return "";
        }
        try {
            return new JSONObject(json).optString(key, "");
        } catch (Exception e) {
            return "";
        }
    }
}
