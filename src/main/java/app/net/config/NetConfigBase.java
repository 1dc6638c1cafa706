/*
 * Partial NetConfig that fixes defaults so concrete configs implement only the rest: no proxy,
 * retry policy, socket factory or signature, version "10", a literal app key, and a request-error
 * hook that does nothing.
 */
package app.net.config;

import com.android.volley.RequestHandle;
import com.baidu.homework.common.net.ErrorCode;
import com.baidu.homework.common.net.model.v1.common.InputBase;

import urlrewrite.UrlRewriter;

import java.net.Proxy;

import javax.net.ssl.SSLSocketFactory;

public abstract class NetConfigBase implements NetConfig {

    @Override
    public Proxy getProxy() {
        return null;
    }

    @Override
    public UrlRewriter getRetryPolicy() {
        return null;
    }

    @Override
    public String getVersion() {
        return "10";
    }

    @Override
    public SSLSocketFactory getSslSocketFactory() {
        return null;
    }

    /**
     * Returns null for every request and response, so no signature is produced unless a subclass
     * overrides it.
     */
    @Override
    public String signRequest(RequestHandle request, String jsonResult) {
        return null;
    }

    @Override
    public String getAppKey() {
        return "YOUR_APP_KEY";
    }

    @Override
    public void onRequestError(InputBase inputBase, ErrorCode errorCode) {
    }
}
