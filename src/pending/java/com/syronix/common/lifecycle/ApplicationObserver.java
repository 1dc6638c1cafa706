/*
 * Reacts to app-wide lifecycle changes. On resume it resumes the router's executor and, when a
 * focused activity is tracked, schedules work at once. On stop it shuts the executor down. In both
 * cases a focused BaseCacheHybridActivity has its own hook called first.
 */
package com.syronix.common.lifecycle;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.syronix.page.activity.BaseCacheHybridActivity;
import com.syronix.router.RouterManager;
import com.dradenor.base.ApplicationStatus;

/**
 * 生命周期感知组件，监听Application 生命周期事件，并提供回调
 *
 */
public class ApplicationObserver implements LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        Activity target = ApplicationStatus.getLastTrackedFocusedActivity();
        if (target instanceof BaseCacheHybridActivity) {
            ((BaseCacheHybridActivity) target).F0();
        }

        // The executor is resumed even with no focused activity; only the immediate scheduling
        // needs one.
        RouterManager.instance().resumeExecutorService();
        if (target != null) {
            RouterManager.instance().scheduleAtOnce();
        }

    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        Activity target = ApplicationStatus.getLastTrackedFocusedActivity();
        if (target instanceof BaseCacheHybridActivity) {
            ((BaseCacheHybridActivity) target).E0();
        }

        RouterManager.instance().shutdownNow();
    }
}
