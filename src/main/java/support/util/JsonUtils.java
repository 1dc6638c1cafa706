/*
 * Serializes objects to JSON with a new Gson per call, returning an empty string for null input or
 * any serialization exception.
 */
package support.util;

import com.google.gson.Gson;

public class JsonUtils {

    public static <T> String toJson2(T t, Class<T> cls) {
        if (t != null) {
            try {
                return new Gson().toJson(t, cls);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return "";
    }
}
