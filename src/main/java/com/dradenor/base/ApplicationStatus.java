/*
 * Registers one lifecycle callback with the Application and sends every event through
 * onStateChange. That method updates a map from live activities to their latest state, remembers
 * the last resumed activity, notifies state listeners, and counts started activities to detect
 * foreground and background switches. The map and the focus field are guarded by the class lock,
 * and the query methods read them under it. They return copies or single values. initialize must
 * run before any state is recorded; later calls do nothing.
 */
package com.dradenor.base;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tracks the state of every activity of the process once initialize(Application) has run.
 * States: 1 created, 2 started, 3 resumed, 4 paused, 5 stopped, 6 destroyed.
 */
public final class ApplicationStatus {

    public static final int CREATED = 1;
    public static final int STARTED = 2;
    public static final int RESUMED = 3;
    public static final int PAUSED = 4;
    public static final int STOPPED = 5;
    public static final int DESTROYED = 6;

    public interface ActivityStateListener {
        void onActivityStateChange(Activity activity, int newState);
    }

    public interface ForeBackgroundSwitchCallback {
        void onEnterForeground();

        void onEnterBackground();
    }

    /**
     * Insertion-ordered, so getRunningActivities lists activities in the order they were first
     * tracked. Each entry is removed on destroy.
     */
    private static final Map<Activity, Integer> sActivityStates = new LinkedHashMap<>();
    private static final ObserverList<ActivityStateListener> sStateListeners = new ObserverList<>();
    private static final ObserverList<ForeBackgroundSwitchCallback> sSwitchCallbacks = new ObserverList<>();
    private static Activity sLastFocusedActivity;
    /**
     * Counts activities between start and stop. Going from 0 to 1 means foreground, and returning
     * to 0 means background.
     */
    private static int sStartedCount;
    private static boolean sInitialized;

    private ApplicationStatus() {
    }

    public static synchronized void initialize(Application application) {
        // Prevents registering the lifecycle callback twice, which would deliver every event
        // twice.
        if (sInitialized) {
            return;
        }
        sInitialized = true;
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                onStateChange(activity, CREATED);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                onStateChange(activity, STARTED);
            }

            @Override
            public void onActivityResumed(Activity activity) {
                onStateChange(activity, RESUMED);
            }

            @Override
            public void onActivityPaused(Activity activity) {
                onStateChange(activity, PAUSED);
            }

            @Override
            public void onActivityStopped(Activity activity) {
                onStateChange(activity, STOPPED);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                onStateChange(activity, DESTROYED);
            }
        });
    }

    private static void onStateChange(Activity activity, int newState) {
        synchronized (ApplicationStatus.class) {
            // A destroyed activity leaves the map, so getStateForActivity then falls back to
            // DESTROYED.
            if (newState == DESTROYED) {
                sActivityStates.remove(activity);
                if (sLastFocusedActivity == activity) {
                    sLastFocusedActivity = null;
                }
            } else {
                sActivityStates.put(activity, newState);
            }
            if (newState == RESUMED) {
                sLastFocusedActivity = activity;
            }
        }
        // Listeners run after the lock is released, so the lock is not held while outside code
        // runs.
        for (ActivityStateListener listener : sStateListeners) {
            listener.onActivityStateChange(activity, newState);
        }
        // Example: A starts (count 1, foreground), B starts (2), A stops (1), B stops (0,
        // background). The count > 0 check on stop keeps a stop without a matching start from
        // going negative.
        if (newState == STARTED && ++sStartedCount == 1) {
            for (ForeBackgroundSwitchCallback callback : sSwitchCallbacks) {
                callback.onEnterForeground();
            }
        } else if (newState == STOPPED && sStartedCount > 0 && --sStartedCount == 0) {
            for (ForeBackgroundSwitchCallback callback : sSwitchCallbacks) {
                callback.onEnterBackground();
            }
        }
    }

    public static synchronized boolean isInitialized() {
        return sInitialized;
    }

    public static void registerStateListenerForAllActivities(ActivityStateListener listener) {
        sStateListeners.addObserver(listener);
    }

    public static void registerFortBackgroundSwitchListener(ForeBackgroundSwitchCallback callback) {
        sSwitchCallbacks.addObserver(callback);
    }

    /**
     * PAUSED counts as visible because a paused activity can still be partly on screen.
     */
    public static synchronized boolean hasVisibleActivities() {
        for (int state : sActivityStates.values()) {
            if (state == STARTED || state == RESUMED || state == PAUSED) {
                return true;
            }
        }
        return false;
    }

    public static synchronized List<Activity> getRunningActivities() {
        return new ArrayList<>(sActivityStates.keySet());
    }

    /**
     * An activity never tracked and one already destroyed both give DESTROYED.
     */
    public static synchronized int getStateForActivity(Activity activity) {
        Integer state = sActivityStates.get(activity);
        return state == null ? DESTROYED : state;
    }

    /**
     * Also true before initialize has run, since nothing is tracked yet.
     */
    public static synchronized boolean isEveryActivityDestroyed() {
        return sActivityStates.isEmpty();
    }

    public static synchronized Activity getLastTrackedFocusedActivity() {
        return sLastFocusedActivity;
    }
}
