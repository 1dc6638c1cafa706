package com.dradenor.camera.strategy.cameramode

import android.app.Activity
import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import com.dradenor.camera.entity.GalleryCallBack
import com.dradenor.camera.entity.TransferEntity
import com.dradenor.camera.entity.cameramode.ModeItem
import com.dradenor.camera.entity.cropconfig.BaseCropConfig
import com.dradenor.camera.util.CameraUtil
import com.dradenor.camera.util.PhotoFileUtils
import com.dradenor.permission.CallBack

/**
 * What a camera mode does with its pictures. The camera screen makes one strategy per mode item
 * (by the item's strategyClass) and hands it each taken or picked picture.
 */
open class BaseCameraStrategy() : Parcelable {

    var modeItem: ModeItem = ModeItem()

    var cropConfig: BaseCropConfig = BaseCropConfig()

    /**
     * Called once a picture is taken, before the crop page. The base mode crops the picture as
     * taken; a mode that works on the file first overrides this and answers when done.
     */
    open fun onPictureTakenBeforeCrop(thisActivity: Activity, transferEntity: TransferEntity, callBack: CallBack<String>) {
    }

    /**
     * Gallery picks: the first picked image is copied to the mode's photo file and handed back.
     */
    open fun onGalleryPicReturn(thisActivity: Activity, uriList: List<Uri>, callBack: CallBack<GalleryCallBack>) {
        if (uriList.isEmpty()) {
            return
        }
        val photo = PhotoFileUtils.getPhotoFile(modeItem.photoId)
        val copied = try {
            CameraUtil.copyGalleryImage(thisActivity, uriList[0], photo)
        } catch (e: Exception) {
            false
        }
        if (copied) {
            callBack.call(GalleryCallBack(0, arrayListOf(photo.absolutePath)))
        }
    }

    /**
     * True when the mode takes no more pictures.
     */
    open fun takePictureLimit(): Boolean {
        return false
    }

    constructor(parcel: Parcel) : this() {
        modeItem = parcel.readParcelable(ModeItem::class.java.classLoader) ?: ModeItem()
        cropConfig = parcel.readParcelable(BaseCropConfig::class.java.classLoader) ?: BaseCropConfig()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(javaClass.name)
        parcel.writeParcelable(modeItem, flags)
        parcel.writeParcelable(cropConfig, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Rebuilds the strategy of the class that was written, then its mode item and crop config.
     */
    companion object CREATOR : Parcelable.Creator<BaseCameraStrategy> {
        override fun createFromParcel(parcel: Parcel): BaseCameraStrategy {
            val strategy = Class.forName(parcel.readString() ?: BaseCameraStrategy::class.java.name)
                .newInstance() as BaseCameraStrategy
            strategy.modeItem = parcel.readParcelable(ModeItem::class.java.classLoader) ?: strategy.modeItem
            strategy.cropConfig = parcel.readParcelable(BaseCropConfig::class.java.classLoader) ?: strategy.cropConfig
            return strategy
        }

        override fun newArray(size: Int): Array<BaseCameraStrategy?> {
            return arrayOfNulls(size)
        }
    }
}
