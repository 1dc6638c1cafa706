/*
 * Opens a hybrid page through the core open-window action, then picks the transition animation
 * from a TransitionAnimation query parameter in the page URL.
 */
package com.bridania.atp.core.hybrid.actions;

import android.app.Activity;

import com.bridania.atp.R;
import com.bridania.atp.core.hybrid.HybridPageConfig;
import com.syronix.action.core.CoreOpenWindowAction;
import com.syronix.action.core.CoreShareWebAction;
import com.dradenor.annotation.FeAction;

import org.json.JSONObject;

@FeAction(
        name = "core_openWindowWithAnim"
)
public final class CoreOpenWindowWithAnim extends CoreOpenWindowAction {


    @Override
    public void jumpToHybridActivity(Activity activity, JSONObject raw, String url, int reqCode, int addBase, int navType, int orientation, String title, int shareBtnShowType, CoreShareWebAction.CommonShareBean commonShareBean, int isNeedJavascript, int isShowDefaultTitleBar, int statusBarColor, int textColor, String pageName, int enterAnim, int exitAnim,
                                     Class<?> cls) {
        // The override comes after the super call because the platform applies
        // overridePendingTransition to the most recent activity start or finish.
        super.jumpToHybridActivity(activity, raw, url, reqCode, addBase, navType, orientation, title, shareBtnShowType, commonShareBean, isNeedJavascript, isShowDefaultTitleBar, statusBarColor, textColor, pageName, enterAnim, exitAnim, cls);
        // A null URL is replaced by an empty string before reading, with 1 passed as the default.
        int transitionAnimation = HybridPageConfig.Companion.getIntQueryParam(url != null ? url : "", "TransitionAnimation", 1);
        // For example, TransitionAnimation=0 turns animation off and 2 uses the push-up pair. A
        // value of 1 or any other value keeps whatever transition was already set.
        switch (transitionAnimation) {
            case 0:
                if (activity != null) {
                    activity.overridePendingTransition(0, 0);
                }
                break;
            case 2:
                if (activity != null) {
                    activity.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                }
                break;
            default:
                break;
        }
    }
}
