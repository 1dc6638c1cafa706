/*
 * Declares camera settings and hooks, each with a default body, so an implementor overrides only
 * what it needs. The values cover the user and grade ids, log strings, JPEG support, picture size
 * and the activity class to launch. They also set quality and max-width pairs for the fuse,
 * single, whole and multiple compression paths. The tip flags come with setters that do nothing by
 * default. An implementor that overrides a getter without its setter therefore never records the
 * tip.
 */
package com.dradenor.camera.enter

import android.app.Activity
import com.dradenor.camera.activity.PhotoCameraSDKActivity
import com.dradenor.camera.entity.CameraStatisticType

interface ICameraConfigDelegate {
    val askStatusHolderStatus: String
        get() = ""

    /**
     * 用户id
     */
    val uid: Long
        get() = 0

    /**
     * 年级id
     */
    val gradeId: Int
        get() = 0

    /**
     * 拍照日志ID
     */
    val picLogId: String
        get() = ""

    /**
     * 新用户n天日志
     */
    val newUserNLog: String
        get() = ""

    /**
     * 是否支持JPEG
     */
    val supportJPEG: Boolean
        get() = false

    /**
     * 拍照分辨率，默认值
     */
    val pictureSize: Int
        get() = 1000000

    /**
     * Java Class is invariant, so Class<PhotoCameraSDKActivity> needs an explicit cast to
     * Class<Activity>. Generics are erased at runtime, so the cast only changes the static type.
     */
    @Suppress("UNCHECKED_CAST")
    fun jumpSDKCameraActivity(): Class<Activity> {
        return PhotoCameraSDKActivity::class.java as Class<Activity>
    }

    /**
     * 融合压缩参数
     */
    val fuseQuality: Int
        get() = 90
    val fuseMaxWidth: Int
        get() = 1440

    /**
     * 单题压缩参数
     */
    val singleQuality: Int
        get() = 70
    val singleMaxWidth: Int
        get() = 1024

    /**
     * 整体压缩参数
     */
    val wholeQuality: Int
        get() = 90
    val wholeMaxWidth: Int
        get() = 1440

    /**
     * 多题压缩参数
     */
    val multipleQuality: Int
        get() = 90
    val multipleMaxWidth: Int
        get() = 1440

    /**
     * 相机权限是否提示过
     */
    val cameraPermissionTipped: Boolean
        get() = false

    /**
     * 记录相机权限提示过
     */
    fun setCameraPermissionTipped() {}

    /**
     * 是否提示了开灯引导
     */
    val haveShowLightTip:Boolean
        get() = false

    /**
     * 记录开灯引导已显示
     */
    fun setHaveShowLightTip() {}
    fun ubaPerformanceTail(): String{return ""}
    fun cameraStatistics(type: CameraStatisticType) {}

}
