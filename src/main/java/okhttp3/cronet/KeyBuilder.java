package okhttp3.cronet;

import android.util.Pair;

/**
 * The key that stats are counted under for a URL or host: its host, lower case. Second is what was
 * given.
 */
public class KeyBuilder {

    public static Pair<String, String> build(String url) {
        if (url == null) {
            return new Pair<>("", "");
        }
        String key = url.contains("://") ? UrlHelper.parse(url).first : url;
        int end = key.indexOf('/');
        if (end >= 0) {
            key = key.substring(0, end);
        }
        return new Pair<>(key.toLowerCase(java.util.Locale.ROOT), url);
    }
}
