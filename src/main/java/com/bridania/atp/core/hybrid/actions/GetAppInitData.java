/*
 * Answers the front-end action "getAppInitData" with the app origin string from AppConfigManager.
 * The params are ignored.
 */
package com.bridania.atp.core.hybrid.actions;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.bridania.atp.common.config.AppConfigManager;
import com.dradenor.annotation.FeAction;

import hybrid.ActionContext;

import org.json.JSONObject;

@FeAction(name = "getAppInitData")
public final class GetAppInitData extends BaseBusinessAction {

    private final String TAG = GetAppInitData.class.getSimpleName();

    @Override
    public void action(
        ActionContext actionContext,
        JSONObject optParam,
        HybridWebView.ActionCallback actionCallback) {
        // The origin is read even when no callback is supplied; without a callback it is simply
        // not delivered.
        String appOrigin = AppConfigManager.INSTANCE.getAppOrigin();

        if (actionCallback != null) {
            actionCallback.call(appOrigin);
        }
    }
}
