/*
 * Base activity whose onCreate sets the content view from getLayoutId through setLayout. If
 * shouldUseImmersive returns true, it then makes the status bar transparent, and in every case it
 * applies StatusBarUtils dark mode last.
 */
package com.bridania.atp.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.homework.common.utils.StatusBarUtils;

/**
 * Activity 基类，子类需实现以下两点：
 * <ol>
 *   <li>声明是否需要透明沉浸式状态栏 {@link #shouldUseImmersive()}</li>
 *   <li>初始化的布局 {@link #getLayoutId()} </li>
 * </ol>
 */
public abstract class BaseActivity<VM extends BaseViewModel> extends AppCompatActivity {

    /**
     * Public so a subclass can replace how the content view is set; onCreate calls it right after
     * super.onCreate and before any status bar change.
     */
    public void setLayout() {
        setContentView(getLayoutId());
    }

    /**
     * Activity初始化方法
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout();
        if (shouldUseImmersive()) {
            StatusBarUtils.setTransparentStatusBar(this);
        }
        StatusBarUtils.applyDarkMode(this);
    }

    /**
     * Activity的布局layout
     */
    public abstract int getLayoutId();

    /**
     * Returning false skips only the transparent status bar step, not the dark-mode call after it.
     */
    public abstract boolean shouldUseImmersive();
}
