package com.syronix.action;

import com.baidu.homework.activity.web.actions.WebAction;
import com.dradenor.annotation.WebActionContainer;
import com.syronix.action.base.BaseHybridPageAction;
import com.syronix.common.web.WebView;

/**
 * Makes the web action a page calls by name: a new instance per call.
 */
public final class HybridActionManager {

    private static final HybridActionManager INSTANCE = new HybridActionManager();

    public static HybridActionManager getInstance() {
        return INSTANCE;
    }

    private HybridActionManager() {
    }

    /**
     * A new action for this name, or null when no action has it or its class is not in the app.
     */
    public WebAction getWebAction(WebView webView, String actionName) {
        if (actionName == null) {
            return null;
        }
        String className = WebActionContainer.findAction(actionName);
        if (className == null) {
            return null;
        }
        try {
            WebAction action = (WebAction) Class.forName(className).newInstance();
            if (action instanceof BaseHybridPageAction) {
                ((BaseHybridPageAction) action).setActionName(actionName);
            }
            return action;
        } catch (ClassNotFoundException e) {
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
