/*
 * Forwards the web page's input parameters to native code. It registers the calling web view in
 * the shared cache under a key and posts an event with that key and the raw params JSON, so a
 * subscriber can find the view again.
 */
package com.bridania.atp.core.hybrid.actions;

import android.app.Activity;
import android.text.TextUtils;

import com.bridania.atp.activity.index.fragment.chat.bean.EventCommentData;
import com.syronix.common.web.WebView;
import com.dradenor.annotation.FeAction;

import hybrid.ActionContext;

import org.json.JSONException;
import org.json.JSONObject;

import sf.WebViewCacheManager;

import org.greenrobot.eventbus.EventBus;

@FeAction(name = "handlePtInput")
public final class CommentInput extends BaseBusinessAction {

    @Override
    public void action(ActionContext context, JSONObject params,
            com.baidu.homework.common.ui.widget.HybridWebView.ActionCallback receiver) throws JSONException {
        super.action(context, params, receiver);
        Activity activity = getMActivity();
        if (activity != null) {
            WebView webView = getWebView();
            if (webView != null) {
                // The key is the view's hash code as text, which is never empty, so registration
                // always happens. The same view yields the same key on later calls.
                String webViewKey = String.valueOf(webView.hashCode());
                if (!TextUtils.isEmpty(webViewKey)) {
                    WebViewCacheManager webViewCacheManager = WebViewCacheManager.INSTANCE;
                    webViewCacheManager.registerWebView(webViewKey, webView);
                }
                EventBus.getDefault().post(new EventCommentData(webViewKey, params != null ? params.toString() : null));
            }
        }

    }

}
