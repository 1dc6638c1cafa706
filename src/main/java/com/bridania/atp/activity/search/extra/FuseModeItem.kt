package com.bridania.atp.activity.search.extra

import app.net.config.AppContextHolder
import com.bridania.atp.R
import com.dradenor.camera.strategy.cameramode.FuseCameraStrategy

class FuseModeItem : BaseModeItem() {

    init {
        // This runs after the base initializers and overrides them. The toast reads the
        // application, not the holder context.
        className = FuseCameraStrategy::class.java.name
        tabName = "作业检查"
        modeType = 6
        modeCode = "11"
        iconRes = R.drawable.feebback_homework
        autoCrop = true
        toastText = AppContextHolder.getApplication().getString(R.string.camera_fuse_middle_toast_text)
        multiSelect = true
        pinchZoom = true
    }

}
