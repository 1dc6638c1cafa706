/*
 * Holds the app's global network settings: the selected server environment, the www-host and perf
 * flags, and helpers that turn that state into URLs and request parameters. getBaseUrl feeds the
 * environment's host through switchScheme and then normalizeWwwHost, and buildUrl puts that result
 * in front of relative paths. resolveServiceUrl picks a per-service base URL and rewrites hosts
 * when the current environment's host contains "stagehost". setEnvironment changes the shared
 * static state and resyncs time and crypto, so later URL and signing calls see the new
 * environment. initHttpPerf registers request-performance logging once and installs
 * AtpNetworkConfig as the network configuration.
 */
package app.network2;

import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.baidu.homework.common.utils.PreferenceUtils;
import com.bridania.atp.utils.CpuAbi;
import com.bridania.atp.utils.DisplayUtils;
import com.syronix.baseutil.BaseUtil;
import com.dradenor.lib.LibPreference;
import com.dradenor.log.SLog;
import com.dradenor.net.perf.HttpPerfManager;
import com.dradenor.net.perf.HttpPerfMeter;
import com.dradenor.net.perf.IHttpPerfCallback;
import com.dradenor.nlog.utils.CpuAbiUtils;

import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import app.AppContext;
import app.net.config.AppContextHolder;
import app.net.config.NetConfigManager;
import crypto.CryptoManager;

public class ApiConfig {

    /**
     * Server environments, each carrying its base URL with its scheme.
     */
    public enum Environment2 {

        /**
         * 线上环境
         */
        ONLINE("https://main.studyapp.example"),

        SASS_TMP("https://passport-base-e.stagehostcc.example");

        public String host;

        Environment2(@NonNull String host) {
            this.host = host;
        }

        /**
         * Brackets the active environment, e.g. "[ONLINE]" while ONLINE is selected and plain
         * "SASS_TMP" otherwise, so a list of names shows which one is in use.
         */
        @Override
        @NonNull
        public String toString() {
            if (this == currentEnvironment) {
                return "[" + name() + "]";
            } else {
                return name();
            }
        }
    }

    static public String switchScheme(@NonNull String host) {
        if (PreferenceUtils.getBoolean(LibPreference.HTTPS)) {
            // 转换为https
            host = host.replace("http://", "https://");
        } else {
            // 转换为http
            host = host.replace("https://", "http://");
        }

        return host;
    }

    public static String normalizeWwwHost(@NonNull String url) {
        if (!wwwPrefixEnabled) {
            return url;
        }
        final URI uri = URI.create(url);
        final String prefix = uri.getScheme().concat("://");
        final String host = uri.getHost();
        final String wwwPrefix = host.startsWith("www") ? "" : "www";
        if (TextUtils.isEmpty(wwwPrefix)) {
            return String.format("%1$s%2$s", prefix, host);
        } else {
            return String.format("%1$s%2$s-%3$s", prefix, wwwPrefix,  host);
        }
    }

    /**
     * 解析service url
     *
     * @param url     默认的url
     * @param host    service的domain
     * @param service service的名称
     * @return service url
     */
    public static String resolveServiceUrl(@NonNull String url, @NonNull String host, @NonNull String service) {
        String origin = currentEnvironment.host;

        if (origin.contains("stagehost") && host.length() > 0) {

            if (service.equals("saas-passport")) {
                return ApiConfig.Environment2.SASS_TMP.host;
            }

            // These services keep their default URL even on staging.
            if (service.equals("autotrack") || service.equals("saas-msg") || service.equals("userinfra") || service.equals("alrato")) {
                return url;
            }
            return "https://" + host.substring(0, host.indexOf(".")) + "-" + origin.substring(origin.indexOf('-') + 1).replace("https://", "");
        } else {
            if (url.startsWith("http")) {
                return url;
            } else {
                return "https://" + url;
            }
        }
    }


    /**
     * 当前环境
     */
    public static Environment2 currentEnvironment = Environment2.ONLINE;
    /**
     * "^.*$" matches every URL; the exclude list holds a single empty pattern.
     */
    public static final String[] perfUrlPatterns = new String[]{"^.*$"};
    public static final String[] perfExcludePatterns = new String[]{""};

    /**
     * Set by initHttpPerf so that later calls return early; volatile makes the write visible to
     * other threads.
     */
    public static volatile boolean perfInitialized = false;

    /**
     * 是否启用 www 前缀域名主机
     */
    public static boolean wwwPrefixEnabled = false;


