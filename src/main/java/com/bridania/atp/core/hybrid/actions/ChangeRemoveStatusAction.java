/*
 * Relays the web page's bottom-button status to native listeners as an EventBus event.
 */
package com.bridania.atp.core.hybrid.actions;

import com.bridania.atp.activity.index.fragment.chat.bean.EventChangeRemoveStatus;
import com.dradenor.annotation.FeAction;

import hybrid.ActionContext;

import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

@FeAction(name = "changeBottomBtnStatus")
public final class ChangeRemoveStatusAction extends BaseBusinessAction {


    @Override
    public void action(ActionContext context, JSONObject params,
            com.baidu.homework.common.ui.widget.HybridWebView.ActionCallback receiver) throws JSONException {
        super.action(context, params, receiver);
        if (params != null) {
            // A missing status becomes 0 and the event is still posted. With null params no event
            // is sent.
            int status = params.optInt("status");
            EventBus.getDefault().post(new EventChangeRemoveStatus(status));
        }

    }
}
