/*
 * Describes the photo mode, id 0 with statistic "100", by overriding the ModeItem defaults with
 * PhotoBaseCameraStrategy and its own label and tip.
 */
package com.dradenor.camera.entity.cameramode

import android.os.Parcelable
import app.net.config.AppContextHolder
import com.dradenor.camera.R
import com.dradenor.camera.strategy.cameramode.PhotoBaseCameraStrategy

open class PhotoBaseModeItem : ModeItem(), Parcelable {

  init {
    strategyClass = PhotoBaseCameraStrategy::class.java.name
    name = AppContextHolder.getApplication().resources.getString(R.string.camera_base_photo_tab_name)
    id = 0
    statistic = "100"
    // Shows only the middle text tip. middleDrawable is not set, so it stays 0, and
    // needReLocationMode is set to false, which matches the base default.
    showMiddleTextToastOnly = true
    bottomTip = AppContextHolder.getApplication().getString(R.string.camera_base_photo_middle_toast_text)
    needReLocationMode = false
  }
}
