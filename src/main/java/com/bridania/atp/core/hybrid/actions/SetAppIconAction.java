/*
 * Switches the app icon through SplashIconSwitcher, using the "id" param of the front-end action
 * "setAppIconId".
 */
package com.bridania.atp.core.hybrid.actions;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.annotation.FeAction;

import splashicon.SplashIconSwitcher;

import hybrid.ActionContext;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "setAppIconId")
public final class SetAppIconAction extends BaseBusinessAction {
    @Override
    public void action(ActionContext context, JSONObject optParam, HybridWebView.ActionCallback cb) throws JSONException {
        super.action(context, optParam, cb);
        // getString throws JSONException when "id" is missing; null params pass a null id to
        // changeIcon.
        String id = optParam != null ?  optParam.getString("id") : null;
        SplashIconSwitcher.INSTANCE.changeIcon(id);
    }
}
