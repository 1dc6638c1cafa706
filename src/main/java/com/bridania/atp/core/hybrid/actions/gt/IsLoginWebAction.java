/*
 * Answers "is_login" with the session's login state, built as JSON text. For example, a logged-in
 * user gives {"isLogin":true}. Without a callback, the state is not read at all.
 */
package com.bridania.atp.core.hybrid.actions.gt;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.annotation.FeAction;

import app.session.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "is_login")
public final class IsLoginWebAction extends WebAction {

    @Override
    public void onAction(Activity activity, JSONObject data, HybridWebView.ActionCallback callback) {
        try {
            if (callback != null) {
                JSONObject object = new JSONObject("{\"isLogin\":" + UserSession.INSTANCE.isLoggedIn() + "}");
                callback.call(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
