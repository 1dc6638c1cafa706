/*
 * Abstract base with two abstract a methods, each taking a string and a listener. A concrete
 * helper performs a GET over the mobile network and hands the outcome to two overridable hooks,
 * passing along the extra and listener it was given. Both hooks are empty here, so nothing reaches
 * the listener unless a subclass overrides them.
 */
package com.netease.nis.quicklogin.d;

import android.content.Context;

import com.netease.nis.basesdk.HttpUtil;
import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

public abstract class a_2 {
    public abstract void a(String str, QuickLoginPreMobileListener quickLoginPreMobileListener);

    public abstract void a(String str, QuickLoginTokenListener quickLoginTokenListener);

    public void a(int code, String message, String extra, QuickLoginTokenListener quickLoginTokenListener) {
    }

    public void a(String response, String extra, QuickLoginTokenListener quickLoginTokenListener) {
    }

    // Requests the URL over the mobile network and forwards the result to the callbacks above
    public void a(Context context, String url, String extra, QuickLoginTokenListener quickLoginTokenListener) {
        HttpUtil.doGetRequestByMobileNet(context, url, new HttpUtil.ResponseCallBack() {
            @Override
            public void onError(int code, String message) {
                a_2.this.a(code, message, extra, quickLoginTokenListener);
            }

            @Override
            public void onSuccess(String response) {
                a_2.this.a(response, extra, quickLoginTokenListener);
            }
        });
    }
}
