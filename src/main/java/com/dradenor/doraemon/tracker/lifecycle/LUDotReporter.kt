package com.dradenor.doraemon.tracker.lifecycle

import android.app.Activity

/** Launch dot reporter: told of each activity created and destroyed. */
interface LUDotReporter {
    fun onActivityCreate(activity: Activity)

    fun onActivityDestroy(activity: Activity)
}
