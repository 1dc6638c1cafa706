package com.dradenor.camera.strategy.cameramode

import android.annotation.SuppressLint
import android.app.Activity
import com.dradenor.camera.entity.TransferEntity
import com.dradenor.camera.entity.cameramode.FuseModeItem
import com.dradenor.permission.CallBack

@SuppressLint("ParcelCreator")
open class FuseCameraStrategy : SearchBaseCameraStrategy() {
    init {
        modeItem = FuseModeItem()
    }

    /**
     * The picture goes to the crop page as taken.
     */
    override fun onPictureTakenBeforeCrop(thisActivity: Activity, transferEntity: TransferEntity, callBack: CallBack<String>) {
        super.onPictureTakenBeforeCrop(thisActivity, transferEntity, callBack)
        callBack.call(transferEntity.imagePath)
    }
}
