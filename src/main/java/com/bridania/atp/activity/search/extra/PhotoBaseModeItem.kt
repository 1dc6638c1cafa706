/*
 * A photo mode whose init runs after BaseModeItem's initializers and replaces the strategy, label,
 * type 0, code "100", toast and guide flag. Other fields keep their base defaults, and the class
 * stays open for subclasses.
 */
package com.bridania.atp.activity.search.extra

import app.net.config.AppContextHolder
import com.dradenor.camera.strategy.cameramode.PhotoBaseCameraStrategy
import com.dradenor.fusesearch.zdres.R

open class PhotoBaseModeItem : BaseModeItem() {

    init {
        className = PhotoBaseCameraStrategy::class.java.name
        tabName = AppContextHolder.getContext().resources.getString(R.string.camera_base_photo_tab_name)
        modeType = 0
        modeCode = "100"
        showGuide = true
        toastText = AppContextHolder.getContext().getString(R.string.camera_base_photo_middle_toast_text)
        showTitle = false
    }

}
