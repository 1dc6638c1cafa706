/*
 * Sets the activity's navigation bar color from a color string sent by the web page.
 */
package com.bridania.atp.core.hybrid.actions;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;

import com.dradenor.annotation.FeAction;

import hybrid.ActionContext;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "change_navigationColor")
public final class ChangeNavigationBarColor extends BaseBusinessAction {

    @Override
    public void action(ActionContext context, JSONObject params,
            com.baidu.homework.common.ui.widget.HybridWebView.ActionCallback receiver) throws JSONException {
        super.action(context, params, receiver);
        Activity activity = getMActivity();
        if (activity != null) {
            try {
                String navColor = params != null ? params.optString("navColor") : null;
                // Null params or an empty navColor leave the bar as is. A string that
                // Color.parseColor rejects, such as "blue2", throws and is caught below, so the
                // action ends without effect.
                if (!TextUtils.isEmpty(navColor)) {
                    activity.getWindow().setNavigationBarColor(Color.parseColor(navColor));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
