/*
 * Passes text from the web page to native listeners by posting an append-ask event on the default
 * EventBus.
 */
package com.bridania.atp.core.hybrid.actions;

import com.bridania.atp.activity.index.fragment.chat.bean.EventFeAppendAsk;
import com.syronix.action.base.BaseHybridPageAction;
import com.dradenor.annotation.FeAction;

import hybrid.ActionContext;

import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

@FeAction(name = "feSetInputContent")
public final class AppendAsk extends BaseHybridPageAction {

    private final String TAG = AppendAsk.class.getSimpleName();

    @Override
    public void action(ActionContext context, JSONObject params,
            com.baidu.homework.common.ui.widget.HybridWebView.ActionCallback receiver) {
        if (params != null) {
            // Carries the text and the focus flag. Missing keys become an empty string and false,
            // and the third argument is always false.
            EventFeAppendAsk eventFeAppendAsk = new EventFeAppendAsk(params.optString("text"), params.optBoolean("isFocus"), false);
            EventBus.getDefault().post(eventFeAppendAsk);
        }
    }

}
