/*
 * Static entry point that routes network-configuration calls to a single shared NetConfig. Most
 * methods call getConfig() and forward their arguments unchanged, so the first use without a prior
 * setConfig installs the default from AppContextHolder. The random key, signing and init check go
 * to BaseUtilService instead and ignore the held config. The config lives in one public static
 * field, so every caller shares it.
 */
package app.net.config;

import com.android.volley.RequestHandle;
import com.baidu.homework.common.net.ErrorCode;
import com.baidu.homework.common.net.core.HWRequest;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.dradenor.service.BaseUtilService;

import storage.Storage;
import urlrewrite.UrlRewriter;

import java.lang.reflect.Type;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

public class NetConfigManager {
    /**
     * Public, so it can also be assigned directly; setting it to null makes the next getConfig()
     * reload the default.
     */
    public static NetConfig config;

    public static void reportRequestTiming(String api, int hitCache, long reqTime, long resTime) {
        getConfig().reportRequestTiming(api, hitCache, reqTime, resTime);
    }

    public static Storage getStorage() {
        return getConfig().getStorage();
    }

    public static <T> T wrapValue(T value) {
        return getConfig().wrapValue(value);
    }

    /**
     * Forwards to the config's decryptString.
     */
    public static String decryptString2(String response) {
        return getConfig().decryptString(response);
    }

    public static <T> T decorateValue(T value, boolean isDecorate) {
        return getConfig().decorateValue(value, isDecorate);
    }

    public static Map<String, String> getCommonParams() {
        return getConfig().getCommonParams();
    }

    /**
     * Forwards to the config's getHost.
     */
    public static String getHost2() {
        return getConfig().getHost();
    }

    public static String encryptString(String request) {
        return getConfig().encryptString(request);
    }

    public static String getVersion() {
        return getConfig().getVersion();
    }

    // Lazily falls back to the default config when none has been set.
    public static NetConfig getConfig() {
        if (config == null) {
            config = AppContextHolder.getDefaultConfig();
        }
        return config;
    }

    public static String getAppKey() {
        return getConfig().getAppKey();
    }

    public static String getBackupHost() {
        return getConfig().getBackupHost();
    }

    public static Proxy getProxy() {
        return getConfig().getProxy();
    }

    /**
     * Reads from BaseUtilService, not from the NetConfig, so a custom config's
     * getRandomKeyFromBaseUtil is not consulted here.
     */
    public static String getRandomKey() {
        return BaseUtilService.getSService().getRandomKeyFromBaseUtil();
    }

    public static SSLSocketFactory getSslSocketFactory() {
        return getConfig().getSslSocketFactory();
    }

    /**
     * Also bypasses the config: the sign comes from BaseUtilService for the given parameter list.
     */
    public static String getSign(List<String> interestedParamList) {
        return BaseUtilService.getSService().getSignFromBaseUtil(interestedParamList);
    }

    public static UrlRewriter getRetryPolicy() {
        return getConfig().getRetryPolicy();
    }

    /**
     * Replaces the shared config for all later calls; values already obtained from the old config
     * are not refreshed.
     */
    public static void setConfig(NetConfig config) {
        NetConfigManager.config = config;
    }

    public static boolean isBaseUtilInitialized() {
        return BaseUtilService.getSService().isBaseUtilInitSuccess();
    }

    /**
     * True only when both hosts are non-null and the primary contains the backup, e.g. backup
     * "abc" inside host "abc-1" passes, while a null backup fails. getHost2() is called twice, so
     * the config is asked for the host twice.
     */
    public static boolean isHostValid() {
        return getHost2() != null && getBackupHost() != null && getHost2().contains(getBackupHost());
    }

    public static void registerTypes(Type type, List<String> interestedParamList) {
        getConfig().registerTypes(type, interestedParamList);
    }

    public static void onVolleyError(RequestHandle request, ErrorCode errorCode) {
        getConfig().onVolleyError(request, errorCode);
    }

    public static void onRequestError(InputBase inputBase, ErrorCode errorCode) {
        getConfig().onRequestError(inputBase, errorCode);
    }

    public static void prepareRequest(InputBase inputBase, HWRequest<?> request) {
        getConfig().prepareRequest(inputBase, request);
    }

    public static void saveCookie(String cookie) {
        getConfig().saveCookie(cookie);
    }

    public static void appendParams(InputBase inputBase, ArrayList<String> interestedParamList, StringBuilder codeText) {
        getConfig().appendParams(inputBase, interestedParamList, codeText);
    }

    public static String signRequest(RequestHandle request, String jsonResult) {
        return getConfig().signRequest(request, jsonResult);
    }

}
