/*
 * Hands the page's download request to the host downloader and reports the downloader's success
 * flag back to the page as {success}.
 */
package com.syronix.action.core;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.annotation.FeAction;
import com.syronix.hybrid.HybridWebViewSdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A page downloads a file by url through the host's downloader; the page gets {success}.
 */
@FeAction(name = "core_downloadFile")
public class CoreDownloadFileAction extends WebAction {

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.ActionCallback callback) throws JSONException {
        // Missing parameters reach the downloader as 0 for type and an empty string for the
        // others.
        HybridWebViewSdk.getDownloader().downloadFile(activity, params.optInt("type"), params.optString("fileName"),
                params.optString("url"), params.optString("storagePath"), success -> {
                    // If building the reply fails, the error is only printed and the page gets no
                    // answer.
                    try {
                        callback.call(new JSONObject().put("success", success));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });
    }
}
