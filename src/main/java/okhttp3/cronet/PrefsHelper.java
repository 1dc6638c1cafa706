/*
 * Reads and writes string settings in one private preferences file named cronet_preference. The
 * file is opened on first use and cached in a static field. Missing keys yield an empty string,
 * and writes are applied asynchronously.
 */
package okhttp3.cronet;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    public static SharedPreferences prefs;
    public static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences("cronet_preference", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    public static String getPref(Context context, String key) {
        return getPrefs(context).getString(key, "");
    }

    public static void putPref(Context context, String key, String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }

}
