/*
 * Forwards front-end payment requests to the pay manager and relays the outcome back through the
 * bridge callback. Activity results from the payment screen are passed to the same manager so it
 * can finish the flow.
 */
package com.bridania.atp.core.hybrid;

import android.app.Activity;
import android.content.Intent;

import app.pay.PayCommon;
import app.pay.PayManager;
import bridge.FePayCallback;
import bridge.FePayHandler;
import bridge.FePayRequest;

import app.payutil.AppLog;

public class FePayAction implements FePayHandler {
    @Override
    public void startFePay(Activity activity, FePayRequest payRequest, FePayCallback callback) {
        PayCommon.setDebugMode(true);
        AppLog.debug("CoreFePayAction fe pay isNewSdk go newPay");
        // The result code is only logged; just the status and result reach the callback, and a
        // null callback drops the outcome.
        PayManager.getInstance().startPay(activity, payRequest.getPayInfo(), payRequest.getPayChannel(), payRequest.getPaySource(), (payStatus, code, result) -> {
            AppLog.info("fe pay: payChannel: " + payRequest.getPayChannel() + " status: " + payStatus + " result " + result);
            if (callback != null) {
                callback.fePayCallback(payStatus, result);
            }
        });
    }

    @Override
    public void onFePayActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        AppLog.info("fe pay: onFePayActivity requestCode: " + requestCode + " resultCode: " + resultCode);
        PayManager.getInstance().onActivityResult(resultCode, data);
    }
}
