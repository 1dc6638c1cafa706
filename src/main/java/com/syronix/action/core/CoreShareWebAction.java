/*
 * Turns a page's share request into a CommonShareBean and hands it to the host's share action,
 * whose completion reports back to the page through the action callback. Every string param the
 * page leaves out becomes an empty string, a missing shareStyle becomes 0, and a missing typeArr
 * leaves an empty channel list.
 */
package com.syronix.action.core;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.annotation.FeAction;
import com.syronix.hybrid.HybridWebViewSdk;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The page's share request: the params (named as the bean's fields) go to the host's share, and
 * the page gets {result: 1 shared or 0, shareType}.
 */
@FeAction(name = "core_share")
public class CoreShareWebAction extends WebAction {

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.ActionCallback callback) {
        CommonShareBean bean = new CommonShareBean();
        bean.shareTitle = params.optString("shareTitle");
        bean.shareContent = params.optString("shareContent");
        bean.shareImg = params.optString("shareImg");
        bean.shareOrigin = params.optString("shareOrigin");
        bean.shareTextWeibo = params.optString("shareTextWeibo");
        bean.shareUrl = params.optString("shareUrl");
        bean.fileExtension = params.optString("fileExtension");
        bean.miniProgramId = params.optString("miniProgramId");
        bean.miniProgramPath = params.optString("miniProgramPath");
        bean.imgBase64 = params.optString("imgBase64");
        bean.shareStyle = params.optInt("shareStyle");
        // The list is always created, so the host gets an empty list rather than null when typeArr
        // is absent or is not an array.
        bean.typeArr = new ArrayList<>();
        JSONArray types = params.optJSONArray("typeArr");
        // The null test in the loop condition covers a missing array; a non-numeric entry becomes
        // 0 through optInt.
        for (int i = 0; types != null && i < types.length(); i++) {
            bean.typeArr.add(types.optInt(i));
        }
        // The reply is built whenever the host reports back; a JSON failure while building it is
        // only logged, so the page then gets no answer.
        HybridWebViewSdk.getShareAction().share(activity, bean, (success, type) -> {
            try {
                callback.call(new JSONObject().put("result", success ? 1 : 0).put("shareType", type));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * What a page asks to share, and how.
     */
    public static class CommonShareBean implements Serializable {
        /**
         * Fields start empty rather than null, so readers of a bean built elsewhere get empty
         * strings for anything not set.
         */
        public String shareTitle = "";
        public String shareContent = "";
        public String shareImg = "";
        public String shareOrigin = "";
        public String shareTextWeibo = "";
        public String shareUrl = "";
        public String fileExtension = "";
        public String miniProgramId = "";
        public String miniProgramPath = "";
        public String imgBase64 = "";
        /** The share channels offered. */
        public List<Integer> typeArr;
        public int shareStyle;
    }
}
