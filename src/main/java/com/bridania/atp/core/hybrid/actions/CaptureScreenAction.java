/*
 * Lets a web page block or allow screenshots of its activity by setting or clearing the window's
 * secure flag.
 */
package com.bridania.atp.core.hybrid.actions;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import com.dradenor.annotation.FeAction;

import hybrid.ActionContext;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "captureScreen")
public final class CaptureScreenAction extends BaseBusinessAction {

    @Override
    public void action(ActionContext context, JSONObject params,
            com.baidu.homework.common.ui.widget.HybridWebView.ActionCallback receiver) throws JSONException {
        super.action(context, params, receiver);
        // Only action 1 blocks capture. Any other value, a missing key or null params read as not
        // 1 and clear the flag, so for example action 0 or 2 restores capture.
        int screenAction = params != null ? params.optInt("action") : 0;
        if (screenAction == 1) {
            // Nothing changes when there is no activity or window.
            Activity activity = getMActivity();
            if (activity != null) {
                Window window = activity.getWindow();
                if (window != null) {
                    //添加flag，禁止截屏
                    window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
            }
        } else {
            Activity activity = getMActivity();
            if (activity != null) {
                Window window = activity.getWindow();
                if (window != null) {
                    //去除flag，恢复截屏
                    window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
                }
            }
        }
    }

}
