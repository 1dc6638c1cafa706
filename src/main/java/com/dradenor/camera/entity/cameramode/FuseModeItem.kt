/*
 * Describes the fuse mode, id 5 with statistic "3", by overriding the ModeItem defaults with
 * FuseCameraStrategy and its own label, tip and icon.
 */
package com.dradenor.camera.entity.cameramode

import android.os.Parcelable
import app.net.config.AppContextHolder
import com.dradenor.camera.R
import com.dradenor.camera.strategy.cameramode.FuseCameraStrategy

open class FuseModeItem : ModeItem(), Parcelable {

  init {
    strategyClass = FuseCameraStrategy::class.java.name
    name = AppContextHolder.getApplication().resources.getString(R.string.camera_base_fuse_tab_name)
    id = 5
    statistic = "3"
    middleDrawable = R.drawable.sdk_camera_middle_icon_fuse
    // Turns on the top example area and middle icon rotation; every field not assigned here keeps
    // its ModeItem default.
    haveTopExample = true
    bottomTip = AppContextHolder.getApplication().getString(R.string.camera_base_fuse_middle_toast_text)
    supportIconRote = true
  }

}
