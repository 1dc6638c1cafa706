/*
 * Every method has an empty default body, so a host overrides only the requests it supports and
 * the rest are dropped without notice. Methods that take a HybridWebView.ActionCallback do not
 * call it by default, so the page gets no answer from a host that doesn't override them.
 */
package hybrid;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.syronix.action.core.CoreShareWebAction;
import com.syronix.action.core.CoreWindowConfigAction;

import java.util.List;

/**
 * The host of a hybrid page (a container activity or fragment), as the page's actions see it. The
 * page-chrome requests have no effect unless the host handles them.
 */
public interface ActionContext {

    default void onRefresh() {
    }

    default void onReload() {
    }

    default void onClose() {
    }

    default void onShare(CoreShareWebAction.CommonShareBean shareBean) {
    }

    /**
     * Neither this nor onGetInfo invokes callback by default.
     */
    default void onWindowConfig(CoreWindowConfigAction.WindowConfigBean config, HybridWebView.ActionCallback callback) {
    }

    default void onGetInfo(HybridWebView.ActionCallback callback) {
    }

    /**
     * By default the dialog is not shown and callback is never called.
     */
    default void showWebDialog(String title, String imgUrl, String msg, String orText, String okText,
                               String backgroundCode, List<Integer> bstParams, HybridWebView.ActionCallback callback) {
    }

    default void setTitleBarVisible(boolean visible) {
    }

    default void setStatusBarVisible(boolean visible) {
    }

    default void setLoadingVisible(boolean visible) {
    }

    default void setKeepScreenOn(boolean keepScreenOn) {
    }

    default void setOrientation(int orientation) {
    }

    default void setNavBarVisible(boolean visible) {
    }

    default void setSwipeBack(boolean enabled) {
    }

    default void setPullRefresh(boolean enabled) {
    }

    default void setCanGoBack(boolean canGoBack) {
    }
}
