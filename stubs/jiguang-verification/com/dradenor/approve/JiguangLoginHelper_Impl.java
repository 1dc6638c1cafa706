// Stand-in for the carrier one-key login SDK wrapper (JiGuang verification SDK), which cannot be
// had. It refuses: init reports failure, so callers fall back to SMS login.
package com.dradenor.approve;

import android.content.Context;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public class JiguangLoginHelper_Impl {
    private static final int UNAVAILABLE = -1;
    private static final String UNAVAILABLE_MSG = "one-key login unavailable";

    public void jiGuangInit(Context context, String appKey, Function2<Integer, String, Unit> callback) {
        callback.invoke(UNAVAILABLE, UNAVAILABLE_MSG);
    }

    public void preLogin(Context context, Function1<VerifyResult, Unit> callback) {
        callback.invoke(new VerifyResult(UNAVAILABLE, UNAVAILABLE_MSG, "", 0));
    }

    public void loginAuth(Context context, JiguangCallback callback, String from) {
        callback.loginResult(new VerifyResult(UNAVAILABLE, UNAVAILABLE_MSG));
    }
}
