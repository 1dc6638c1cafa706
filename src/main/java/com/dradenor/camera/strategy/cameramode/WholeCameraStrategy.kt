/*
 * Provides the whole-picture camera mode. After capture, the image is compressed synchronously
 * using the configured width, quality, picture size and the mode's UI rotation. The compressed
 * bytes and the transfer entity are then passed to the many-search screen, and the camera activity
 * is finished.
 */
package com.dradenor.camera.strategy.cameramode

import android.annotation.SuppressLint
import android.app.Activity

import com.dradenor.camera.enter.ConfigDelegate
import com.dradenor.camera.enter.EventDelegate
import com.dradenor.camera.entity.TransferEntity
import com.dradenor.camera.entity.cameramode.WholeModeItem
import com.dradenor.camera.util.CompressUtil
import com.dradenor.permission.CallBack

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

@SuppressLint("ParcelCreator")
class WholeCameraStrategy : SearchBaseCameraStrategy() {
    init {
        modeItem = WholeModeItem()
    }

    override fun onPictureTakenBeforeCrop(
        thisActivity: Activity,
        transferEntity: TransferEntity,
        callBack: CallBack<String>
    ) {
        super.onPictureTakenBeforeCrop(thisActivity, transferEntity, callBack)

        //压缩
        var imageData: ByteArray? = null
        // Blocks the calling thread until compression finishes, so imageData holds the result
        // before the jump below.
        runBlocking(Dispatchers.IO) {
            imageData = CompressUtil.compressUtil(
                thisActivity,
                transferEntity.imagePath,
                ConfigDelegate.getInstance().wholeMaxWidth,
                ConfigDelegate.getInstance().wholeQuality,
                modeItem.uiRotation,
                ConfigDelegate.getInstance().pictureSize
            )
        }

        //跳转我们的预览页，或者直接给业务方数据
        EventDelegate.getInstance()
            .jumpToManySearchActivity(thisActivity, imageData, transferEntity)

        // Closes the camera only after the next screen has been requested.
        thisActivity.finish()
    }
}
