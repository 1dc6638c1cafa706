package com.dradenor.camera.strategy.cameramode

import android.annotation.SuppressLint
import android.app.Activity
import com.dradenor.camera.entity.TransferEntity
import com.dradenor.camera.entity.cameramode.PhotoBaseModeItem
import com.dradenor.permission.CallBack

@SuppressLint("ParcelCreator")
open class PhotoBaseCameraStrategy : BaseCameraStrategy() {
    init {
        modeItem = PhotoBaseModeItem()
    }

    /**
     * The picture goes to the crop page as taken.
     */
    override fun onPictureTakenBeforeCrop(thisActivity: Activity, transferEntity: TransferEntity, callBack: CallBack<String>) {
        super.onPictureTakenBeforeCrop(thisActivity, transferEntity, callBack)
        callBack.call(transferEntity.imagePath)
    }
}
