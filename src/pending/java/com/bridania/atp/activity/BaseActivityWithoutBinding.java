/*
 * Adds shared behaviour on top of ZybBaseActivity: a back-key block hook, click debouncing, a lazy
 * dialog helper, a default fade on finish, an orientation lock, and statistics for push opens,
 * creation time and heap use. The static fields are shared by every instance of this class and its
 * subclasses. onStart and onStop of each activity therefore work together to time how long the app
 * stays in the foreground. isTransitionOverridden links overridePendingTransition, finish and
 * onResume: any explicit transition since the last resume suppresses the default fade. Network
 * requests tied to the activity are cancelled in both finish and onDestroy.
 */
package com.bridania.atp.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import app.AppContext;
import app.net.config.NoArgCallback;
import app.net.config.ResultCallback;

import com.baidu.homework.activity.base.ZybBaseActivity;
import com.baidu.homework.activity.web.actions.WebAction;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.statistics.StatisticsBase;
import com.baidu.homework.common.utils.PreferenceUtils;
import com.bridania.atp.R;
import com.bridania.atp.core.perference.IndexPreference;
import com.bridania.atp.utils.DateUtils;

import dialog.DialogHelper;

import java.util.ArrayList;
import java.util.List;

public class BaseActivityWithoutBinding extends ZybBaseActivity {

    public List<WebAction> webActions = new ArrayList<>();

    /**
     * Debounce window in milliseconds used by doDelayClick.
     */
    public long clickInterval = 300;

    public long lastClickTime;

    public DialogHelper dialogUtil;

    public SparseArray<Object> objectCache = new SparseArray<>();

    public int TOTAL_CAPACITY = 16;

    /**
     * One day in seconds (86400), the upper bound for stored session durations.
     */
    private static final long MAX_DURATION_SECONDS = 24L * 60 * 60;

    public boolean isActive = false;

    public SparseArray<NoArgCallback> callbacks = new SparseArray<>();

    public SparseArray<NoArgCallback> pendingCallbacks = new SparseArray<>();

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Consuming the event here stops the back key from reaching the window. Subclasses turn
        // this on by overriding isBackBlocked.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && isBackBlocked()){
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

   public boolean isBackBlocked(){
        return false;
   }

    public boolean shouldTrackPage() {
        return true;
    }

    @Override
    public DialogHelper getDialogUtil(){
        // Created on first request and reused afterwards.
        if (dialogUtil == null){
            dialogUtil = new DialogHelper();
        }
        return dialogUtil;
    }

