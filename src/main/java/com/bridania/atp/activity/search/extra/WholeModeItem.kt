/*
 * A mode item whose init overrides BaseModeItem defaults with WholeCameraStrategy, type 4 and code
 * "9". Fields it leaves alone, such as showGuide, keep their base values, and its toast id matches
 * SingleModeItem's.
 */
package com.bridania.atp.activity.search.extra

import app.net.config.AppContextHolder
import com.bridania.atp.R
import com.dradenor.camera.strategy.cameramode.WholeCameraStrategy

class WholeModeItem : BaseModeItem() {

    init {
        className = WholeCameraStrategy::class.java.name
        tabName = "拍题目"
        modeType = 4
        modeCode = "9"
        toastText = AppContextHolder.getApplication().getString(2131755110)
        iconRes = R.drawable.feebback_wholecut
        multiSelect = true
        dualCamera = false
        pinchZoom = true
    }

}
