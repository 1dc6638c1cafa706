package com.syronix.action.core;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.annotation.FeAction;
import com.syronix.hybrid.HybridWebViewSdk;

import org.json.JSONException;
import org.json.JSONObject;

import bridge.HybridLoginHandler;

/**
 * A page asks for a logged-in user: {status: 1} at once when the host is logged in, else the host's
 * login runs and its result (1 logged in, 0 not) is the status.
 */
@FeAction(name = "core_login")
public class CoreLoginAction extends WebAction {

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.ActionCallback callback) throws JSONException {
        HybridLoginHandler handler = HybridWebViewSdk.getLoginHandler();
        if (handler.isLoggedIn()) {
            callback.call(new JSONObject().put("status", 1));
            return;
        }
        handler.login(activity, result -> {
            try {
                callback.call(new JSONObject().put("status", result));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }
}
