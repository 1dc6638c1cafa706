/*
 * Lets a hybrid page pick an image from the camera or gallery and upload it. chooseImageSource
 * starts the camera or gallery under the caller's requestCode, or shows a sheet to choose, always
 * for PhotoId.WEBVIEW. fetchImage uploads the file stored under that same id and reports pid and
 * size. Failures and dismissing the sheet report false with an empty result.
 */
package com.bridania.atp.core.hybrid

import android.app.Activity
import android.content.Intent
import android.view.View
import app.util.isActivityAlive
import app.jalsaren.FetchImgCallback
import app.jalsaren.FetchImgHandler
import app.jalsaren.FetchImgResult
import app.jalsaren.FetchImgToAppModel
import com.baidu.homework.common.net.Net
import com.baidu.homework.common.net.NetError
import com.bridania.atp.model.ImageUpload
import com.bridania.atp.utils.PermissionRequester
import com.dradenor.camera.activity.SystemCameraSDKActivity
import com.dradenor.camera.entity.PhotoId
import com.dradenor.camera.util.PhotoFileUtils
import debug.SheetItem
import dialog.DialogHelper
import listener.ItemListener

class ImageFetcherImpl : FetchImgHandler {
    /**
     * Reused for the waiting dialog of every upload; the source sheet builds its own DialogHelper.
     */
    private val loadingDialog: DialogHelper = DialogHelper()

    override fun fetchImage(
        activity: Activity?,
        params: FetchImgToAppModel,
        callback: FetchImgCallback
    ) {
        // The file stored under PhotoId.WEBVIEW, the same id the camera and gallery intents below
        // are started with.
        val photoFile = PhotoFileUtils.getPhotoFile(PhotoId.WEBVIEW)
        if (photoFile.exists()) {
            loadingDialog.showWaitingDialog(activity, "上传中")
            Net.post(activity,
                ImageUpload.Input.buildInput(),
                photoFile.name,
                photoFile,
                object : Net.SuccessListener<ImageUpload>() {
                    override fun onResponse(response: ImageUpload?) {
                        loadingDialog.dismissWaitingDialog()
                        val result = FetchImgResult()
                        // Missing response fields fall back to an empty pid and zero size, and url
                        // is given the pid rather than a separate address.
                        result.pid = response?.pid ?: ""
                        result.width = response?.width ?: 0
                        result.height = response?.height ?: 0
                        result.url = response?.pid
                        callback.fetchImgCallback(true, result)
                    }
                },
                object : Net.ErrorListener() {
                    override fun onErrorResponse(error: NetError) {
                        loadingDialog.dismissWaitingDialog()
                        // The waiting dialog is closed before failure is reported, as on success.
                        returnEmptyResult(callback)
                    }
                })
        } else {
            // Without a file there is no network call, and the callback gets false at once.
            returnEmptyResult(callback)
        }
    }


    override fun chooseImageSource(
        activity: Activity?,
        sourceType: Int,
        requestCode: Int,
        params: FetchImgToAppModel,
        callback: FetchImgCallback
    ) {
        // Values outside 0..2, such as -1 or 5, become 0 and land in the else branch, which shows
        // the chooser sheet.
        val sourceType = if (sourceType < 0 || sourceType > 2) 0 else sourceType
        when (sourceType) {
            1 -> {
                // With source 1 and a null activity nothing happens and the callback is not
                // called.
                if (activity != null) {
                    PermissionRequester.requestCameraPermission(
                        activity,
                        "相机"
                    ) {
                        launchCamera(activity, requestCode)
                    }

                }
            }
            2 -> {
                val intent =
                    SystemCameraSDKActivity.startGalleryIntent(activity, PhotoId.WEBVIEW)
                // With a null activity no intent is started and the callback is not called.
                activity?.startActivityForResult(intent, requestCode)

            }
            else -> {
                // The list order gives position 0 to the camera and 1 to the gallery, which
                // onItemClick matches.
                val datas: MutableList<SheetItem> = ArrayList<SheetItem>()
                datas.add(
                    SheetItem(
                        0,
                        "相机拍摄"
                    )
                )
                datas.add(
                    SheetItem(
                        1,
                        "照片选择"
                    )
                )
                val loadingDialog = DialogHelper()
                val sourceSheet = loadingDialog.listDialog(activity)
                    .cancelText("取消")
                    .listener(object : ItemListener {
                        // A choice starts the camera or gallery under requestCode; this callback
                        // is not called for it.
                        override fun onItemClick(v: View, position: Int) {

                            when (position) {
                                0 -> {

                                    activity?.let {
                                        PermissionRequester.requestCameraPermission(
                                            it,
                                            "相机"
                                        ) {
                                            launchCamera(it, requestCode)
                                        }
                                    }
                                }
                                1 -> {
                                    val i =
                                        SystemCameraSDKActivity.startGalleryIntent(
                                            activity,
                                            PhotoId.WEBVIEW
                                        )
                                    activity?.startActivityForResult(i, requestCode)
                                }

                            }
                            loadingDialog.dismiss()
                        }

                        // Dismissing the sheet reports failure with an empty result.
                        override fun dismiss() {
                            loadingDialog.dismiss()
                            callback.fetchImgCallback(false, FetchImgResult())
                        }
                    })
                    .items(datas)
                    .cancelable(false)
                // The sheet is shown only while the activity is alive; otherwise nothing is shown
                // and the callback is not called.
                if (activity.isActivityAlive()) sourceSheet.show()
            }
        }
    }

    /**
     * The callback may be null, in which case the empty result is dropped.
     */
    private fun returnEmptyResult(callback: FetchImgCallback?) {
        val result = FetchImgResult()
        result.pid = ""
        callback?.fetchImgCallback(false, result)
    }

    companion object {
        /**
         * Shared by source 1 and the sheet's camera choice; the caller has already passed the
         * camera permission request.
         */
        fun launchCamera(activity: Activity, requestCode: Int) {
            val intent: Intent =
                SystemCameraSDKActivity.startCameraIntent(activity, PhotoId.WEBVIEW)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
