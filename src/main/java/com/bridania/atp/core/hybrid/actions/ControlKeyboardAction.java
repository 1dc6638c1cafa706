/*
 * Shows or hides the soft keyboard for the hosting activity as the web page requests.
 */
package com.bridania.atp.core.hybrid.actions;

import androidx.fragment.app.FragmentActivity;

import app.util.AndroidKt;

import com.dradenor.annotation.FeAction;

import hybrid.ActionContext;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "setKeyboard")
public final class ControlKeyboardAction extends BaseBusinessAction {

    @Override
    public void action(ActionContext context, JSONObject params,
            com.baidu.homework.common.ui.widget.HybridWebView.ActionCallback receiver) throws JSONException {
        super.action(context, params, receiver);
        if (params != null) {
            // A true focus flag shows the keyboard. False or a missing key hides it, while null
            // params change nothing.
            if (params.optBoolean("focus")) {
                FragmentActivity activity = getMActivity();
                // Skipped when no activity hosts the page.
                if (activity != null) {
                    AndroidKt.showKeyboard(activity);
                }
            } else {
                FragmentActivity activity = getMActivity();
                if (activity != null) {
                    AndroidKt.hideKeyboard(activity);
                }
            }
        }
    }
}
