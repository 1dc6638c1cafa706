/*
 * Acts as the fallback event delegate that EventDelegate.getInstance returns while no delegate has
 * been set. Every override calls super, so each callback, jump and logging call runs the default
 * body declared in ICameraEventDelegate and nothing more. Real behavior comes from a delegate
 * passed to EventDelegate.setDelegate. No state is kept, so every instance acts the same, and
 * making a fresh one on each lookup costs only an allocation.
 */
package com.dradenor.camera.enter

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import com.dradenor.camera.entity.CameraGuideEnum
import com.dradenor.camera.entity.TransferEntity
import com.dradenor.camera.strategy.cameramode.BaseCameraStrategy
import com.dradenor.permission.CallBack

internal class EmptyEventDelegateImpl : ICameraEventDelegate{
    override fun onPictureTaken(isSerialShoot: Boolean) {
        super.onPictureTaken(isSerialShoot)
    }

    override fun onCameraActivityCreate(activity: Activity,strategy: BaseCameraStrategy) {
        super.onCameraActivityCreate(activity, strategy)
    }

    override fun onCameraActivityResume(activity: Activity, strategy: BaseCameraStrategy) {
        super.onCameraActivityResume(activity, strategy)
    }

    override fun onCameraActivityDestroy(activity: Activity, strategy: BaseCameraStrategy) {
        super.onCameraActivityDestroy(activity, strategy)
    }

    override fun onSearchModeChange(activity: Activity, strategy: BaseCameraStrategy) {
        super.onSearchModeChange(activity, strategy)
    }

    override fun showFirstGuide(strategy: BaseCameraStrategy, callBack: CallBack<CameraGuideEnum>) {
        super.showFirstGuide(strategy, callBack)
    }

    override fun photoCropActivityCreate(activity: Activity, isSave: Boolean) {
        super.photoCropActivityCreate(activity, isSave)
    }

    override fun recordBehavior(businessId: String, type: Int, step_time: String) {
        super.recordBehavior(businessId, type, step_time)
    }

    /**
     * imgByte may be null and is passed on unchanged; the interface default decides what a missing
     * image means.
     */
    override fun jumpToFuseSearchActivity(
        activity: Activity,
        imgByte: ByteArray?,
        needRequestResult: Boolean,
        transferEntity: TransferEntity
    ) {
        super.jumpToFuseSearchActivity(activity, imgByte, needRequestResult, transferEntity)
    }

    override fun doCropFinish(
        activity: Activity,
        transferEntity: TransferEntity,
        mCurrentFilePath: String,
        cropBitmap: Bitmap
    ) {
        super.doCropFinish(activity, transferEntity, mCurrentFilePath, cropBitmap)
    }

    override fun jumpToCorrectGuide(activity: Activity, transferEntity: TransferEntity) {
        super.jumpToCorrectGuide(activity, transferEntity)
    }

    override fun jumpToSingleSearchActivity(activity: Activity, transferEntity: TransferEntity) {
        super.jumpToSingleSearchActivity(activity, transferEntity)
    }

    override fun jumpToMultipleSearchActivity(activity: Activity) {
        super.jumpToMultipleSearchActivity(activity)
    }

    /**
     * picPath is nullable and reaches the default without any check here.
     */
    override fun startSimpleCropActivity(activity: Activity, picPath: String?) {
        super.startSimpleCropActivity(activity, picPath)
    }

    override fun jumpToManySearchActivity(
        activity: Activity,
        bytes: ByteArray?,
        transferEntity: TransferEntity
    ) {
        super.jumpToManySearchActivity(activity, bytes, transferEntity)
    }

    /**
     * url may be null; it is passed to the default as is, with no check or rewrite.
     */
    override fun goToWebActivity(context: Context, url: String?) {
        super.goToWebActivity(context, url)
    }

}
