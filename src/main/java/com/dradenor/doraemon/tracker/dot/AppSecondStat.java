/*
 * Sends a "$SECOND_STARTAPP$" statistics event when the activity listener reports state 1 for the
 * first page, adding the device OAID when it can be fetched. Installer.init registers that
 * listener, which calls the singleton's onFirstActivityStarted. That method checks the
 * LAUNCH_FIRST_DOTTED preference on the task executor and then calls dotImpl. dotImpl either
 * uploads at once or races an OAID request against a 3-second UI-thread timeout. Whichever side
 * claims mDotUploaded first calls uploadDot, which builds the parameters and logs the event on the
 * executor.
 */
package com.dradenor.doraemon.tracker.dot;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.baidu.homework.common.utils.PreferenceUtils;
import com.dradenor.base.ApplicationStatus;
import com.dradenor.doraemon.tracker.ZybTracker;
import com.dradenor.doraemon.utils.DoraemonPreference;
import com.dradenor.nlog.statistics.Statistics;
import com.dradenor.oaid.OaidCallack;
import com.dradenor.oaid.OaidHelper;
import com.dradenor.oaid.OaidResult;
import com.dradenor.tp.ThreadUtils;

import java.util.concurrent.atomic.AtomicBoolean;

public class AppSecondStat {
    private Context appContext;
    /**
     * Starts empty and is replaced only by a supported OAID result; the timeout path and the
     * no-context path upload whatever it holds at that moment.
     */
    private String mOaid = "";
    /**
     * Settles the race between TimeoutRunnable and OaidRequestCallback: compareAndSet(false, true)
     * lets only one of them upload per request, and dotImpl resets it to false before each
     * request.
     */
    private final AtomicBoolean mDotUploaded = new AtomicBoolean(false);

    class TimeoutRunnable implements Runnable {

        TimeoutRunnable() {
        }

        /**
         * Runs 3000 ms after dotImpl posts it. If the OAID callback has not claimed the flag yet,
         * it uploads the current mOaid, which is empty unless an earlier result set it.
         */
        public void run() {
            if (mDotUploaded.compareAndSet(false, true))
                uploadDot(mOaid);
        }
    }

    class OaidRequestCallback implements OaidCallack {

        OaidRequestCallback() {
        }

        public void onComplete(@NonNull OaidResult result) {
            // Cancels the pending timeout first; if the timeout has already started, the flag
            // below still stops a second upload.
            ThreadUtils.getUiThreadHandler().removeCallbacks(mTimeoutRunnable);
            // An unsupported result leaves mOaid unchanged, so the upload carries its previous
            // value.
            if (result.isSupported()) {
                mOaid = result.getOAID();
            }
            if (mDotUploaded.compareAndSet(false, true))
                uploadDot(mOaid);
        }
    }

    public static class Installer {

        /**
         * Created when Installer is first used; the private AppSecondStat constructor keeps this
         * the only instance the shown code makes.
         */
        private static final AppSecondStat sInstance = new AppSecondStat();

        /**
         * Read on every state change by isFirstPage, so changing it after init affects later
         * checks.
         */
        private static boolean sAutoCollectSplashActivity = true;

        private static String sLaunchActivityName = null;

        /**
         * With auto-collect on, the page must be the package's launch activity. With it off, the
         * page is any activity whose class carries AppSplashPage.
         */
        private static boolean isFirstPage(Activity activity, int pageState) {
            if (!sAutoCollectSplashActivity)
                return activity.getClass().getAnnotation(AppSplashPage.class) != null;
            else
                return activity.getClass().getName().equals(getLaunchActivityName(activity));
        }

        /**
         * Resolves the launch activity name once and reuses the cached sLaunchActivityName for
         * every later call.
         */
        private static String getLaunchActivityName(Activity activity) {
            if (sLaunchActivityName == null)
                sLaunchActivityName = getRealLaunchActivityName(activity);
            return sLaunchActivityName;
        }

