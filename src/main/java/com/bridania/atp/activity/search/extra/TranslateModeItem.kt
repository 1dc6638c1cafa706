/*
 * An open mode item that overrides BaseModeItem defaults in init but leaves className alone, so it
 * still names BaseCameraStrategy.
 */
package com.bridania.atp.activity.search.extra

import app.net.config.AppContextHolder
import com.bridania.atp.R

open class TranslateModeItem : BaseModeItem() {

    init {
        tabName = "英语翻译"
        modeType = 10
        modeCode = "12"
        toastText = AppContextHolder.getApplication().getString(2131755109)
        iconRes = R.drawable.feedback_text_translation
        multiSelect = true
        dualCamera = false
        pinchZoom = true
        subtitle = "确定识别范围"
    }

}
