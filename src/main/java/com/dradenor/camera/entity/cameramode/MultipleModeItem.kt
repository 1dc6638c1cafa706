/*
 * Describes the multiple mode, id 4 with statistic "4", by overriding the ModeItem defaults with
 * MultipleCameraStrategy, its label, tip and icon, and the top example area.
 */
package com.dradenor.camera.entity.cameramode

import android.os.Parcelable
import app.net.config.AppContextHolder
import com.dradenor.camera.R
import com.dradenor.camera.strategy.cameramode.MultipleCameraStrategy

open class MultipleModeItem : ModeItem(), Parcelable {

  init {
    strategyClass = MultipleCameraStrategy::class.java.name
    name = AppContextHolder.getApplication().resources.getString(R.string.camera_base_multiple_tab_name)
    id = 4
    statistic = "4"
    middleDrawable = R.drawable.sdk_camera_middle_icon_multiple
    haveTopExample = true
    bottomTip = AppContextHolder.getApplication().getString(R.string.camera_base_multiple_middle_toast_text)
    // Raises the gallery limit from the base value of 1 to 20 photos and asks for a dialog when
    // the mode changes.
    galleryMaxPhotoCount = 20
    modeChangeShowDialog = true
  }

}
