/*
 * Closes the host page for the front-end action "exit" by finishing the activity. A null activity
 * makes the call do nothing.
 */
package com.bridania.atp.core.hybrid.actions.gt;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.annotation.FeAction;

import org.json.JSONObject;

@FeAction(name = "exit")
public final class ExitWebAction extends WebAction {

    @Override
    public void onAction(Activity activity, JSONObject data, HybridWebView.ActionCallback callback) {
        if (activity != null) {
            activity.finish();
        }
    }
}
