/*
 * Handles the page action core_httpStreamClose by cancelling the registered stream whose id the
 * page sends as requestId.
 */
package com.net.action;

import android.app.Activity;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.baidu.homework.activity.web.actions.WebAction;
import com.dradenor.annotation.FeAction;

import org.json.JSONObject;

import app.stream.CancelableStream;
import app.stream.StreamRegistry;

@FeAction(name = "core_httpStreamClose")
public final class CoreHttpStreamCloseAction extends WebAction {
    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.ActionCallback actionCallback) {
        String requestId;
        // Returns quietly when params is null; no reply is sent through actionCallback on any
        // path.
        if (params == null || (requestId = params.optString("requestId")) == null) {
            return;
        }
        CancelableStream stream = StreamRegistry.INSTANCE.getStream(requestId);
        if (stream != null) {
            stream.cancel();
        }
    }
}
