/*
 * Describes the single mode, id 1 with statistic "1", by overriding the ModeItem defaults with
 * SingleCameraStrategy and its own label, tip and icon.
 */
package com.dradenor.camera.entity.cameramode

import android.os.Parcelable
import app.net.config.AppContextHolder
import com.dradenor.camera.R
import com.dradenor.camera.strategy.cameramode.SingleCameraStrategy

open class SingleModeItem : ModeItem(), Parcelable {

  init {
    strategyClass = SingleCameraStrategy::class.java.name
    name = AppContextHolder.getApplication().resources.getString(R.string.camera_base_single_tab_name)
    id = 1
    statistic = "1"
    // Of the modes shown, only this one turns needTip on; it also lets the middle icon rotate.
    needTip = true
    bottomTip = AppContextHolder.getApplication().getString(R.string.camera_base_single_middle_toast_text)
    middleDrawable = R.drawable.sdk_camera_middle_icon_single
    supportIconRote = true
  }

}