        /**
         * Prefers ActivityInfo.targetActivity, so a launcher activity-alias resolves to its real
         * class. With no launch intent or component, or on NameNotFoundException, it falls back to
         * the calling activity's own class name, which then matches in isFirstPage.
         */
        private static String getRealLaunchActivityName(Activity activity) {
            Intent intent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
            if (intent != null && intent.getComponent() != null) {
                ComponentName launchActivity = intent.getComponent();
                try {
                    ActivityInfo packageInfo = activity.getPackageManager().getActivityInfo(launchActivity, 0);
                    if (!TextUtils.isEmpty(packageInfo.targetActivity))
                        return packageInfo.targetActivity;
                    return intent.getComponent().getClassName();
                } catch (PackageManager.NameNotFoundException e) {
                    // fall back to the activity's own class name
                }
            }
            return activity.getClass().getName();
        }

        /**
         * Each call registers one more listener, so calling it twice would pass the first page to
         * onFirstActivityStarted twice.
         */
        public static void init(Application app) {
            ApplicationStatus.registerStateListenerForAllActivities(new ApplicationStatus.ActivityStateListener() {
                @Override
                public final void onActivityStateChange(Activity activity, int newState) {
                    if (newState == 1 && isFirstPage(activity, newState)) {
                        sInstance.onFirstActivityStarted(activity);
                    }
                }
            });
        }

        public static void setAutoCollectSplashActivity(boolean enabled) {
            sAutoCollectSplashActivity = enabled;
        }
    }

    private AppSecondStat() {
    }

    private void dotImpl() {
        // Without a context the OAID cannot be requested, so it uploads the stored mOaid at once
        // and leaves the flag untouched.
        if (appContext == null) {
            uploadDot(mOaid);
            return;
        }
        // With OAID disabled in the tracker configuration, it uploads an empty OAID and skips both
        // the timeout and the flag.
        if (ZybTracker.INSTANCE.getTrackerConfiguration().isDisableOaid()) {
            uploadDot("");
            return;
        } else {
            // Resetting the flag first keeps a true left from an earlier run from blocking this
            // upload. The timeout is posted before the request, so even a callback that returns at
            // once can cancel it.
            mDotUploaded.set(false);
            ThreadUtils.postOnUiThreadDelayed(mTimeoutRunnable, 3000L);
            OaidHelper.getOaidProvider().request(appContext, new OaidRequestCallback());
            return;
        }
    }

    /**
     * On the task executor, it passes the OAID through AppCommonStat.getCipherOaid, collects the
     * parameter list from getAllParams with appContext, and sends it as an array.
     */
    private void uploadDot(final String oaid) {
        AppCommonStat.getTaskExecutor().execute(new Runnable() {

            public void run() {
                String cipherOaid = AppCommonStat.getCipherOaid(oaid);
                String params[] = AppCommonStat.getAllParams(appContext, cipherOaid)
                        .toArray(new String[0]);
                Statistics.INSTANCE.onNlogStatEvent("$SECOND_STARTAPP$", params);
            }
        });
    }

    /**
     * Keeps the first application context it sees, then moves the preference check to the task
     * executor. Only a stored LAUNCH_FIRST_DOTTED value of 1 goes on to dotImpl; any other value
     * returns without sending.
     */
    public void onFirstActivityStarted(Activity firstActivity) {
        if (appContext == null)
            appContext = firstActivity.getApplicationContext();
        AppCommonStat.getTaskExecutor().execute(new Runnable() {

            public void run() {
                if (PreferenceUtils
                        .getInt(DoraemonPreference.LAUNCH_FIRST_DOTTED) != 1)
                    return;
                dotImpl();
            }
        });
    }

    /**
     * One shared timeout task, so removeCallbacks in the callback cancels exactly the instance
     * dotImpl posted.
     */
    private final Runnable mTimeoutRunnable = new TimeoutRunnable();

}
