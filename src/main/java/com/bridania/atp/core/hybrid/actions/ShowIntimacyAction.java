/*
 * Handles the "showIntimacy" call from the hybrid web page. It reads the userImg, aiImg and numImg
 * strings from the parameters and turns any null into an empty string. It then shows an
 * AddExperienceUI with those URLs on the activity returned by getMActivity. If there is no
 * activity, it returns without showing anything.
 */
package com.bridania.atp.core.hybrid.actions;

import androidx.fragment.app.FragmentActivity;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.bridania.atp.activity.partner.topics.AddExperienceUI;
import hybrid.ActionContext;
import com.dradenor.annotation.FeAction;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "showIntimacy")
public final class ShowIntimacyAction extends BaseBusinessAction {
    @Override
    public void action(ActionContext page, JSONObject params, HybridWebView.ActionCallback callback) throws JSONException {
        super.action(page, params, callback);
        String numImg = null;
        // optString gives "" for a missing key, so null arises only when params itself is null.
        // The fallbacks guarantee that all three URLs are non-null.
        String userImg = params == null ? null : params.optString("userImg");
        if (userImg == null) {
            userImg = "";
        }
        String aiImg = params == null ? null : params.optString("aiImg");
        if (aiImg == null) {
            aiImg = "";
        }
        if (params != null) {
            numImg = params.optString("numImg");
        }
        if (numImg == null) {
            numImg = "";
        }
        FragmentActivity activity = getMActivity();
        // With no activity there is nothing to attach the dialog to, so the call ends quietly.
        if (activity == null) {
            return;
        }
        AddExperienceUI addExperienceUI = new AddExperienceUI(activity);
        // Must come before show(), because the dialog reads the URLs in onCreate on its first
        // show.
        addExperienceUI.setImageUrls(userImg, aiImg, numImg);
        addExperienceUI.show();
    }
}
