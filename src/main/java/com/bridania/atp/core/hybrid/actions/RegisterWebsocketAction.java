/*
 * Registers the action's WebView with WebViewCacheManager for the front-end action
 * "registerWebsocket". It does nothing when the base action supplies no web view, and it ignores
 * params and gives the page no answer.
 */
package com.bridania.atp.core.hybrid.actions;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.common.web.WebView;
import com.dradenor.annotation.FeAction;

import hybrid.ActionContext;

import org.json.JSONException;
import org.json.JSONObject;

import sf.WebViewCacheManager;

@FeAction(name = "registerWebsocket")
public final class RegisterWebsocketAction extends BaseBusinessAction {
    @Override
    public void action(ActionContext context, JSONObject params, HybridWebView.ActionCallback cb) throws JSONException {
        super.action(context, params, cb);
        WebView webView = getWebView();
        if (webView != null) {
            WebViewCacheManager.INSTANCE.addWebView(webView);
        }
    }
}
