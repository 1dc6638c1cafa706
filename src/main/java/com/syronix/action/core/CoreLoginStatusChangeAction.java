package com.syronix.action.core;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.annotation.FeAction;
import com.syronix.hybrid.HybridWebViewSdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page tells the host its login changed: status 1 logged in (with the page's session in the
 * params), else logged out. The page gets {handled: true} when the host took the change.
 */
@FeAction(name = "core_loginStatusChange")
public class CoreLoginStatusChangeAction extends WebAction {

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.ActionCallback callback) throws JSONException {
        boolean handled = HybridWebViewSdk.getLoginHandler().handleLoginChange(activity, params.optInt("status") == 1, params);
        callback.call(new JSONObject().put("handled", handled));
    }
}
