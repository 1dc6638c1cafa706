/*
 * Defines the camera module's outward events with default bodies, so an implementer overrides only
 * what it needs. The result-page jump methods only show a toast, and jumpToCorrectGuide also
 * finishes the activity. The one-argument web method forwards to the three-argument one, which
 * does nothing by default. showFirstGuide reports its guide choice through a callback rather than
 * a return value. The camera and crop lifecycle hooks are empty.
 */
package com.dradenor.camera.enter

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import toast.ToastHelper
import com.dradenor.camera.entity.CameraGuideEnum
import com.dradenor.camera.entity.TransferEntity
import com.dradenor.camera.strategy.cameramode.BaseCameraStrategy
import com.dradenor.permission.CallBack

interface ICameraEventDelegate {
    /**
     * 记录行为方法
     */
    fun recordBehavior(businessId: String, step: Int, step_time: String) {}

    /**
     * 跳转至搜题界面-整页切换普通搜题
     */
    fun jumpToManySearchActivity(activity: Activity, compress: ByteArray?, transferEntity: TransferEntity) {
        ToastHelper.showToast("跳转整页结果页")
    }

    /**
     * 跳转至搜题界面-多指令搜题
     */
    fun jumpToMultipleSearchActivity(activity: Activity) {
        ToastHelper.showToast("跳转多张结果页")
    }

    /**
     * 跳转至结果界面--混合搜题集合页
     */
    fun jumpToFuseSearchActivity(activity: Activity, compress: ByteArray?, hasSubject: Boolean, transferEntity: TransferEntity) {
        ToastHelper.showToast("跳转口算结果页")
    }

    /**
     * 跳转至结果界--单指令搜题
     */
    fun jumpToSingleSearchActivity(activity: Activity, transferEntity: TransferEntity) {
        ToastHelper.showToast("跳转单题结果页")
    }

    /**
     * 跳转口算引导结果页
     */
    fun jumpToCorrectGuide(activity: Activity, transferEntity: TransferEntity) {
        ToastHelper.showToast("跳转口算引导结果页")
        // Only this jump default closes the calling activity after its toast, so the camera screen
        // leaves the back stack.
        activity.finish()
    }

    /**
     * 跳转到web页面--webActivityUrl
     */
    fun goToWebActivity(context: Context, url: String?) {
        // This passes an empty fallback URL, and the three-argument default has an empty body, so
        // nothing opens unless that overload is overridden.
        goToWebActivity(context, url, "")
    }

    /**
     * 跳转到web页面--defaultUrl
     * @param defaultUrl 若webActivityUrl不存在，则使用defaultUrl
     */
    fun goToWebActivity(context: Context, webActivityUrl: String?, defaultUrl: String) {}

    /**
     * 是否显示首页引导
     */
    fun showFirstGuide(strategy: BaseCameraStrategy, callBack: CallBack<CameraGuideEnum>) {
        // mode id 5 is the fuse search mode
        if (strategy.modeItem.id == 5) {
            // The callback fires synchronously, before showFirstGuide returns, so the caller may
            // rely on it having run.
            callBack.call(CameraGuideEnum.CAMERA_FUSE_BUBBLE_GUIDE)
        } else {
            callBack.call(CameraGuideEnum.CAMERA_HIDE_GUIDE)
        }
    }

    fun onPictureTaken(isCanDeleteCamera: Boolean) {}

    fun doCropFinish(activity: Activity, transferEntity: TransferEntity, mCurrentFilePath: String, cropBitmap: Bitmap) {}

    fun startSimpleCropActivity(activity: Activity, mCurrentFilePath: String?) {}

    fun photoCropActivityCreate(activity: Activity, isCanDeleteCamera: Boolean) {}

    fun onCameraActivityResume(activity: Activity, strategy: BaseCameraStrategy) {}

    fun onCameraActivityCreate(activity: Activity, strategy: BaseCameraStrategy) {}

    fun onCameraActivityDestroy(activity: Activity, strategy: BaseCameraStrategy) {}

    fun onSearchModeChange(activity: Activity, strategy: BaseCameraStrategy) {}
}
