/*
 * Describes the whole mode, id 2 with statistic "2", by overriding the ModeItem defaults with
 * WholeCameraStrategy and its label, tip and icon, with middle icon rotation on.
 */
package com.dradenor.camera.entity.cameramode

import android.os.Parcelable
import app.net.config.AppContextHolder
import com.dradenor.camera.R
import com.dradenor.camera.strategy.cameramode.WholeCameraStrategy

open class WholeModeItem : ModeItem(), Parcelable {

  /**
   * Unlike the fuse and multiple modes, it leaves haveTopExample at its base value of false.
   */
  init {
    strategyClass = WholeCameraStrategy::class.java.name
    name = AppContextHolder.getApplication().resources.getString(R.string.camera_base_whole_tab_name)
    id = 2
    statistic = "2"
    bottomTip = AppContextHolder.getApplication().getString(R.string.camera_base_whole_middle_toast_text)
    middleDrawable = R.drawable.sdk_camera_middle_icon_whole
    supportIconRote = true
  }

}
