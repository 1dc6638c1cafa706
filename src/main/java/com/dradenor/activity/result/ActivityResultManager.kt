package com.dradenor.activity.result

import android.app.Activity
import android.content.Intent
import java.util.WeakHashMap

/**
 * Relays activity results to callbacks registered for an activity, so a fragment or action that
 * did not start the request still hears the result. The activity hands each result to
 * dispatchActivityResult.
 */
class ActivityResultManager private constructor() {

    private val noSpecifyCallbacks =
        WeakHashMap<Activity, MutableList<INoSpecifyRequestCodeActivityResultCallback>>()

    fun registerNoSpecifyRequestCodeActivityCallback(
        activity: Activity,
        callback: INoSpecifyRequestCodeActivityResultCallback
    ) {
        noSpecifyCallbacks.getOrPut(activity) { ArrayList() }.add(callback)
    }

    /** Drops every callback registered for the activity. */
    fun removeNoSpecifyRequestCodeActivityCallback(activity: Activity) {
        noSpecifyCallbacks.remove(activity)
    }

    fun dispatchActivityResult(activity: Activity, requestCode: Int, resultCode: Int, data: Intent?) {
        val callbacks = noSpecifyCallbacks[activity]?.let { ArrayList(it) } ?: return
        val result = ActivityResult(requestCode, resultCode, data)
        callbacks.forEach { it.onActivityResult(result) }
    }

    companion object {
        private val manager by lazy { ActivityResultManager() }

        @JvmStatic
        fun getInstance(): ActivityResultManager = manager
    }
}
