/*
 * Rewrites request URLs so that their host comes from a server-supplied list of rules, each
 * mapping path prefixes to a domain, while the config request itself is always sent to a separate
 * config host. refreshHostConfig fetches the rules, keeps them in memory and saves them as JSON in
 * preferences. On first read they are loaded back from preferences, and on every read they pass
 * through the registered processors before doRewriteUrl scans them. getUrlRewriter exposes
 * doRewriteUrl, and resolveIp looks up an address for the config request through the HTTP DNS
 * client that init sets up once.
 */
package com.dradenor.host;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.bdhttpdns.b_2;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.core.http.GSONUtilDeprecated;
import com.baidu.homework.common.net.model.v1.AppReqCtrl;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.google.gson.reflect.TypeToken;

import urlrewrite.UrlRewriter;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.net.config.AppContextHolder;
import app.net.config.NoArgCallback;
import app.net.config.NetConfigManager;

public class HostSwitchManager {
    /**
     * Guards sHostConfigProcessors. Both adding and iterating hold it, so a processor registered
     * while getHostConfigItems is looping cannot break the iteration.
     */
    private static final Object[] HOST_CONFIG_PROCESSOR_LOCK = new Object[0];
    /**
     * Set through setConfigHost; while null or empty, getConfigHost falls back to a built-in host.
     */
    private static volatile String sConfigHost;
    /**
     * Null means not yet loaded; checkReadLocalMultiHost fills it from preferences, and
     * refreshHostConfig replaces it wholesale.
     */
    private static volatile List<AppReqCtrl.CfgItem> sHostConfigItems;
    private static List<IHostConfigProcessor> sHostConfigProcessors;
    static volatile boolean inited = false;

    /**
     * Every processor runs on each list that getHostConfigItems returns. A null argument is
     * ignored, but the processor list is still created; registering the same processor twice makes
     * it run twice.
     */
    public static void addHostConfigProcessor(IHostConfigProcessor iHostConfigProcessor) {
        synchronized (HOST_CONFIG_PROCESSOR_LOCK) {
            if (sHostConfigProcessors == null) {
                sHostConfigProcessors = new ArrayList();
            }
            if (iHostConfigProcessor != null) {
                sHostConfigProcessors.add(iHostConfigProcessor);
            }
        }
    }

    /**
     * Reads preferences only while no rules are held in memory. If nothing is stored or parsing
     * yields null, an empty list is kept, so later calls skip preferences entirely.
     */
    private static void checkReadLocalMultiHost() {
        String json;
        if (sHostConfigItems == null && !TextUtils.isEmpty(json = PreferenceUtils.getString(HostSwitchPreference.KEY_MULTI_HOSTS))) {
            sHostConfigItems = (List) GSONUtilDeprecated.fromJsonSafe(json, new TypeToken<List<AppReqCtrl.CfgItem>>() {
            }.getType());
        }
        if (sHostConfigItems == null) {
            sHostConfigItems = new ArrayList();
        }
    }

