/*
 * Wraps another performance callback so that every finished request is also reported here before
 * being passed on. On each result it first strips the query and fragment from the meter's "url"
 * entry. It then reports the meter under a success or failure label and records per-host success
 * on a background executor. Finally it forwards the same meter to the wrapped callback, if one was
 * given.
 */
package com.dradenor.net.perf;

import android.text.TextUtils;

import okhttp3.cronet.CronetFactory;
import okhttp3.cronet.PerfReporter;
import okhttp3.cronet.SucStatReporter;
import okhttp3.cronet.UrlHelper;

/**
 * Net sucRate perf monitor
 */
public class HttpPerfExpandCallbackImpl implements IHttpPerfCallback {
    private IHttpPerfCallback mCallBack;

    public HttpPerfExpandCallbackImpl(IHttpPerfCallback callback) {
        this.mCallBack = callback;
    }

    /**
     * Host parsing and recording run on the executor from CronetFactory rather than on the
     * caller's thread; the url passed in still carries its query and fragment.
     */
    private void calNetSucRate(final String url, final boolean isSuc) {
        CronetFactory.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                String host = UrlHelper.parse(url).first;
                SucStatReporter.getInstance().recordResult(host, isSuc);
            }
        });
    }

    private String pruneUrl(String url) {
        if (url == null) {
            return url;
        }
        String newUrl;
        int qmIndex = url.indexOf('?');
        int poundIndex = url.indexOf('#');
        if (qmIndex >= 0 && poundIndex >= 0) {
            newUrl = url.substring(0, Math.min(qmIndex, poundIndex));
        } else if (qmIndex >= 0) {
            newUrl = url.substring(0, qmIndex);
        } else if (poundIndex >= 0) {
            newUrl = url.substring(0, poundIndex);
        } else {
            newUrl = url;
        }
        // A url that starts with '?' or '#' would prune to "", so the unpruned url is kept
        // instead.
        if (!TextUtils.isEmpty(newUrl)) {
            return newUrl;
        } else {
            return url;
        }
    }

    @Override
    public void onResult(boolean isSuc, HttpPerfMeter meter) {
        // The raw url is read before being overwritten so that the host statistic below still gets
        // the full value.
        String url = meter.getPerfData("url");
        meter.putPerfMap("url", pruneUrl(url));
        if (isSuc) {
            PerfReporter.create("OldReqSuc").report(meter, true);
        } else {
            PerfReporter.createFailed("OldReqFail").report(meter, false);
        }
        calNetSucRate(url, isSuc);
        if (mCallBack != null) {
            mCallBack.onResult(isSuc, meter);
        }
    }
}
