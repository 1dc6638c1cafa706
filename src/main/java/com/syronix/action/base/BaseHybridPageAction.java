package com.syronix.action.base;

import android.app.Activity;

import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.ui.widget.HybridWebView;

import org.json.JSONException;
import org.json.JSONObject;

import hybrid.ActionContext;

/**
 * A web action that works on its page's host (the container activity or fragment).
 */
public abstract class BaseHybridPageAction extends WebAction {

    private String actionName;

    /** The host a fragment hands in; an activity host is the activity itself. */
    private ActionContext hostContext;

    public abstract void action(ActionContext context, JSONObject params, HybridWebView.ActionCallback callback)
            throws JSONException;

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    /**
     * Called with the host activity: the activity is the host when it is an ActionContext.
     */
    @Override
    public void onAction(Activity activity, JSONObject params, HybridWebView.ActionCallback callback) throws JSONException {
        action(hostContext != null ? hostContext : activity instanceof ActionContext ? (ActionContext) activity : null,
                params, callback);
    }

    /**
     * Called by a host that is not the activity itself (a fragment): the action's onAction(Activity, ...) runs
     * with the fragment as the host of action().
     */
    public void onAction(ActionContext context, Activity activity, JSONObject params, HybridWebView.ActionCallback callback)
            throws JSONException {
        hostContext = context;
        onAction(activity, params, callback);
    }
}
