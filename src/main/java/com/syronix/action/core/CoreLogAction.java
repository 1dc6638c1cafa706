/*
 * Turns the page's args array into strings and forwards them, with pid and logid, to the host's
 * log printer. The page is not answered.
 */
package com.syronix.action.core;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.annotation.FeAction;
import com.syronix.hybrid.HybridWebViewSdk;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A page's statistics event (pid, logid and its args) goes to the host's log printer.
 */
@FeAction(name = "core_log")
public class CoreLogAction extends WebAction {

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.ActionCallback callback) {
        JSONArray array = params.optJSONArray("args");
        // A missing args array gives an empty array, so the loop never reads the array. Each
        // element is passed on through optString as text.
        String[] args = new String[array == null ? 0 : array.length()];
        for (int i = 0; i < args.length; i++) {
            args[i] = array.optString(i);
        }
        HybridWebViewSdk.getLogPrinter().print(params.optString("pid"), params.optString("logid"), args);
    }
}
