/*
 * Describes one camera mode tab: the strategy class that drives it, its label, codes, toast, icon
 * and a set of feature flags. Subclasses override chosen defaults in their init blocks, which run
 * after these initializers. The whole state crosses a Parcel: writeToParcel and the parcel
 * constructor walk the same fields in the same order, so a field added to one must go at the same
 * position in the other. Building any instance, even from a parcel, first reads two default
 * strings through AppContextHolder.
 */
package com.bridania.atp.activity.search.extra

import android.os.Parcel
import android.os.Parcelable
import app.net.config.AppContextHolder
import com.dradenor.camera.entity.PhotoId
import com.dradenor.camera.strategy.cameramode.BaseCameraStrategy
import com.dradenor.fusesearch.zdres.R

open class BaseModeItem() : Parcelable{
    /**
     * Fully qualified name of the strategy class for this mode. Subclasses that set no strategy of
     * their own keep this base one.
     */
    var className: String = BaseCameraStrategy::class.java.name

    var tabName: String = AppContextHolder.getContext().getString(R.string.camera_base_default_tab_name)

    /**
     * Starts as -1, and modeCode as the string "-1". Subclasses replace them, for example with 4
     * and "9" in WholeModeItem.
     */
    var modeType: Int = -1

    var modeCode: String = "-1"

    var photoId : PhotoId = PhotoId.ASK

    var toastText: String = AppContextHolder.getContext().getString(R.string.camera_base_default_middle_toast_text)

    var enabled : Boolean = true

    var zoomRatio: Float = 1f

    var guideUrl: String = "https://photo-guide.example/static/hy/base-vue/photo-guide.html"

    var maxCount: Int = 1

    var subtitle : String = ""

    //模式的icon
    var iconRes: Int = 0

    //滑动时，模式名称前突出显示
    var visible: Boolean = false

    //是否作为隐藏模式
    var hidden: Boolean = false

    //是否展示题目示例
    var showGuide: Boolean = false

    //是否自动裁切
    var autoCrop: Boolean = false

    //是否支持多选
    var multiSelect: Boolean = false

    //是否展示标题
    var showTitle : Boolean  = false

    //排序序号
    var sortIndex: Int = 0

    //闪光灯打开
    var flashOn: Boolean = false

    //手电筒打开
    var torchOn: Boolean = false

    // 双摄相机切换
    var dualCamera: Boolean = false

    // 双指缩放
    var pinchZoom: Boolean = false

    //扩展状态
    var expanded : Boolean = false

    constructor(parcel: Parcel) : this() {
        // A null className falls back to the base strategy name. Null tabName, modeCode,
        // toastText, guideUrl and subtitle become empty strings rather than their resource or
        // field defaults.
        className = parcel.readString() ?: BaseCameraStrategy::class.java.name
        tabName = parcel.readString() ?: ""
        modeType = parcel.readInt()
        modeCode = parcel.readString() ?: ""
        // Loads PhotoId with its own class loader, and a null result falls back to ASK.
        photoId = parcel.readParcelable(PhotoId::class.java.classLoader) ?: PhotoId.ASK
        // Booleans travel as one byte: 1 or 0 is written, and any nonzero byte reads back as true.
        visible = parcel.readByte() != 0.toByte()
        iconRes = parcel.readInt()
        toastText = parcel.readString() ?: ""
        enabled = parcel.readByte() != 0.toByte()
        zoomRatio = parcel.readFloat()
        hidden = parcel.readByte() != 0.toByte()
        guideUrl = parcel.readString() ?: ""
        showGuide = parcel.readByte() != 0.toByte()
        autoCrop = parcel.readByte() != 0.toByte()
        multiSelect = parcel.readByte() != 0.toByte()
        showTitle = parcel.readByte() != 0.toByte()
        sortIndex = parcel.readInt()
        maxCount = parcel.readInt()
        flashOn = parcel.readByte() != 0.toByte()
        torchOn = parcel.readByte() != 0.toByte()
        dualCamera = parcel.readByte() != 0.toByte()
        pinchZoom = parcel.readByte() != 0.toByte()
        subtitle = parcel.readString() ?: ""
        expanded = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(className)
        parcel.writeString(tabName)
        parcel.writeInt(modeType)
        parcel.writeString(modeCode)
        // Passes the caller's flags on to PhotoId's own parcelling.
        parcel.writeParcelable(photoId, flags)
        parcel.writeByte(if (visible) 1 else 0)
        parcel.writeInt(iconRes)
        parcel.writeString(toastText)
        parcel.writeByte(if (enabled) 1 else 0)
        parcel.writeFloat(zoomRatio)
        parcel.writeByte(if (hidden) 1 else 0)
        parcel.writeString(guideUrl)
        parcel.writeByte(if (showGuide) 1 else 0)
        parcel.writeByte(if (autoCrop) 1 else 0)
        parcel.writeByte(if (multiSelect) 1 else 0)
        parcel.writeByte(if (showTitle) 1 else 0)
        parcel.writeInt(sortIndex)
        parcel.writeInt(maxCount)
        parcel.writeByte(if (flashOn) 1 else 0)
        parcel.writeByte(if (torchOn) 1 else 0)
        parcel.writeByte(if (dualCamera) 1 else 0)
        parcel.writeByte(if (pinchZoom) 1 else 0)
        parcel.writeString(subtitle)
        parcel.writeByte(if (expanded) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<BaseModeItem> {
        override fun createFromParcel(parcel: Parcel): BaseModeItem {
            return BaseModeItem(parcel)
        }

        override fun newArray(size: Int): Array<BaseModeItem?> {
            return arrayOfNulls(size)
        }
    }


}