    public static String doRewriteUrl(String url) {
        // The host config request itself always goes to the config host
        if (url.contains("/pluto/app/reqctrl")) {
            try {
                // Pattern.quote and quoteReplacement make dots and dollar signs in host names
                // literal. If parsing gives no host, the resulting exception is caught and rule
                // matching runs instead.
                return url.replaceFirst(Pattern.quote(Uri.parse(url).getHost()), Matcher.quoteReplacement(getConfigHost()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Otherwise the first item whose path pattern matches supplies the host
        List<AppReqCtrl.CfgItem> hostConfigItems = getHostConfigItems();
        String path = "";
        if (hostConfigItems != null) {
            Uri uri = null;
            try {
                uri = Uri.parse(url);
                path = uri.getPath();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A URL without a path is returned unchanged.
            if (uri != null && !TextUtils.isEmpty(path)) {
                for (AppReqCtrl.CfgItem cfgItem : hostConfigItems) {
                    if (cfgItem != null && !TextUtils.isEmpty(cfgItem.domain)) {
                        List<String> patterns = cfgItem.patterns;
                        if (patterns != null) {
                            for (String pattern : patterns) {
                                if (TextUtils.isEmpty(pattern)) {
                                    continue;
                                } else if (path.startsWith(pattern)) {
                                    try {
                                        return url.replaceFirst(Pattern.quote(uri.getHost()), Matcher.quoteReplacement(cfgItem.domain));
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        // A failed replacement abandons the rest of this item's
                                        // patterns and moves on to the next item.
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                return url;
            }
        }
        return url;
    }

    /**
     * An explicit override always wins; otherwise NetConfigManager.isHostValid() picks one of two
     * built-in hosts.
     */
    public static String getConfigHost() {
        if (!TextUtils.isEmpty(sConfigHost)) {
            return sConfigHost;
        }
        boolean isHostValid = NetConfigManager.isHostValid();
        String host = "test13.staging.example";
        if (isHostValid) {
            host = "config.hostcfg.example";
        }
        return host;
    }

    /**
     * Returns a fresh copy, so processors may add, drop or reorder rules without touching the
     * stored list. Processors run in registration order, and each one sees the edits of those
     * before it.
     */
    public static List<AppReqCtrl.CfgItem> getHostConfigItems() {
        checkReadLocalMultiHost();
        ArrayList arrayList = new ArrayList();
        List<AppReqCtrl.CfgItem> list = sHostConfigItems;
        if (list != null) {
            arrayList.addAll(list);
        }
        synchronized (HOST_CONFIG_PROCESSOR_LOCK) {
            List<IHostConfigProcessor> processors = sHostConfigProcessors;
            if (processors != null) {
                for (IHostConfigProcessor processor : processors) {
                    processor.processHostConfig(arrayList);
                }
            }
        }
        return arrayList;
    }

    /**
     * Returns a new stateless adapter on each call, all delegating to doRewriteUrl.
     */
    public static UrlRewriter getUrlRewriter() {
        return new UrlRewriter() {
            @Override
            public String rewriteUrl(String url) {
                return HostSwitchManager.doRewriteUrl(url);
            }
        };
    }

    /**
     * Only the first call has any effect, and it starts the DNS client with an empty host list.
     */
    public static void init(Context context, String dnsAccountId, String dnsSecret) {
        if (!inited) {
            initBDHttpDns(context.getApplicationContext(), dnsAccountId, dnsSecret, new ArrayList<>());
            inited = true;
        }
    }

    /**
     * An IllegalArgumentException from the two calls taking the account id and the secret is
     * printed and swallowed, so the remaining setup still runs.
     */
    private static void initBDHttpDns(Context context, String dnsAccountId, String dnsSecret, ArrayList<String> hosts) {
        com.baidu.bdhttpdns.a_2 httpDns = com.baidu.bdhttpdns.a_2.f(context.getApplicationContext());
        httpDns.j(false);
        try {
            httpDns.g(dnsAccountId);
            httpDns.m(dnsSecret);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        httpDns.i(true);
        httpDns.k(true, true);
        httpDns.h(com.baidu.bdhttpdns.a_2.a_3.POLICY_TOLERANT);
        httpDns.l(hosts);
    }

    /**
     * True only when both system properties are set; their contents, even empty strings, are not
     * checked.
     */
    public static boolean isUseHttpProxy() {
        String proxyHost = System.getProperty("http.proxyHost");
        String proxyPort = System.getProperty("http.proxyPort");
        return (proxyHost == null || proxyPort == null) ? false : true;
    }

    public static void refreshHostConfig(Context context, int type) {
        refreshHostConfig(context, type, null);
    }

    /**
     * Memory is updated before the JSON is saved, so checkReadLocalMultiHost can restore these
     * rules after a restart.
     */
    private static void refreshHostConfig(List<AppReqCtrl.CfgItem> items) {
        sHostConfigItems = items;
        PreferenceUtils.setString(HostSwitchPreference.KEY_MULTI_HOSTS, GSONUtilDeprecated.toJson(items));
    }

    /**
     * Applies only to the config request when no proxy is set. It returns the first address, or
     * null if there is no result, the list is empty or any exception occurs.
     */
    public static String resolveIp(String url) {
        if (url.contains("/pluto/app/reqctrl") && !isUseHttpProxy()) {
            try {
                String host = Uri.parse(url).getHost();
                b_2 result = com.baidu.bdhttpdns.a_2.f(AppContextHolder.getContext()).n(host, false);
                if (result != null) {
                    List<String> ips = result.a();
                    if (ips != null && !ips.isEmpty()) {
                        return ips.get(0);
                    }
                    return null;
                }
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
        return null;
    }

    /**
     * Passing null or an empty string restores the built-in fallback.
     */
    public static void setConfigHost(String configHost) {
        sConfigHost = configHost;
    }

    /**
     * On success the response's cfg replaces the stored rules, whatever it holds; on error the
     * existing rules stay. The callback runs after either outcome.
     */
    public static void refreshHostConfig(Context context, int type, final NoArgCallback completedCallback) {
        Net.post(context.getApplicationContext(), AppReqCtrl.Input.buildInput(type), new Net.SuccessListener<AppReqCtrl>() {
            @Override
            public void onResponse(AppReqCtrl appReqCtrl) {
                HostSwitchManager.refreshHostConfig(appReqCtrl.cfg);
                NoArgCallback callback = completedCallback;
                if (callback != null) {
                    callback.call();
                }
            }
        }, new Net.ErrorListener() {
            @Override
            public void onErrorResponse(NetError netError) {
                NoArgCallback callback = completedCallback;
                if (callback != null) {
                    callback.call();
                }
            }
        });
    }
}
