/*
 * Registers the calling web view in the shared cache under its hash-code key, then posts an empty
 * free-count update event. Unlike the comment input action, the key is not sent with the event and
 * params are unused.
 */
package com.bridania.atp.core.hybrid.actions;

import android.app.Activity;
import android.text.TextUtils;

import com.bridania.atp.activity.index.fragment.chat.bean.EventUpdateFreeCount;
import com.syronix.common.web.WebView;
import com.dradenor.annotation.FeAction;

import hybrid.ActionContext;

import org.json.JSONException;
import org.json.JSONObject;

import sf.WebViewCacheManager;

import org.greenrobot.eventbus.EventBus;

@FeAction(name = "updateFreeCount")
public final class CommentInputUpdateFreeCount extends BaseBusinessAction {

    @Override
    public void action(ActionContext context, JSONObject params,
            com.baidu.homework.common.ui.widget.HybridWebView.ActionCallback receiver) throws JSONException {
        super.action(context, params, receiver);
        Activity activity = getMActivity();
        // Without an activity or a web view, nothing is registered and no event is posted.
        if (activity != null) {
            WebView webView = getWebView();
            if (webView != null) {
                // String.valueOf of an int is never empty, so the check below always passes.
                String webViewKey = String.valueOf(webView.hashCode());
                if (!TextUtils.isEmpty(webViewKey)) {
                    WebViewCacheManager webViewCacheManager = WebViewCacheManager.INSTANCE;
                    webViewCacheManager.registerWebView(webViewKey, webView);
                }
                EventUpdateFreeCount event = new EventUpdateFreeCount();
                EventBus.getDefault().post(event);
            }
        }

    }

}
