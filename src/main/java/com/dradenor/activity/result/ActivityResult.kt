package com.dradenor.activity.result

import android.content.Intent

/** One activity result as the activity received it. */
class ActivityResult(
    val requestCode: Int,
    val resultCode: Int,
    val data: Intent?
)
