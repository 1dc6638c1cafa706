/*
 * An abstract activity base that implements ActionContext and gives its web-action callbacks empty
 * bodies, so each one does nothing until a subclass overrides it. The callbacks cover refresh,
 * share, reload, close, window config, a web dialog and several visibility and behavior toggles.
 * It also adds two empty hooks of its own.
 */
package com.bridania.atp.activity.search.base;

import android.view.View;

import com.baidu.homework.common.ui.widget.HybridWebView;
import com.bridania.atp.activity.base.BaseCommonActivity;
import com.syronix.action.core.CoreShareWebAction;
import com.syronix.action.core.CoreWindowConfigAction;

import java.util.List;

import hybrid.ActionContext;

public abstract class AbsSupportHybridActivity extends BaseCommonActivity implements ActionContext {
    @Override
    public void onRefresh() {

    }

    @Override
    public void onShare(CoreShareWebAction.CommonShareBean result) {

    }

    @Override
    public void onReload() {

    }

    @Override
    public void onClose() {

    }

    /**
     * The callback is not invoked here, so the page gets no reply unless a subclass calls it.
     */
    @Override
    public void onWindowConfig(CoreWindowConfigAction.WindowConfigBean result, HybridWebView.ActionCallback callback) {

    }

    @Override
    public void onGetInfo(HybridWebView.ActionCallback callback) {

    }

    /**
     * Every dialog field and the callback are ignored here; a subclass must override this for any
     * dialog to be shown or answered.
     */
    @Override
    public void showWebDialog(String title, String imgUrl, String msg, String orText, String okText, String backgroundCode, List<Integer> bstParams, HybridWebView.ActionCallback callback) {

    }

    @Override
    public void setTitleBarVisible(boolean visible) {

    }

    @Override
    public void setStatusBarVisible(boolean visible) {

    }

    @Override
    public void setLoadingVisible(boolean visible) {

    }

    @Override
    public void setKeepScreenOn(boolean keepScreenOn) {

    }

    /**
     * The orientation int is dropped as given; nothing here maps it onto the activity's requested
     * orientation.
     */
    @Override
    public void setOrientation(int orientation) {

    }

    @Override
    public void setNavBarVisible(boolean visible) {

    }

    @Override
    public void setSwipeBack(boolean enabled) {

    }

    @Override
    public void setPullRefresh(boolean enabled) {

    }

    @Override
    public void setCanGoBack(boolean canGoBack) {

    }

    /**
     * Told that the request with this id failed.
     */
    public void onRequestError(int requestId) {

    }

    /**
     * Told of a click on the title bar's left button.
     */
    public void onLeftButtonClicked(View v) {

    }
}
