/*
 * Holds the per-mode settings for the camera screen, such as the strategy class name, labels,
 * tips, icons, crop and gallery limits, and carries them across Android Parcel boundaries. Each
 * field starts with a default, and some defaults are read from application string resources
 * through AppContextHolder, so an instance can only be built once the application is reachable.
 * writeToParcel and the Parcel constructor must list the fields in the same order and with the
 * same types, because a Parcel stores no field names. A new field has to be appended to both at
 * the same position.
 */
package com.dradenor.camera.entity.cameramode

import android.os.Parcel
import android.os.Parcelable
import app.net.config.AppContextHolder
import com.dradenor.camera.R
import com.dradenor.camera.entity.PhotoId
import com.dradenor.camera.strategy.cameramode.BaseCameraStrategy

/**
 * 模式的数据模型
 */
open class ModeItem() : Parcelable {

  var strategyClass: String = BaseCameraStrategy::class.java.name // 当前模式对应的策略类名称（默认是基类）

  var name: String = AppContextHolder.getApplication().getString(R.string.camera_base_default_tab_name) // 模式名称（用于ui显示）

  var id: Int = -1 // 模式的id，每种模式的唯一id

  var statistic: String = "-1" // 模式统计id字符串表示

  var photoId: PhotoId = PhotoId.ASK // 模式所属提问类型

  var bottomTip: String = AppContextHolder.getApplication().getString(R.string.camera_base_default_middle_toast_text) // 模式ui文字提示

  var showGallery: Boolean = true // 当前模式是否显示相册入口

  var cropRatio: Float = 1.0f // 裁边的比例

  var permissionUrl: String = "https://photo-guide.example/static/hy/base-vue/photo-guide.html" // 权限申请问题跳转url地址

  var galleryMaxPhotoCount: Int = 1 // 相册最多选择的照片数量

  var needTip: Boolean = false // 是否需要给出提示

  var middleDrawable: Int = 0 // 中间按钮图标资源id

  var noCrop: Boolean = false // 图片是否不需要剪裁

  var showMiddleTextToastOnly: Boolean = false // 是否只显示中间文字提示

  var haveTopExample: Boolean = false // 是否显示模版提示区域

  var supportIconRote: Boolean = false // 是否支持中间按钮内图标旋转

  var needReLocationMode: Boolean = false // 是否需要重新定位模式

  var uiRotation: Int = 0

  var modeChangeShowDialog: Boolean = false

  var showPaperOverLay: Boolean = false

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeString(strategyClass)
    parcel.writeString(name)
    parcel.writeInt(id)
    parcel.writeString(statistic)
    parcel.writeParcelable(photoId, flags)
    // Each Boolean takes one byte, 1 for true and 0 for false, and the reader treats any nonzero
    // byte as true.
    parcel.writeByte(if (needTip) 1 else 0)
    parcel.writeInt(middleDrawable)
    parcel.writeString(bottomTip)
    parcel.writeByte(if (showGallery) 1 else 0)
    parcel.writeFloat(cropRatio)
    parcel.writeByte(if (noCrop) 1 else 0)
    parcel.writeString(permissionUrl)
    parcel.writeByte(if (showMiddleTextToastOnly) 1 else 0)
    parcel.writeByte(if (haveTopExample) 1 else 0)
    parcel.writeByte(if (supportIconRote) 1 else 0)
    parcel.writeByte(if (needReLocationMode) 1 else 0)
    parcel.writeInt(uiRotation)
    parcel.writeInt(galleryMaxPhotoCount)
    parcel.writeByte(if (modeChangeShowDialog) 1 else 0)
    parcel.writeByte(if (showPaperOverLay) 1 else 0)
  }

  /**
   * Delegates to the no-argument constructor first, so every default and resource lookup runs
   * before each field is overwritten in write order. A null string falls back to the base strategy
   * name for strategyClass and to an empty string for the other strings. A missing photoId falls
   * back to PhotoId.ASK.
   */
  constructor(parcel: Parcel) : this() {
    strategyClass = parcel.readString() ?: BaseCameraStrategy::class.java.name
    name = parcel.readString() ?: ""
    id = parcel.readInt()
    statistic = parcel.readString() ?: ""
    photoId = parcel.readParcelable(PhotoId::class.java.classLoader) ?: PhotoId.ASK
    needTip = parcel.readByte().toInt() != 0
    middleDrawable = parcel.readInt()
    bottomTip = parcel.readString() ?: ""
    showGallery = parcel.readByte().toInt() != 0
    cropRatio = parcel.readFloat()
    noCrop = parcel.readByte().toInt() != 0
    permissionUrl = parcel.readString() ?: ""
    showMiddleTextToastOnly = parcel.readByte().toInt() != 0
    haveTopExample = parcel.readByte().toInt() != 0
    supportIconRote = parcel.readByte().toInt() != 0
    needReLocationMode = parcel.readByte().toInt() != 0
    uiRotation = parcel.readInt()
    galleryMaxPhotoCount = parcel.readInt()
    modeChangeShowDialog = parcel.readByte().toInt() != 0
    showPaperOverLay = parcel.readByte().toInt() != 0
  }

  override fun describeContents(): Int {
    return 0
  }

  companion object CREATOR : Parcelable.Creator<ModeItem> {

    /**
     * Always builds a plain ModeItem, so a parceled subclass such as SingleModeItem comes back as
     * the base type holding the values that were written.
     */
    override fun createFromParcel(parcel: Parcel): ModeItem {
      return ModeItem(parcel)
    }

    override fun newArray(size: Int): Array<ModeItem?> {
      return arrayOfNulls(size)
    }

  }

}
