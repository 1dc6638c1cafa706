/*
 * A mode built by overriding BaseModeItem defaults in init, with modeCode left at "-1". Its toast
 * resource id is the same one WholeModeItem uses, so both show the same text.
 */
package com.bridania.atp.activity.search.extra

import app.net.config.AppContextHolder
import com.bridania.atp.R
import com.dradenor.camera.strategy.cameramode.SingleCameraStrategy

class SingleModeItem : BaseModeItem() {

    init {
        className = SingleCameraStrategy::class.java.name
        tabName = "拍单题"
        modeType = 1
        visible = true
        toastText = AppContextHolder.getApplication().getString(2131755110)
        iconRes = R.drawable.feedback_single_question
        multiSelect = true
        subtitle = "一次只选一题，更容易搜到答案"
        pinchZoom = false
    }

}
