/*
 * Provides the multiple-photo camera mode. Gallery picks are copied into numbered cache files on
 * the IO dispatcher, and their paths go back on the main thread. Each captured picture is rotated
 * 90 degrees before its path is returned. Numbering starts from SDKDelegate's multiple cache
 * count, so new files follow the ones already cached. The same count, compared with the mode's
 * gallery limit, decides when further shots are refused.
 */
package com.dradenor.camera.strategy.cameramode

import android.annotation.SuppressLint
import android.app.Activity
import android.net.Uri

import app.net.config.AppContextHolder

import com.dradenor.camera.enter.SDKDelegate
import com.dradenor.camera.entity.GalleryCallBack
import com.dradenor.camera.entity.TransferEntity
import com.dradenor.camera.entity.PhotoId
import com.dradenor.camera.entity.cameramode.MultipleModeItem
import com.dradenor.camera.util.CameraUtil
import com.dradenor.camera.util.ExifUtils
import com.dradenor.camera.util.PhotoFileUtils
import com.dradenor.permission.CallBack

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

@SuppressLint("ParcelCreator")
class MultipleCameraStrategy : SearchBaseCameraStrategy() {
    init {
        modeItem = MultipleModeItem()
    }

    override fun onGalleryPicReturn(
        thisActivity: Activity,
        uriList: List<Uri>,
        callBack: CallBack<GalleryCallBack>
    ) {
        // With a null or empty list nothing is launched and the callback is never called.
        if (!uriList.isNullOrEmpty()) {
            var pathList = ArrayList<String>()
            GlobalScope.launch {
                // Holds the file being written so a failed copy deletes only that partial file; it
                // is reset to null after each successful copy so finished files are kept.
                var current: File? = null
                withContext(Dispatchers.IO) {
                    try {
                        // Ids continue from the cached count, e.g. a count of 3 and two URIs give
                        // files with ids 3 and 4.
                        var photoId = SDKDelegate.getInstance().getMultipleCacheCount()
                        for (uri in uriList) {
                            val photo = PhotoFileUtils.getPhotoFile(PhotoId.MULTIPLE_CAMERA, photoId)
                            current = photo
                            CameraUtil.copyGalleryImage(thisActivity, uri, photo)
                            pathList.add(photo.absolutePath)
                            current = null
                            photoId += 1
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        current?.delete()
                    }
                }

                withContext(Dispatchers.Main) {
                    // Runs even when copying failed, so the list may be partial or empty.
                    callBack.call(GalleryCallBack(1, pathList))
                }
            }
        }
    }

    /**
     * 拍摄后先旋转图片，然后返回结果地址
     */
    override fun onPictureTakenBeforeCrop(
        thisActivity: Activity,
        transferEntity: TransferEntity,
        callBack: CallBack<String>
    ) {
        // A failed rotation is only logged; the path is still returned unrotated.
        super.onPictureTakenBeforeCrop(thisActivity, transferEntity, callBack)
        GlobalScope.launch {
            withContext(Dispatchers.IO) {
                try {
                    ExifUtils.rotateImage90DegreeAndReplace(
                        AppContextHolder.getApplication(),
                        transferEntity.imagePath
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            withContext(Dispatchers.Main) {
                callBack.call(transferEntity.imagePath)
            }
        }
    }

    override fun takePictureLimit(): Boolean {
        // True once the cached count reaches the limit, e.g. with a limit of 9 and 9 cached photos
        // it returns true.
        return (SDKDelegate.getInstance().getMultipleCacheCount()) >= modeItem.galleryMaxPhotoCount
    }
}
