/*
 * Posts an EventShowBottom on the default EventBus for the front-end action "showMenuBottomView",
 * carrying the "show" flag from the params.
 */
package com.bridania.atp.core.hybrid.actions;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.bridania.atp.activity.index.fragment.chat.bean.EventShowBottom;
import com.dradenor.annotation.FeAction;

import hybrid.ActionContext;

import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

@FeAction(name = "showMenuBottomView")
public final class ShowBottomAction extends BaseBusinessAction {

    @Override
    public void action(ActionContext context, JSONObject optParam, HybridWebView.ActionCallback cb) throws JSONException {
        super.action(context, optParam, cb);
        if (optParam != null) {
            // optBoolean returns false when "show" is missing, so {} posts EventShowBottom(false);
            // null params post nothing.
            EventBus.getDefault().post(new EventShowBottom(optParam.optBoolean("show")));
        }
    }
}
