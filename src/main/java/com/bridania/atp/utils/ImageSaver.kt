/*
 * Saves a bitmap to the gallery behind the storage-permission flow and reports the outcome through
 * an optional callback, 0 for success and 1 for any failure, followed by a toast.
 * saveBitmapWithCheck and requestSavePermission both go through PermissionRequester. Its granted
 * path ends in saveBitmap, and its denied path shows StoragePermissionDialog.
 */
package com.bridania.atp.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.text.TextUtils
import animation.ImageUtils2
import app.util.logChat
import app.util.showToastForObject
import com.baidu.homework.common.utils.FileNameUtils
import com.bridania.atp.activity.imagepicker.StoragePermissionDialog
import com.dradenor.permission.PermissionCheck

object ImageSaver {

    fun requestSavePermission(activity: Activity, bitmap: Bitmap?, callback: ((Int) -> Unit)?) {
        PermissionRequester.requestPermissions(
            activity,
            {
                saveBitmap(activity, bitmap, callback)
            },
            { handlePermissionDenied(activity, callback) },
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    /**
     * Does no permission check of its own; the callback always runs before the toast.
     */
    fun saveBitmap(context: Context?, bitmap: Bitmap?, callback: ((Int) -> Unit)?) {
        if (bitmap != null) {
            // Each saved image gets the prefix "photo_" plus a name from
            // FileNameUtils.createName().
            val imageName = "photo_${FileNameUtils.createName()}"
            val fullUrl = ImageUtils2.saveBitmapToGallery(context, bitmap, imageName)
            // An empty result from saveBitmapToGallery means the gallery write failed, so this
            // case reports code 1.
            if (TextUtils.isEmpty(fullUrl)) {
                if (callback != null) {
                    callback.invoke(1)
                }
                context.showToastForObject("下载失败，请检查网络后重试！")
            } else {
                if (callback != null) {
                    callback.invoke(0)
                }
                context.showToastForObject("保存成功")
            }
        } else {
            if (callback != null) {
                callback.invoke(1)
            }
            context.showToastForObject("照片保存失败")
        }
    }

    private fun handlePermissionDenied(activity: Activity, callback: ((Int) -> Unit)?) {
        StoragePermissionDialog.showDialog(activity)
        if (callback != null) {
            callback.invoke(1)
        }
    }

    fun saveBitmapWithCheck(activity: Activity, bitmap: Bitmap?, callback: ((Int) -> Unit)?) {
        if (!PermissionCheck.hasPermissions(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            logChat("requestCameraPermission do not have Permissions")
            // On a grant, requestSavePermission runs the whole request again, now finds the
            // permission held and saves; no denied listener is passed at this level.
            PermissionRequester.requestPermissions(
                activity,
                {
                    requestSavePermission(activity, bitmap, callback)
                },
                null,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        } else {
            logChat("requestCameraPermission hasPermissions")
            requestSavePermission(activity, bitmap, callback)
        }
    }
}
