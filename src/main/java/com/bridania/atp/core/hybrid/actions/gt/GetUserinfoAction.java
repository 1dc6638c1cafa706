/*
 * Answers "getuserinfo" by passing the session's user info JSON object to the callback as it is.
 * Nothing is sent without a callback, and a JSONException is printed instead of reaching the page.
 */
package com.bridania.atp.core.hybrid.actions.gt;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.annotation.FeAction;

import app.session.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "getuserinfo")
public final class GetUserinfoAction extends WebAction{

    @Override
    public void onAction(Activity activity, JSONObject data, HybridWebView.ActionCallback callback) {
        try {
            JSONObject object = UserSession.INSTANCE.getUserInfoJson();
            if (callback != null) {
                callback.call(object);
            }
        } catch (Exception e) {
            // JSONException may be raised here without being declared; anything else passes on
            if (!(e instanceof JSONException)) {
                throw e;
            }
            e.printStackTrace();
        }
    }
}
