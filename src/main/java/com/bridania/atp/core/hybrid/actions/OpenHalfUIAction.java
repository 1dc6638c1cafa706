/*
 * Opens a HalfUI dialog fragment for the front-end action "openHalfPage". It passes the page URL
 * and a height factor through the fragment's argument bundle and shows it under the tag "HalfUI".
 */
package com.bridania.atp.core.hybrid.actions;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.bridania.atp.activity.partner.topics.HalfUI;
import com.dradenor.annotation.FeAction;

import hybrid.ActionContext;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "openHalfPage")
public final class OpenHalfUIAction extends BaseBusinessAction {
    @Override
    public void action(
        ActionContext context,
        JSONObject params,
        HybridWebView.ActionCallback cb) throws JSONException {
        super.action(context, params, cb);
        String url = null;
        // 0.85 is used both when params are null and when "layerHeight" is absent. A present key,
        // for example 0.6, replaces it.
        double height = 0.85;
        if (params != null) {
            // optString yields an empty string when "url" is missing, so null reaches the bundle
            // only when params are null.
            url = params.optString("url");
        }
        if (params != null) {
            height = params.optDouble("layerHeight",0.85);
        }
        FragmentActivity activity = getMActivity();
        // With no activity or fragment manager, nothing is shown and no answer is given.
        if(activity == null){
            return;
        }
        FragmentManager fmView = activity.getSupportFragmentManager();
        if(fmView == null){
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        // The height is narrowed to float, as that is how it is stored in the bundle.
        bundle.putFloat("height", (float) height);

        HalfUI fragment = new HalfUI();
        fragment.setArguments(bundle);
        fragment.show(fmView, "HalfUI");
    }

}
