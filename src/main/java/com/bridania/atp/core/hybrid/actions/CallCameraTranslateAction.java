/*
 * Opens the translate search screen with the chat, session, images and translate settings sent by
 * the web page.
 */
package com.bridania.atp.core.hybrid.actions;

import app.flutter.NavigationHelper;

import com.dradenor.annotation.FeAction;

import hybrid.ActionContext;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "callCameraTranslateResult")
public final class CallCameraTranslateAction extends BaseBusinessAction {
    @Override
    public void action(ActionContext context, JSONObject params,
            com.baidu.homework.common.ui.widget.HybridWebView.ActionCallback receiver) throws JSONException {
        super.action(context, params, receiver);
        // With null params every argument is null. Otherwise missing keys become 0 for the numbers
        // and an empty string for the texts, so a missing key and an explicit zero or empty value
        // arrive the same.
        Long chatId = params != null ? params.optLong("chatId") : null;
        Long sessionId = params != null ? params.optLong("sessionId") : null;
        String orgImg = params != null ? params.optString("orgImg") : null;
        String resultImg = params != null ? params.optString("resultImg") : null;
        String orgOid = params != null ? params.optString("orgOid") : null;
        Integer translateMode = params != null ? params.optInt("translateMode") : null;
        Integer translateType = params != null ? params.optInt("translateType") : null;
        NavigationHelper.instance.openTranslateSearch(getMActivity(), chatId, sessionId, orgImg, resultImg, orgOid, translateMode, translateType);
    }

}
