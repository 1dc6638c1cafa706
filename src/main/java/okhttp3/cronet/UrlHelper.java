package okhttp3.cronet;

import android.util.Pair;

import java.net.URI;

/**
 * Splits a URL into host and path; ("", "") when it does not parse.
 */
public class UrlHelper {

    public static Pair<String, String> parse(String url) {
        try {
            URI uri = URI.create(url);
            String host = uri.getHost();
            String path = uri.getRawPath();
            return new Pair<>(host == null ? "" : host, path == null ? "" : path);
        } catch (Exception e) {
            DebugLog.logError("UrlHelper parse failed: " + url);
            return new Pair<>("", "");
        }
    }
}