    /**
     * 设置环境
     */
    public static void setEnvironment(Environment2 environment) {
        // Selecting the same environment again leaves the time sync and crypto state alone.
        if (currentEnvironment == environment) {
            return;
        }
        currentEnvironment = environment;
        // A real switch resyncs BaseUtil's time from elapsed realtime and resets the crypto
        // manager, the same pair onVolleyError runs after a signature error.
        BaseUtil.syncTime(SystemClock.elapsedRealtime());
        CryptoManager.getInstance().reset();
    }

    /**
     * 获取环境
     */
    public static Environment2 getEnvironment() {
        return currentEnvironment;
    }


    /**
     * 获取网络公共参数
     *
     * @return map
     */
    public static Map<String, String> getCommonParams() {
        // A new map is built on every call, so callers may change it freely; the location keys are
        // always sent empty.
        Map<String, String> commonParams = new HashMap<>();
        commonParams.put("feSkinName", "skin-gray");
        commonParams.put("province", "");
        commonParams.put("city", "");
        commonParams.put("area", "");
        commonParams.put("screensize", DisplayUtils.getScreenResolution(AppContext.getApplication()));
        commonParams.put("physicssize", DisplayUtils.getRealScreenInches(AppContext.getApplication()));
        commonParams.put("screenscale", "" + AppContext.getDisplayMetrics().density);
        //接口中需要的参数
        commonParams.put("appId", "chatatp");
        commonParams.put("androidVersion", Build.VERSION.RELEASE);
        commonParams.put("hybrid", "1");
        commonParams.put("deviceType", DisplayUtils.isTablet(AppContextHolder.getContext()) ? "Pad" : "Phone");
        // "abis" is "1" only on arm64, while "appBit" comes from a separate 64-bit check.
        commonParams.put("abis", CpuAbi.Companion.isArm64() ? "1" : "0");
        commonParams.put("appBit", CpuAbiUtils.INSTANCE.is64Bit() ? "64" : "32");
        commonParams.put("adid", AppContext.getAdid());
        return commonParams;
    }

    /**
     * 获取主host地址，差异化服务需调用相应service接口
     *
     * @return Host
     */
    public static String getBaseUrl() {
        return normalizeWwwHost(switchScheme(currentEnvironment.host));
    }


    /**
     * 相对地址前拼接主host地址
     */
    public static String buildUrl(String mUrl) {
        // Absolute "http"/"https" URLs and "zyb:" links pass through; anything else is appended to
        // the base URL with no separator added, so relative paths need their own leading slash.
        if (mUrl.startsWith("http") || mUrl.startsWith("zyb:")) {
            return mUrl;
        }
        return getBaseUrl() + mUrl;
    }

    public static void initHttpPerf() {

        // Registration happens once per process.
        if (perfInitialized) {
            return;
        }
        perfInitialized = true;
        SLog.i("HttpPerfDebug", "OkHttp HttpPerfManager.init");
        HttpPerfManager.getInstance()
                .init(perfUrlPatterns, perfExcludePatterns, new IHttpPerfCallback() {
                    @Override
                    public void onResult(boolean success, HttpPerfMeter meter) {
                        // Every finished request is logged without its query and fragment;
                        // failures are logged again together with the meter.
                        String url = meter.getPerfData("url");
                        url = stripUrlQuery(url);
                        SLog.w("HttpPerfDebug", "OkHttp request url = %s", url);
                        if (!success) {
                            SLog.w("HttpPerfDebug", "FailedRequest: %s, detail:%s", url, meter);
                        }
                    }
                });
        // The new config's constructor reads getBaseUrl in debug builds, so the environment should
        // be set before this runs.
        NetConfigManager.setConfig(new AtpNetworkConfig());
    }

    public static String stripUrlQuery(String url) {
        if (url == null) {
            return null;
        }
        int queryIndex = url.indexOf("?");
        int hashIndex = url.indexOf("#");

        String strippedUrl;
        if (queryIndex >= 0 && hashIndex >= 0) {
            strippedUrl = url.substring(0, Math.min(queryIndex, hashIndex));
        } else if (queryIndex >= 0) {
            strippedUrl = url.substring(0, queryIndex);
        } else if (hashIndex >= 0) {
            strippedUrl = url.substring(0, hashIndex);
        } else {
            strippedUrl = url;
        }

        // If the cut leaves nothing, as with "?a=1", the original URL is returned instead of an
        // empty string.
        return TextUtils.isEmpty(strippedUrl) ? url : strippedUrl;
    }
}
