/*
 * Rewrites outgoing HTTPS requests through a handler sequence chosen by an integer level before
 * the request continues down the interceptor chain. The constructor builds the handlers once, and
 * intercept runs them in order, each receiving the request returned by the previous one. Requests
 * whose URL is not HTTPS pass through untouched.
 */
package com.dradenor.net.interceptors;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.ArrayList;

import zyb.okhttp3.HttpUrl;
import zyb.okhttp3.Interceptor;
import zyb.okhttp3.Request;
import zyb.okhttp3.Response;
import okhttp3.cronet.h0_2;
import okhttp3.cronet.z0_2;

public class HttpSchemeInterceptor implements Interceptor {

    private final ArrayList<IHttpSchemeHandler> mHandlers;

    public HttpSchemeInterceptor(int level, h0_2 netStat) {
        mHandlers = createHandlers(level, netStat);
    }

    /**
     * Level 0 or below yields no handlers, 1 adds only logging, and 2 or more adds logging then
     * scheme replacement, so a level of 3 gives the same two handlers as 2.
     */
    private ArrayList<IHttpSchemeHandler> createHandlers(int level, h0_2 netStat) {
        ArrayList<IHttpSchemeHandler> handlers = new ArrayList<>();
        if (level >= 1) {
            handlers.add(new LogHandler(netStat, level));
        }
        if (level >= 2) {
            handlers.add(new SchemeReplaceHandler());
        }
        return handlers;
    }

    private Request handleRequest(Request request) {
        // Order matters: each handler gets the request returned by the one before, so the logging
        // handler sees the request before any scheme change.
        for (int i = 0; i < mHandlers.size(); i++) {
            IHttpSchemeHandler handler = mHandlers.get(i);
            request = handler.handleRequest(request);
        }
        return request;
    }

    @NonNull
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Only HTTPS requests run the handlers; other requests reach proceed unchanged.
        if (request.url().isHttps()) {
            request = handleRequest(request);
        }
        return chain.proceed(request);
    }

    public interface IHttpSchemeHandler {

        Request handleRequest(Request request);
    }

    public class SchemeReplaceHandler implements IHttpSchemeHandler {

        private SchemeReplaceHandler() {
        }

        @Override
        public Request handleRequest(Request request) {
            HttpUrl replaceUrl = request.url().newBuilder().scheme("https").build();
            return request.newBuilder().url(replaceUrl).build();
        }
    }

    public class LogHandler implements IHttpSchemeHandler {

        private h0_2 mStat;
        private final int mLevel;

        public LogHandler(h0_2 netStat, int level) {
            mLevel = level;
        }

        @Override
        public Request handleRequest(Request request) {
            stat(request);
            return request;
        }

        private void stat(Request request) {
            z0_2.j(request.url().toString());

            String.valueOf(mLevel);
            // mStat is never assigned, so reporting the level always fails here
            throw null;
        }
    }
}
