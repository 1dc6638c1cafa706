/*
 * Asks the host to pick an image source, then fetches and uploads the picture once the picker
 * activity returns. The shared model and the stored reply carry that request from onAction into
 * onActivityResult, so onAction must run first. The page is answered through the reply in either
 * case.
 */
package com.syronix.action.core;

import android.app.Activity;
import android.content.Intent;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.annotation.FeAction;
import com.syronix.hybrid.HybridWebViewSdk;

import org.json.JSONException;
import org.json.JSONObject;

import app.jalsaren.FetchImgCallback;
import app.jalsaren.FetchImgResult;
import app.jalsaren.FetchImgToAppModel;

/**
 * A page asks for an image: the host chooses its source (sourceType 1 camera, 2 gallery, else it
 * asks), and once the picture comes back uploads it. The page gets {success, pid, url, width,
 * height}.
 */
@FeAction(name = "core_fetchImg")
public class CoreFetchImgAction extends WebAction {

    /**
     * This code is passed to chooseImageSource and checked again in onActivityResult, so results
     * of other requests are ignored.
     */
    private static final int REQUEST_CODE = 10002;

    private final FetchImgToAppModel model = new FetchImgToAppModel();
    private FetchImgCallback reply;

    /**
     * The flag from WebAction marks the action as one that handles activity results, which the
     * picker flow below relies on.
     */
    public CoreFetchImgAction() {
        isNeedOnActiviyResult = true;
    }

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.ActionCallback callback) throws JSONException {
        // The reply first removes this action from its HybridWebView and then answers the page, so
        // each answer also ends the action's stay on the web view.
        reply = (success, result) -> {
            if (callback.getWebview() instanceof HybridWebView) {
                ((HybridWebView) callback.getWebview()).removeAction(this);
            }
            try {
                callback.call(new JSONObject().put("success", success).put("pid", result.pid).put("url", result.url)
                        .put("width", result.width).put("height", result.height));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        };
        HybridWebViewSdk.getFetchImgHandler().chooseImageSource(activity, params.optInt("sourceType"), REQUEST_CODE,
                model, reply);
    }

    @Override
    public void onActivityResult(Activity activity, HybridWebView webView, int requestCode, int resultCode, Intent data) {
        // Only a result for this action's request code is handled.
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // On success the same model that chooseImageSource received is passed to fetchImage. A
        // cancelled or failed picker answers the page at once with success false and an empty
        // FetchImgResult.
        if (resultCode == Activity.RESULT_OK) {
            HybridWebViewSdk.getFetchImgHandler().fetchImage(activity, model, reply);
        } else {
            reply.fetchImgCallback(false, new FetchImgResult());
        }
    }
}
