/*
 * Switches the index screen to a tab for the front-end action "selectTabBarIndex". It looks up the
 * route for "indexId" in PathRouter's routes and opens the index through IndexNavigator.
 */
package com.bridania.atp.core.hybrid.actions;

import app.flutter.IndexNavigator;

import androidx.fragment.app.FragmentActivity;

import app.config.server.PathRouter;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.dradenor.annotation.FeAction;

import hybrid.ActionContext;

import org.json.JSONException;
import org.json.JSONObject;

@FeAction(name = "selectTabBarIndex")
public final class SelectTabBarIndexAction extends BaseBusinessAction {
    /**
     * Does nothing without an activity. When the lookup gives null, "/home/index0" is opened
     * instead.
     */
    private final void jumpIndexAndChangeTab(int indexId) {
        FragmentActivity activity = getMActivity();
        if (activity == null) {
            return;
        }
        String route = PathRouter.INSTANCE.getRoutes().get(indexId);
        IndexNavigator.INSTANCE.openIndexWithRoute(activity, route==null?"/home/index0":route);
    }

    @Override
    public void action(ActionContext context, JSONObject optParam, HybridWebView.ActionCallback cb) throws JSONException {
        super.action(context, optParam, cb);
        // Null params and a missing "indexId" both select index 0.
        int index = optParam != null ? optParam.optInt("indexId", 0) : 0;
        jumpIndexAndChangeTab(index);
    }
}
