/*
 * Asks native listeners to close the half-screen web panel by posting a data-free EventBus event
 * on every call. The page's params are ignored, and the receiver is not called here.
 */
package com.bridania.atp.core.hybrid.actions;

import com.bridania.atp.activity.partner.topics.EventCloseHalfWebUI;
import com.dradenor.annotation.FeAction;

import hybrid.ActionContext;

import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

@FeAction(name = "closeHalfPage")
public final class CloseHalfTopicsAction extends BaseBusinessAction {

    @Override
    public void action(ActionContext context, JSONObject params,
            com.baidu.homework.common.ui.widget.HybridWebView.ActionCallback receiver) throws JSONException {
        super.action(context, params, receiver);
        EventBus.getDefault().post(new EventCloseHalfWebUI());
    }

}
