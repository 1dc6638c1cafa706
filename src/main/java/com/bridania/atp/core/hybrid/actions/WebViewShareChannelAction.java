/*
 * Delegates the front-end action "core_dx_shareDataReady" to the share library's
 * ShareChannelAction, passing the activity, payload and callback through unchanged. A new
 * ShareChannelAction instance is created for every call.
 */
package com.bridania.atp.core.hybrid.actions;

import android.app.Activity;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.cyrebex.college.share.dxlibshare.action.ShareChannelAction;
import com.dradenor.annotation.FeAction;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "core_dx_shareDataReady")
public final class WebViewShareChannelAction extends BaseBusinessAction {

    @Override
    public void onAction(Activity activity, JSONObject data, HybridWebView.ActionCallback callback) throws JSONException {
        ShareChannelAction shareChannelAction = new ShareChannelAction();
        shareChannelAction.onAction(activity, data, callback);
    }
}
