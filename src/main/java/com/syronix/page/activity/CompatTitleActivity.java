package com.syronix.page.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.homework.common.utils.StatusBarUtils;
import com.syronix.design.title.CommonTitleBar;

/**
 * An activity with a title bar above its content. The content view set by the subclass goes into
 * contentRoot, under the title bar; both sit in swapBackLayout, the window's root.
 */
public class CompatTitleActivity extends AppCompatActivity {

    public FrameLayout swapBackLayout;
    public ViewGroup contentRoot;
    private LinearLayout pageLayout;
    private CommonTitleBar titleBar;
    private boolean swapBackEnabled = true;
    /**
     * The status bar colour the page asks for, applied once the activity is created; null leaves
     * the window's colour as it is (full-screen pages clear it).
     */
    public Integer adapterStatusBarColor = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (translucentFull()) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        super.onCreate(savedInstanceState);
        swapBackLayout = new FrameLayout(this);
        pageLayout = new LinearLayout(this);
        pageLayout.setOrientation(LinearLayout.VERTICAL);
        pageLayout.setBackgroundColor(getSwapBackFirstChildBackground());
        swapBackLayout.addView(pageLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        titleBar = new CommonTitleBar(this);
        titleBar.getLeftButton().setOnClickListener(v -> onBackPressed());
        pageLayout.addView(titleBar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        contentRoot = new FrameLayout(this);
        pageLayout.addView(contentRoot, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        if (translucentFull() && checkStatusBar()) {
            titleBar.setPadding(0, StatusBarUtils.getStatusBarHeight(this), 0, 0);
        }
        super.setContentView(swapBackLayout);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (adapterStatusBarColor != null) {
            getWindow().setStatusBarColor(adapterStatusBarColor);
        }
    }

    /**
     * Whether the window draws under the status bar.
     */
    public boolean translucentFull() {
        return false;
    }

    /**
     * Whether the title bar keeps clear of the status bar in a translucentFull window.
     */
    public boolean checkStatusBar() {
        return true;
    }

    /**
     * The background colour of the page under the title bar.
     */
    public int getSwapBackFirstChildBackground() {
        return Color.WHITE;
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(LayoutInflater.from(this).inflate(layoutResID, contentRoot, false));
    }

    @Override
    public void setContentView(View view) {
        contentRoot.removeAllViews();
        contentRoot.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public CommonTitleBar getTitleBar() {
        return titleBar;
    }

    public void setTitleVisible(boolean visible) {
        titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Whether the page under the title bar is see-through (true) or has its background colour.
     */
    public void translucentTransparent(boolean transparent) {
        pageLayout.setBackgroundColor(transparent ? Color.TRANSPARENT : getSwapBackFirstChildBackground());
    }

    public void setSwapBackEnabled(boolean enabled) {
        this.swapBackEnabled = enabled;
    }
}
