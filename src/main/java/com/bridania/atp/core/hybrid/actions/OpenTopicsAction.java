/*
 * Opens a topic page through NavigationHelper for the front-end action "startGameChat", passing
 * url, showInput and topicEntry from the params. Afterwards it can close the current activity.
 */
package com.bridania.atp.core.hybrid.actions;

import app.flutter.NavigationHelper;

import android.app.Activity;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.annotation.FeAction;

import hybrid.ActionContext;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "startGameChat")
public final class OpenTopicsAction extends BaseBusinessAction {

    @Override
    public void action(
        ActionContext context, JSONObject optParam, HybridWebView.ActionCallback cb) throws JSONException {

        super.action(context, optParam, cb);
        String url = optParam != null ? optParam.optString("url") : null;
        // With params present, a missing key falls back to the org.json default: "" for strings,
        // false for showInput and 0 for jumpMode. With null params, all four values are null.
        Boolean showInput = optParam != null ? optParam.optBoolean("showInput") : null;
        Integer jumpMode = optParam != null ? optParam.optInt("jumpMode") : null;
        String topicEntry = optParam != null ? optParam.optString("topicEntry") : null;

        NavigationHelper.instance.openTopicPage(getMActivity(), url, showInput, topicEntry);

        // The topic page is launched before the host activity is finished. The activity is
        // finished only for jumpMode 1, so a missing jumpMode (0) keeps it open.
        if(jumpMode != null && jumpMode == 1){
            Activity activity = getMActivity();
            if(activity == null){
                return;
            }
            activity.finish();
        }
    }
}
