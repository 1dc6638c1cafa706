package com.syronix.action.core;

import android.app.Activity;
import android.content.Intent;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.annotation.FeAction;
import com.syronix.hybrid.HybridWebViewSdk;

import org.json.JSONException;
import org.json.JSONObject;

import bridge.FePayRequest;

/**
 * A page's payment: the host's pay handler pays the order and the page gets {status, result}. Until
 * then the action stays on the web view, as a pay app may answer through the activity result.
 */
@FeAction(name = "core_fePay")
public class CoreFePayAction extends WebAction {

    public CoreFePayAction() {
        isNeedOnActiviyResult = true;
    }

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.ActionCallback callback) throws JSONException {
        FePayRequest request = new FePayRequest(params.optString("payInfo"), params.optInt("payChannel"),
                params.optInt("paySource"));
        HybridWebViewSdk.getFePayHandler().startFePay(activity, request, (status, result) -> {
            if (callback.getWebview() instanceof HybridWebView) {
                ((HybridWebView) callback.getWebview()).removeAction(this);
            }
            try {
                callback.call(new JSONObject().put("status", status).put("result", result));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onActivityResult(Activity activity, HybridWebView webView, int requestCode, int resultCode, Intent data) {
        HybridWebViewSdk.getFePayHandler().onFePayActivityResult(activity, requestCode, resultCode, data);
    }
}
