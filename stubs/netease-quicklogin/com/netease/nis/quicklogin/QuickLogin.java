// Stand-in for the NetEase carrier quick-login SDK (com.netease.nis.quicklogin), which cannot be had.
// It refuses: no number is prefetched and no token is given, so callers fall back to SMS login.
package com.netease.nis.quicklogin;

import android.content.Context;

import com.netease.nis.quicklogin.listener.QuickLoginPreMobileListener;
import com.netease.nis.quicklogin.listener.QuickLoginTokenListener;

public class QuickLogin {
    private static final int UNKNOWN_OPERATOR = 5;
    private static final int UNAVAILABLE = -1;
    private static final String UNAVAILABLE_MSG = "quick login unavailable";
    private static final QuickLogin INSTANCE = new QuickLogin();

    public static QuickLogin getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String businessId) {
    }

    public void setPrefetchNumberTotalTimeout(int timeout) {
    }

    public void setPreCheckUrl(String url) {
    }

    public void setDebugMode(boolean debug) {
    }

    public void clearScripCache(Context context) {
    }

    public int checkNetWork(Context context) {
        return UNKNOWN_OPERATOR;
    }

    public int getOperatorType(Context context) {
        return UNKNOWN_OPERATOR;
    }

    public void prefetchMobileNumber(QuickLoginPreMobileListener listener) {
        listener.onGetMobileNumberError(null, UNAVAILABLE_MSG);
    }

    public void onePass(QuickLoginTokenListener listener) {
        listener.onGetTokenError(null, UNAVAILABLE, UNAVAILABLE_MSG);
    }

    public void getToken(QuickLoginTokenListener listener) {
        listener.onGetTokenError(null, UNAVAILABLE, UNAVAILABLE_MSG);
    }
}
