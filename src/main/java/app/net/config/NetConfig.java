/*
 * Declares what a network configuration must supply: primary and backup hosts, common parameters,
 * request preparation and signing, error and timing callbacks, cookie saving, string encryption,
 * storage, TLS and proxy settings. NetConfigManager forwards its static calls to one held instance
 * of this type, and NetConfigBase gives defaults for several methods.
 */
package app.net.config;

import com.android.volley.RequestHandle;
import com.baidu.homework.common.net.ErrorCode;
import com.baidu.homework.common.net.core.HWRequest;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import storage.Storage;
import urlrewrite.UrlRewriter;

import java.lang.reflect.Type;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

public interface NetConfig {
    Map<String, String> getCommonParams();

    String getHost();

    /**
     * NetConfigManager.isHostValid passes only when the primary host contains this value as a
     * substring.
     */
    String getBackupHost();

    void registerTypes(Type type, List<String> interestedParamList);

    void onVolleyError(RequestHandle request, ErrorCode errorCode);

    void onRequestError(InputBase inputBase, ErrorCode errorCode);

    void prepareRequest(InputBase inputBase, HWRequest<?> request);

    String signRequest(RequestHandle request, String jsonResult);

    void saveCookie(String cookie);

    void reportRequestTiming(String api, int hitCache, long reqTime, long resTime);

    Storage getStorage();

    void appendParams(InputBase inputBase, ArrayList<String> interestedParamList, StringBuilder codeText);

    String getVersion();

    String encryptString(String source);

    String decryptString(String source);

    SSLSocketFactory getSslSocketFactory();

    /**
     * NetConfigManager reads the random key, sign and init flag from BaseUtilService rather than
     * through these three methods.
     */
    String getRandomKeyFromBaseUtil();

    boolean isBaseUtilInitSuccess();

    String getSignFromBaseUtil(List<String> params);

    UrlRewriter getRetryPolicy();

    Proxy getProxy();

    String getAppKey();

    <T> T wrapValue(T input);

    <T> T decorateValue(T input, boolean isDecorate);
}