    @Override
    public void doDelayClick(ResultCallback callback){
        long currentTime = SystemClock.elapsedRealtime();
        boolean shouldClick = (currentTime < clickInterval);
        // Example: with a last click at 1000 ms, a tap at 1200 ms is dropped, while one at 1301 ms
        // passes and becomes the new lastClickTime. lastClickTime is only moved when a callback
        // actually runs.
        boolean overTime = (currentTime - lastClickTime > clickInterval);
        if (shouldClick || overTime) {
            if (callback != null){
                callback.callback(null);
                lastClickTime = currentTime;
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Skipped when a transition was already set since the last onResume, so an explicit
        // animation is not replaced by the fade.
        if(!isTransitionOverridden){
            overridePendingTransition(R.anim.push_look_getin_alpha_anim,R.anim.push_look_getout_alpha_anim);
        }
        objectCache.clear();
        Net.cancelByContextRef(this);
    }

    @Override
    public void onBackPressed() {
        try {
            super.onBackPressed();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public Long createdElapsedTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Taken before super.onCreate, so the ACTIVITY_CREATE duration logged in onResume includes
        // the base class setup.
        createdElapsedTime = SystemClock.elapsedRealtime();
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if(intent.hasExtra("INPUT_FROM_PUSH_TYPE")){
            StatisticsBase.logEvent(
                    "OPEN_NOTIFICATION",
                    "type",
                    String.valueOf(intent.getIntExtra("INPUT_FROM_PUSH_TYPE", 0)),
                    "mid",
                    intent.getStringExtra("INPUT_FROM_PUSH_MID"),
                    "push_from",
                    intent.getStringExtra("INPUT_FROM_PUSH_FROM"),
                    "askUrl",
                    intent.getStringExtra("INPUT_FROM_PUSH_APPLINKURL")
            );
        }
        // lockOrientation defaults to true. The landscape extra picks the orientation, and
        // anything else falls back to portrait.
        if (lockOrientation){
            if (intent.getBooleanExtra("INPUT_NEED_LANDSCAPE", false)) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isActive = false;
        objectCache.clear();
        Net.cancelByContextRef(this);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onPause() {
        super.onPause();
        StatisticsBase.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        if (shouldTrackPage()) {
            StatisticsBase.onResume(this);
        }
        if (StatisticsBase.isLogEnabled() && createdElapsedTime != null) {
            StatisticsBase.logEvent(
                    "ACTIVITY_CREATE", "actn", getClass().getSimpleName(), "d",
                    String.valueOf(SystemClock.elapsedRealtime() - createdElapsedTime));
        }
        // Cleared after the first resume, so the creation time is logged at most once per
        // instance.
        createdElapsedTime = null;
        Runtime runtime = Runtime.getRuntime();
        float useRatio = 1f * (runtime.totalMemory() - runtime.freeMemory()) / runtime.maxMemory();
        if (useRatio > peakMemoryRatio) {
            peakMemoryRatio = useRatio;
        }
        // Running mean over all resumes. For example, an average of 0.4 over 2 samples plus a new
        // 0.7 gives (0.8 + 0.7) / 3 = 0.5.
        averageMemoryRatio = (averageMemoryRatio * memorySampleCount + useRatio) / (memorySampleCount + 1);
        memorySampleCount++;
        // Reset so that a later finish() applies the default fade again unless a new transition is
        // set.
        isTransitionOverridden = false;
    }

    @Override
    public void onUserLeaveHint() {
        super.onUserLeaveHint();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The first focus change while the value is positive sets it to -1, and later calls leave
        // it unchanged.
        if (AppContext.appStartElapsedTime > 0) {
            AppContext.appStartElapsedTime = -1;
        }
    }

    public boolean isTransitionOverridden;

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        super.overridePendingTransition(enterAnim, exitAnim);
        // Every explicit transition, including the one set in startActivityForResult, marks the
        // flag that finish checks.
        isTransitionOverridden = true;
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        try {
            super.startActivityForResult(intent, requestCode, options);
        } catch (Exception e) {
            e.printStackTrace();
            if (AppContext.isDebug()) {
                // Debug builds rethrow the failure, so the transition below is then not applied.
                // Other builds log it and carry on.
                throw e;
            }
        }
        overridePendingTransition(2130772026, 2130772027);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
    }

    @Override
    public void onStart() {
        super.onStart();
        // appStartTime is captured only when needsAppStartTime is set, at first launch or after a
        // background stop resets it.
        if (needsAppStartTime) {
            appStartTime = System.currentTimeMillis();
            needsAppStartTime = false;
        }
        // The counter rises only while composition timing is enabled. The first start records when
        // the foreground period began.
        if (compositionDurationEnabled && ++startedActivityCount == 1) {
            foregroundStartTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        saveSessionDuration();
    }

    // Runs on every stop; only acts once the app is no longer in the foreground
    public final void saveSessionDuration() {
        currentStopTime = System.currentTimeMillis();
        DateUtils.formatTimestamp(appStartTime);
        DateUtils.formatTimestamp(currentStopTime);

        long diff = currentStopTime - appStartTime;
        long diffValue = diff / 1000;

        // Both conditions must hold, so stops that merely switch between this app's activities do
        // nothing here.
        if (AppContext.activityCount == 0 && !AppContext.isAppForeground()) {
            if (appStartTime != 0) {
                // A stop between 1 and 86399 seconds after appStartTime re-arms needsAppStartTime,
                // so the next onStart restarts the clock.
                if (diffValue > 0 && diffValue < MAX_DURATION_SECONDS) {
                    synchronized (this) {
                        String separateTime = "" + diffValue;
                        if (!TextUtils.equals(separateTime, "0")) {
                            needsAppStartTime = true;
                        }
                    }
                }
            }

            if (compositionDurationEnabled) {
                startedActivityCount = 0;
                lastStopTime = System.currentTimeMillis();

                if (foregroundStartTime != 0) {
                    long durationSeconds = (lastStopTime - foregroundStartTime) / 1000;
                    // Adds this foreground period to the stored total. For example, 120 s plus a
                    // stored 300 s gives 420 s. The total is written only while it stays under one
                    // day.
                    long accumulatedDuration = durationSeconds + PreferenceUtils.getLong(IndexPreference.KEY_COMPOSITION_SINGLE_DURATION);
                    if (accumulatedDuration > 0 && accumulatedDuration < MAX_DURATION_SECONDS) {
                        PreferenceUtils.setLong(IndexPreference.KEY_COMPOSITION_SINGLE_DURATION, accumulatedDuration);
                    }
                }
            }
        }
    }

    public boolean lockOrientation = true;

    /**
     * Static, so one flag is shared by all activities for the whole process.
     */
    public static boolean needsAppStartTime = true;
    public static float peakMemoryRatio;
    public static float averageMemoryRatio;
    public static int memorySampleCount;

    public static boolean compositionDurationEnabled;

    public static long foregroundStartTime = 0;
    public static long lastStopTime       = 0;
    public static long appStartTime     = 0;
    public long currentStopTime         = 0;

    /**
     * Counts onStart calls while composition timing is on. It is reset to zero when the app goes
     * to the background.
     */
    public static int startedActivityCount = 0;
}
