/*
 * Handles the front-end action "nativePostMessage" by relaying its JSON params to two receivers:
 * an EventFeTransportMsg posted on the default EventBus, and a Flutter method call with the same
 * name carrying the params as a map. When params are null, only the base action runs.
 */
package com.bridania.atp.core.hybrid.actions;

import app.flutter.FlutterMethodSender;

import app.util.AndroidKt;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.bridania.atp.activity.index.fragment.chat.bean.EventFeTransportMsg;
import com.dradenor.annotation.FeAction;

import hybrid.ActionContext;

import org.json.JSONException;
import org.json.JSONObject;

import org.greenrobot.eventbus.EventBus;

@FeAction(name = "nativePostMessage")
public final class DeleteAllMsgAction extends BaseBusinessAction {
    @Override
    public void action(ActionContext context, JSONObject params, HybridWebView.ActionCallback cb) throws JSONException {
        super.action(context, params, cb);
        // Both receivers get the same params object, posted to EventBus first and then sent to
        // Flutter.
        if (params != null) {
            EventBus.getDefault().post(new EventFeTransportMsg(params));
            FlutterMethodSender.INSTANCE.dispatchMethod("nativePostMessage", AndroidKt.jsonToMap(params),null);
        }
    }
}
