/*
 * Handles the front-end action "showBindAiPartnerSuccess". It parses the "data" param, a JSON
 * string, into PartnerBind with GsonUtils and posts the result on the default EventBus. No answer
 * is sent back to the page.
 */
package com.bridania.atp.core.hybrid.actions;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.bridania.atp.activity.partner.PartnerBind;
import com.dradenor.annotation.FeAction;
import com.dradenor.gson.GsonUtils;

import java.util.Objects;

import hybrid.ActionContext;

import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

@FeAction(name = "showBindAiPartnerSuccess")
public final class ShowAiPartnerSuccessAction extends BaseBusinessAction {
    @Override
    public void action(ActionContext context, JSONObject optParam, HybridWebView.ActionCallback cb) throws JSONException {
        super.action(context, optParam, cb);
        Objects.toString(optParam);
        if (optParam != null) {
            // A missing "data" key yields an empty string from optString rather than null.
            String value = optParam.optString("data");
            if (value != null) {
                PartnerBind partnerBind = GsonUtils.fromJsonSafe(value, PartnerBind.class);

                // Only a successfully parsed object is posted, so empty or unparsable data posts
                // nothing.
                if (partnerBind != null) {
                    EventBus.getDefault().post(partnerBind);
                }
            }
        }

    }
}
