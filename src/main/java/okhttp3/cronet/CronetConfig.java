package okhttp3.cronet;

import android.content.Context;

/**
 * Entry of the Cronet network layer: the app context, the HTTP-DNS setup, the cache directory and
 * the error/log hooks. When no Cronet engine is loaded (as here) requests keep going through
 * OkHttp and these settings are only held.
 */
public class CronetConfig {
    private static Context sContext;
    private static String sDnsDomains;
    private static String sDohTemplate;
    private static String sBootstrapIps;
    private static String sCacheDir;
    private static ErrorCallback sErrorCallback;
    private static CronetHooks sHooks;
    private static final java.util.Set<String> sExpirationTolerantHosts = new java.util.HashSet<>();

    /** Initialises the layer with the application context. */
    public static void init(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** HTTP-DNS: domains (";"-separated) resolved over DoH at dohTemplate, reached through ips. */
    public static void setHttpDns(String domains, String dohTemplate, String bootstrapIps) {
        sDnsDomains = domains;
        sDohTemplate = dohTemplate;
        sBootstrapIps = bootstrapIps;
    }

    /** Directory of the HTTP cache. */
    public static void setCacheDir(String cacheDir) {
        sCacheDir = cacheDir;
    }

    /** Where errors and log events of the layer go. */
    public static void setErrorCallback(ErrorCallback callback) {
        sErrorCallback = callback;
    }

    public static void setHooks(CronetHooks hooks) {
        sHooks = hooks;
    }

    /**
     * A host whose server certificate Cronet accepts even when expired (old devices, whose root
     * store or clock lags behind). Only held: no Cronet engine is loaded here.
     */
    public static void addExpirationTolerantHost(String host) {
        synchronized (sExpirationTolerantHosts) {
            sExpirationTolerantHosts.add(host);
        }
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getCacheDir() {
        return sCacheDir;
    }

    public static ErrorCallback getErrorCallback() {
        return sErrorCallback;
    }
}
