/*
 * Handles a page's request to open another page. onAction reads the target URL and display options
 * from the params, picks the container activity class, and hands everything to
 * jumpToHybridActivity, which builds the intent and starts it. The class comes first from the web
 * view's configured open-window class name. It falls back to the calling activity's own class only
 * when that activity is a BaseCacheHybridActivity; with neither, nothing is started.
 */
package com.syronix.action.core;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.page.activity.BaseCacheHybridActivity;

import org.json.JSONException;
import org.json.JSONObject;

import pl.BaseWebActivity;

/**
 * Opens a page in a new hybrid container. The container is the web view's open-window class, or
 * else one of the same class as the calling activity.
 */
public class CoreOpenWindowAction extends WebAction {

    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.ActionCallback callback) throws JSONException {
        // A request without params is ignored.
        if (params == null) {
            return;
        }
        // pageUrl wins over url; when both are absent the URL is empty and jumpToHybridActivity
        // returns without starting anything.
        String url = params.optString("pageUrl", params.optString("url"));
        Class<?> cls = null;
        // The open-window class is looked up only when the callback's web view is a HybridWebView.
        if (callback != null && callback.getWebview() instanceof HybridWebView) {
            String className = ((HybridWebView) callback.getWebview()).getOpenWindowClassName();
            if (!TextUtils.isEmpty(className)) {
                try {
                    cls = Class.forName(className);
                } catch (ClassNotFoundException e) {
                    // An unknown class name is treated like none, so the activity fallback below
                    // can still apply.
                    cls = null;
                }
            }
        }
        if (cls == null && activity instanceof BaseCacheHybridActivity) {
            cls = activity.getClass();
        }
        // reqCode defaults to -1, so a page that sends none starts a plain activity;
        // isNeedJavascript and isShowDefaultTitleBar default to 1, the other numbers to 0 and
        // strings to empty.
        jumpToHybridActivity(activity, params, url, params.optInt("reqCode", -1), params.optInt("addBase"),
                params.optInt("navType"), params.optInt("orientation"), params.optString("title"),
                params.optInt("shareBtnShowType"), null, params.optInt("isNeedJavascript", 1),
                params.optInt("isShowDefaultTitleBar", 1), params.optInt("statusBarColor"), params.optInt("textColor"),
                params.optString("pageName"), params.optInt("enterAnim"), params.optInt("exitAnim"), cls);
    }

    /**
     * Starts cls with the page's info; for a result when reqCode is positive.
     */
    public void jumpToHybridActivity(Activity activity, JSONObject raw, String url, int reqCode, int addBase, int navType,
                                     int orientation, String title, int shareBtnShowType,
                                     CoreShareWebAction.CommonShareBean commonShareBean, int isNeedJavascript,
                                     int isShowDefaultTitleBar, int statusBarColor, int textColor, String pageName,
                                     int enterAnim, int exitAnim, Class<?> cls) {
        // Any of these missing means there is nothing to start, so the call returns silently.
        if (activity == null || TextUtils.isEmpty(url) || cls == null) {
            return;
        }
        BaseWebActivity info = new BaseWebActivity();
        info.inputUrl = url;
        // Only the value 1 shows the title bar; 0 or 2, for example, hide it.
        info.isShowTitleBar = isShowDefaultTitleBar == 1;
        info.isLandscape = orientation;
        Intent intent = new Intent(activity, cls);
        intent.putExtra(BaseCacheHybridActivity.INPUT_HYBRID_INFO, info);
        // reqCode 0 or -1 starts without a result; 5, for example, returns the result to the
        // caller under code 5.
        if (reqCode > 0) {
            activity.startActivityForResult(intent, reqCode);
        } else {
            activity.startActivity(intent);
        }
        // A zero pair keeps the system's default transition.
        if (enterAnim != 0 || exitAnim != 0) {
            activity.overridePendingTransition(enterAnim, exitAnim);
        }
    }
}
