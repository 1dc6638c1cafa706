package app.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

class ActivityTracker : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

    override fun onActivityResumed(activity: Activity) {
        foreground = true
        currentActivityRef = WeakReference(activity)
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStarted(activity: Activity) {
        // A count rather than a flag keeps the app foregrounded while one activity hands off to
        // another.
        activityStartCount += 1
        foreground = true
    }

    override fun onActivityStopped(activity: Activity) {
        // The started count never drops below zero; the app only counts as backgrounded
        // when the last activity stops for a reason other than a configuration change.
        activityStartCount = (activityStartCount - 1).coerceAtLeast(0)
        if (activityStartCount == 0 && !activity.isChangingConfigurations) {
            foreground = false
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}

    companion object {
        private var activityStartCount = 0

        /**
         * Volatile so threads other than the one running the lifecycle callbacks see the latest
         * value.
         */
        @Volatile
        var foreground: Boolean = false
            private set

        /**
         * Held weakly so the last resumed activity can still be garbage collected after it
         * finishes; callers must expect get() to return null.
         */
        var currentActivityRef: WeakReference<Activity>? = null
            private set
    }
}
