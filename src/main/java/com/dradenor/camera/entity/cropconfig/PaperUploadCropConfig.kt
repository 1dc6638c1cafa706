package com.dradenor.camera.entity.cropconfig

import android.annotation.SuppressLint

/**
 * Crop settings for the paper-upload camera: crop at paper ratio, warn on a blurred paper, keep
 * the picture, no rotate button.
 */
@SuppressLint("ParcelCreator")
class PaperUploadCropConfig : BaseCropConfig() {
    init {
        showRotate = false
        paperCropRatio = true
        showPaperUploadBlurTip = true
        savePicture = true
    }
}
