/*
 * Posts the "updateAdultState" payload to EventBus subscribers as an EventPatriarchMessage after
 * the base business handling.
 */
package com.bridania.atp.core.hybrid.actions;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.bridania.atp.activity.index.fragment.chat.bean.EventPatriarchMessage;
import com.dradenor.annotation.FeAction;

import org.greenrobot.eventbus.EventBus;

import hybrid.ActionContext;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "updateAdultState")
public final class UpdateAdultStateAction extends BaseBusinessAction {

    @Override
    public void action(ActionContext context, JSONObject data, HybridWebView.ActionCallback callback) throws JSONException {
        super.action(context, data, callback);
        // Without a context, nothing is posted at all.
        if (context == null) {
            return;
        }
        // A null payload is replaced by an empty JSONObject, so subscribers never receive a null
        // payload.
        EventBus.getDefault().post(new EventPatriarchMessage(data != null ? data : new JSONObject()));
    }
}
