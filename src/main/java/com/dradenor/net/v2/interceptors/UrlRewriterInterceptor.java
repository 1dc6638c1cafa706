/*
 * Passes each request's full URL through the configured UrlRewriter. With no rewriter the request
 * goes on unchanged, and a null rewrite result stops the call instead of sending it.
 */
package com.dradenor.net.v2.interceptors;

import androidx.annotation.NonNull;

import urlrewrite.UrlRewriter;

import java.io.IOException;

import app.net.config.NetConfigManager;

import zyb.okhttp3.Interceptor;
import zyb.okhttp3.Request;
import zyb.okhttp3.Response;

public class UrlRewriterInterceptor implements Interceptor {
    @NonNull
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request req = chain.request();
        String fullUrl = req.url().toString();

        UrlRewriter retryPolicy = NetConfigManager.getRetryPolicy();
        if(null == retryPolicy) {
            return chain.proceed(req);
        } else {
            String newUrl = retryPolicy.rewriteUrl(fullUrl);
            if (newUrl == null) {
                // Throwing IOException fails the call through the normal network-error path, with
                // the blocked URL in the message.
                throw new IOException("URL blocked by rewriter: " + fullUrl);
            } else {
                Request newReq = req.newBuilder().url(newUrl).build();
                return chain.proceed(newReq);
            }
        }
    }
}
