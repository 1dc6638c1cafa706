/*
 * Starts the app's update check when a web page asks for it, as long as the page still has a
 * hosting activity. This method does not call the receiver.
 */
package com.bridania.atp.core.hybrid.actions;

import androidx.fragment.app.FragmentActivity;

import app.update.UpdateChecker;

import com.dradenor.annotation.FeAction;

import hybrid.ActionContext;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "checkUpdate")
public final class CheckUpdateAction extends BaseBusinessAction {
    @Override
    public void action(ActionContext context, JSONObject params,
            com.baidu.homework.common.ui.widget.HybridWebView.ActionCallback receiver) throws JSONException {
        super.action(context, params, receiver);
        FragmentActivity activity = getMActivity();
        if (activity != null) {
            UpdateChecker.INSTANCE.checkUpdate(activity);

        }
    }
}
