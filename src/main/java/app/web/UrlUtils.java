/*
 * Decides whether a URL gets the app's common query parameters and builds the extended URL.
 * appendParamsIfTrusted accepts a URL whose scheme starts with zyb or whose host passes
 * isTrustedHost, and only then calls appendCommonParams. Other URLs, and empty ones, come back
 * unchanged.
 */
package app.web;

import android.net.Uri;
import android.text.TextUtils;

import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.bridania.atp.core.perference.DebugSharePreference;

import app.AppContext;
import app.network2.ApiConfig;

/**
 * 拼接url参数实现类
 */
public class UrlUtils {

    public static final String[] TRUSTED_DOMAIN_SUFFIXES = {
        ".site-one.example",
        ".site-two.example",
        ".site-three.example",
        ".site-three-cc.example",
        ".site-four.example"
    };

    public static String appendCommonParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        // Splits off the fragment so that the parameters land before it: /p?a=1#top becomes
        // /p?a=1&token=...#top.
        int hashIndex = url.indexOf('#');
        String fragment = hashIndex >= 0 ? url.substring(hashIndex) : "";
        String base = hashIndex >= 0 ? url.substring(0, hashIndex) : url;
        StringBuilder sb = new StringBuilder(base);
        // Any "?" before the fragment makes the parameters join with "&".
        boolean isQueryStart = base.contains("?");
        if (isQueryStart) {
            sb.append("&");
        } else {
            sb.append("?");
        }
        sb.append("token=");
        sb.append(Net.TOKEN);
        sb.append("&vc=");
        sb.append(AppContext.getVersionCode());
        sb.append("&channel=");
        sb.append(AppContext.getChannel());
        sb.append("&_dc=");
        // A random value, so every built URL differs.
        sb.append(Math.random());
        sb.append("&os=android");
        sb.append("&vcname=");
        sb.append(AppContext.getVersionName());
        sb.append("&cuid=");
        sb.append(AppContext.getAdid());
        sb.append("&appId=");
        sb.append("YOUR_APP_ID");
        sb.append("&codevc=");
        sb.append(1);
        // Any Throwable from the preference read is swallowed, so the debug flag can never stop
        // the URL from being built.
        try {
            if (PreferenceUtils.getBoolean(DebugSharePreference.WEB_DEBUG)) {
                sb.append("&zybdebugger=1");
            }
        } catch (Throwable ignore) {
        }
        sb.append(fragment);
        return sb.toString();
    }

    public static boolean isTrustedHost(String host) {
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        // The host of the API base URL is the reference; if it cannot be parsed, no host is
        // trusted, not even one that matches a suffix.
        String compareHost = Uri.parse(ApiConfig.getBaseUrl()).getHost();
        if (compareHost == null) {
            return false;
        }
        if (host.equals(compareHost)) {
            return true;
        }
        if (TRUSTED_DOMAIN_SUFFIXES != null) {
            for (String suffix : TRUSTED_DOMAIN_SUFFIXES) {
                // The suffixes start with a dot, so only subdomains match: a.site-one.example
                // passes, while site-one.example itself does not.
                if (host.endsWith(suffix)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static boolean isZybScheme(String scheme) {
        return !TextUtils.isEmpty(scheme) && scheme.startsWith("zyb");
    }

    public static String appendParamsIfTrusted(String url) {
        if (TextUtils.isEmpty(url)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        boolean ret = isZybScheme(uri.getScheme()) || isTrustedHost(uri.getHost());
        if (ret) {
            return appendCommonParams(url);
        }
        return url;
    }
}
