/*
 * Holds the crop page settings (rotate button, back button text, crop to paper ratio, blur tip,
 * saving to the album, single-image request) and carries them between Android components as a
 * Parcelable. The parcel constructor must read the fields in exactly the order writeToParcel
 * writes them, with booleans stored as single bytes.
 */
package com.dradenor.camera.entity.cropconfig

import android.os.Parcel
import android.os.Parcelable

open class BaseCropConfig() : Parcelable {
    //裁剪页是否展示旋转图片按钮
    var showRotate: Boolean = true
    //裁剪页返回按钮文案
    var backText: String = "重拍"
    // 是否按照试卷大小裁剪图片
    var paperCropRatio: Boolean = false
    // 是否显示试卷问题弹窗（模糊）
    var showPaperUploadBlurTip: Boolean = false
    //是否保存到相册
    var savePicture: Boolean = false
    // 是否走单图接口
    var requestSingleInterface = false

    constructor(parcel: Parcel) : this() {
        // Any nonzero byte reads as true, so the 1 or 0 written below restores the original flag.
        showRotate = parcel.readByte() != 0.toByte()
        // A null string from the parcel becomes an empty backText, not the default text.
        backText = parcel.readString().orEmpty()
        paperCropRatio = parcel.readByte() != 0.toByte()
        showPaperUploadBlurTip = parcel.readByte() != 0.toByte()
        savePicture = parcel.readByte() != 0.toByte()
        requestSingleInterface = parcel.readByte() != 0.toByte()
    }

    /**
     * Field order here is the wire format, so adding a field means appending it both here and in
     * the parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeByte(if (showRotate) 1 else 0)
        parcel.writeString(backText)
        parcel.writeByte(if (paperCropRatio) 1 else 0)
        parcel.writeByte(if (showPaperUploadBlurTip) 1 else 0)
        parcel.writeByte(if (savePicture) 1 else 0)
        parcel.writeByte(if (requestSingleInterface) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Rebuilds instances through the parcel constructor and gives typed arrays of nulls.
     */
    companion object CREATOR : Parcelable.Creator<BaseCropConfig> {
        override fun createFromParcel(parcel: Parcel): BaseCropConfig {
            return BaseCropConfig(parcel)
        }

        override fun newArray(size: Int): Array<BaseCropConfig?> {
            return arrayOfNulls(size)
        }
    }
}
