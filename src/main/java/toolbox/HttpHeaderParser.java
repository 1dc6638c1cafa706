/*
 * Turns a Volley network response's headers into a cache entry and finds the charset of the body.
 * parseCacheHeaders reads Date, Cache-Control and Expires, uses parseDateAsEpoch for both dates,
 * and returns null when caching is refused; parseCharset reads the Content-Type parameters.
 */
package toolbox;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/** Reads cache headers and the charset from a response. */
public class HttpHeaderParser {

    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        long now = System.currentTimeMillis();
        Map<String, String> headers = response.headers;
        long serverDate = 0;
        long serverExpires = 0;
        long softExpire = 0;
        long maxAge = 0;
        boolean hasCacheControl = false;

        String headerValue = headers.get("Date");
        if (headerValue != null) {
            serverDate = parseDateAsEpoch(headerValue);
        }
        headerValue = headers.get("Cache-Control");
        if (headerValue != null) {
            hasCacheControl = true;
            for (String token : headerValue.split(",")) {
                token = token.trim();
                // Either directive means nothing is cached, so the method returns null at once,
                // whatever tokens follow.
                if (token.equals("no-cache") || token.equals("no-store")) {
                    return null;
                } else if (token.startsWith("max-age=")) {
                    try {
                        // substring(8) skips "max-age=", so "max-age=60" gives 60 seconds. A value
                        // that does not parse leaves maxAge as it was.
                        maxAge = Long.parseLong(token.substring(8));
                    } catch (Exception e) {
                    }
                } else if (token.equals("must-revalidate") || token.equals("proxy-revalidate")) {
                    // Tokens are read in order, so "max-age=60, must-revalidate" ends with 0,
                    // while "must-revalidate, max-age=60" ends with 60.
                    maxAge = 0;
                }
            }
        }
        headerValue = headers.get("Expires");
        if (headerValue != null) {
            serverExpires = parseDateAsEpoch(headerValue);
        }
        // Cache-Control wins over Expires. Without it, a Date of 12:00:00 and an Expires of
        // 12:05:00 give now plus 300000 ms; a missing or unparsed date leaves softExpire at 0.
        if (hasCacheControl) {
            softExpire = now + maxAge * 1000;
        } else if (serverDate > 0 && serverExpires >= serverDate) {
            softExpire = now + (serverExpires - serverDate);
        }

        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.etag = headers.get("ETag");
        entry.softTtl = softExpire;
        // Hard and soft expiry are the same absolute time in milliseconds.
        entry.ttl = entry.softTtl;
        entry.serverDate = serverDate;
        entry.responseHeaders = headers;
        return entry;
    }

    /**
     * Parses the pattern "EEE, dd MMM yyyy HH:mm:ss zzz" in the US locale and GMT; text that does
     * not match gives 0, which parseCacheHeaders treats as no date.
     */
    public static long parseDateAsEpoch(String dateStr) {
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return format.parse(dateStr).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String parseCharset(Map<String, String> headers) {
        String contentType = headers.get("Content-Type");
        if (contentType != null) {
            // Element 0 is the media type and is skipped, so "text/html; charset=GBK" gives "GBK".
            // The key must be exactly the lowercase "charset" with one "="; otherwise the result
            // is UTF-8.
            String[] params = contentType.split(";");
            for (int i = 1; i < params.length; i++) {
                String[] pair = params[i].trim().split("=");
                if (pair.length == 2 && pair[0].equals("charset")) {
                    return pair[1];
                }
            }
        }
        return "UTF-8";
    }
}
