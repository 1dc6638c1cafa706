/*
 * On the front-end action "showTopSlideCover", runs the base business handling, then posts a new
 * EventShowTopSlide on the default EventBus for its subscribers. The payload is not read here, and
 * no result is sent to the callback.
 */
package com.bridania.atp.core.hybrid.actions;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.bridania.atp.activity.index.bean.EventShowTopSlide;
import com.dradenor.annotation.FeAction;

import org.greenrobot.eventbus.EventBus;

import hybrid.ActionContext;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "showTopSlideCover")
public final class ShowTopSlideCoverAction extends BaseBusinessAction {

    @Override
    public void action(ActionContext context, JSONObject data, HybridWebView.ActionCallback callback) throws JSONException {
        super.action(context, data, callback);
        EventBus.getDefault().post(new EventShowTopSlide());
    }
}
