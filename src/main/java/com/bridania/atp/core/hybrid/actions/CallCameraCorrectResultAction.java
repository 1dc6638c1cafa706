/*
 * Builds a correct-search result intent from the web page's chat id, original image and indexes,
 * then starts the camera for a result with it.
 */
package com.bridania.atp.core.hybrid.actions;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import app.bubble.CorrectSearchIntents;
import app.ui.blur.CameraHelper;

import com.dradenor.annotation.FeAction;

import hybrid.ActionContext;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "callCameraCorrectResult")
public final class CallCameraCorrectResultAction extends BaseBusinessAction {

    @Override
    public void action(ActionContext context, JSONObject params,
            com.baidu.homework.common.ui.widget.HybridWebView.ActionCallback receiver) throws JSONException {
        super.action(context, params, receiver);
        if (params != null) {
            // Missing keys fall back to 0 for chatId, an empty string for orgImg and -1 for both
            // indexes. The fixed value 3 is passed unchanged.
            Intent cameraIntent = CorrectSearchIntents.createResultIntent(
                    getMActivity(),
                    params.optLong("chatId"),
                    params.optString("orgImg"),
                    3,
                    params.optInt("idx", -1),
                    params.optInt("multiIndex", -1));
            FragmentActivity activity = getMActivity();
            // The intent is built even with no activity, but the camera starts only when one is
            // present. Null params do nothing.
            if (activity != null) {
                CameraHelper.INSTANCE.startCameraForResult(
                        activity,
                        cameraIntent,
                        "作业检查的"
                );
            }
        }
    }
}
