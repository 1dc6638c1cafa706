package com.dradenor.doraemon.tracker

import android.os.SystemClock
import android.util.Log
import com.baidu.homework.common.net.Net
import com.dradenor.doraemon.tracker.config.EventConfiguration
import com.dradenor.nlog.config.TrackerConfiguration
import java.util.WeakHashMap

/**
 * The event tracker's entry: records how long each page (fragment, else activity) stays visible,
 * and switches the test log on or off.
 */
object ZybTracker {
    private const val TAG = "ZybTracker"

    var trackerConfiguration: TrackerConfiguration = TrackerConfiguration("", "", "")

    /** Whether events are also written to the test log. */
    var isTestEnabled = false
        private set

    /** Visible-since times, keyed weakly by the page so a destroyed page is not kept. */
    private val visibleSince = WeakHashMap<Any, Long>()

    /**
     * A visible page starts its timer; a hidden one ends it and logs how long it was shown. A hide
     * without an earlier show logs nothing.
     */
    fun addTrackerOnFragmentVisible(configuration: EventConfiguration, visible: Boolean) {
        val page: Any = configuration.getFragment() ?: configuration.getActivity() ?: return
        synchronized(visibleSince) {
            if (visible) {
                visibleSince[page] = SystemClock.elapsedRealtime()
            } else {
                val since = visibleSince.remove(page) ?: return
                if (isTestEnabled) {
                    Log.d(TAG, page.javaClass.name + " visible " + (SystemClock.elapsedRealtime() - since) + " ms")
                }
            }
        }
    }

    /** Turns the test log on or off and answers with the new state. */
    fun enableTest(enable: Boolean, success: Net.SuccessListener<Boolean>?, error: Net.ErrorListener?) {
        isTestEnabled = enable
        success?.onResponse(enable)
    }
}
