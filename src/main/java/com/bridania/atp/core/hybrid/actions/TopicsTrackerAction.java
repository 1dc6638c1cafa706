/*
 * Forwards the "notifyTopicsData" payload, after the base business handling, to EventBus
 * subscribers wrapped in an EventTopicsTracker. A null payload posts nothing, and the callback
 * receives no result here.
 */
package com.bridania.atp.core.hybrid.actions;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.bridania.atp.activity.index.fragment.chat.bean.EventTopicsTracker;
import com.dradenor.annotation.FeAction;

import org.greenrobot.eventbus.EventBus;

import hybrid.ActionContext;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "notifyTopicsData")
public final class TopicsTrackerAction extends BaseBusinessAction {

    @Override
    public void action(ActionContext context, JSONObject data, HybridWebView.ActionCallback callback) throws JSONException {
        super.action(context, data, callback);
        if (data != null) {
            EventBus.getDefault().post(new EventTopicsTracker(data));
        }
    }
}
