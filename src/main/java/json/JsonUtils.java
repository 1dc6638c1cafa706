package json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads from JSON text.
 */
public final class JsonUtils {

    private JsonUtils() {
    }

    /**
     * The string under key in the JSON object text json; "" when json is empty, no object, or has
     * no such key.
     */
    public static String optString(String key, String json) {
        if (json == null || json.isEmpty()) {
            return "";
        }
        try {
            return new JSONObject(json).optString(key);
        } catch (JSONException e) {
            return "";
        }
    }
}
