/*
 * Answers the page's "zyb_getAbTest" request with the value of one A/B test item from
 * ABTestManager. The answer is sent as {"result":{"value":...}}, and only when a callback exists.
 */
package com.bridania.atp.core.hybrid.actions;

import session.state.ABTestManager;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.homework.abtest.model.ABItemBean;
import com.dradenor.annotation.FeAction;

import hybrid.ActionContext;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "zyb_getAbTest")
public final class getABTestAction extends BaseBusinessAction {
    @Override
    public void action(ActionContext context, JSONObject data, HybridWebView.ActionCallback callback) throws JSONException {
        super.action(context, data, callback);
        String key = null;
        String value = null;
        if (data != null) {
            key = data.optString("key");
        }
        // optString returns "" for a missing key, so key is null only when data is null, and then
        // value is "". An unknown item leaves value null, and put with a null value drops the
        // mapping, giving {"result":{}}.
        if (key != null) {
            ABItemBean bean = ABTestManager.INSTANCE.getItem(key);
            value = bean != null ? bean.getValue() : null;
        } else {
            value = "";
        }
        JSONObject resultObj = new JSONObject()
                .put("value", value);
        if (callback != null) {
            JSONObject result = new JSONObject().put("result", resultObj);
            callback.call(result);
        }
    }
}
