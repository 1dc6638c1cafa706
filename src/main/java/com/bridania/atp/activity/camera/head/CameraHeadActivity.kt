/*
 * Runs a full-screen front-camera capture page that writes one photo to a path derived from
 * PhotoId.HEADER and closes itself once that picture is saved. onCreate inflates the layout, then
 * initView wires the buttons, picks the header artwork and calls setupCamera, which registers the
 * activity as the camera view's listener for each event and resumes the view. Views are resolved
 * lazily, so nothing may touch cameraView, toastView or headerImageView before setContentView.
 * Camera callbacks report failures through a self-hiding toast. Lifecycle methods pause, reset and
 * destroy the camera view and cancel any delayed resume still pending.
 */
package com.bridania.atp.activity.camera.head

import android.app.Activity
import android.hardware.Camera
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.baidu.homework.common.statistics.StatisticsBase
import com.baidu.homework.common.utils.DirectoryManager
import com.baidu.homework.common.utils.RomUtils
import com.baidu.homework.common.utils.StatusBarUtils
import com.bridania.atp.R
import com.bridania.atp.utils.MainThreadPoster
import com.syronix.camel.ZybCameraView
import com.dradenor.camera.entity.PhotoId
import com.dradenor.camera.statics.CameraStatistic
import com.dradenor.camera.util.PhotoFileUtils
import com.dradenor.camera.view.RotateAnimImageView
import com.dradenor.nlog.statistics.StatTracker
import app.util.logChat
import app.AppContext
import app.ui.blur.CameraHelper
import dialog.DialogHelper
import state.HeadChangeState
import app.camera.CaptureOptions
import java.io.File
import java.io.IOException

class CameraHeadActivity : AppCompatActivity(), CameraEventListener {
    private var closeButton: RotateAnimImageView? = null
    private var switchCameraButton: RotateAnimImageView? = null
    private var captureButton: RotateAnimImageView? = null
    private val cameraViewLazy = lazy { findCameraView() }
    private val cameraView: ZybCameraView get() = cameraViewLazy.value
    /**
     * Set once setupCamera has resumed the camera view and cleared in onPause, so setupCamera
     * skips onResume while the flag is still set.
     */
    private var cameraResumed = false
    private var previewing = false

    private val toastViewLazy = lazy { findToastView() }
    private val toastView: TextView get() = toastViewLazy.value

    private val headerImageViewLazy = lazy { findHeaderImageView() }
    private val headerImageView: ImageView get() = headerImageViewLazy.value

    private val photoId = PhotoId.HEADER

    /**
     * The preview is stopped before finish(); this exit path is shared by the close button and
     * onPictureSaved.
     */
    private fun exitPage(){
        cameraView.stopPreview()
        finish()
        CameraHelper.onExit(this)
    }
    private fun initView(){
        closeButton = findViewById(R.id.iv_close_btn)
        closeButton?.setOnClickListener {
            onCloseClicked(it)
        }
        switchCameraButton = findViewById(R.id.btn_switch_camera)
        switchCameraButton?.setOnClickListener {
            onSwitchCameraClicked(it)
        }
        captureButton = findViewById(R.id.iv_shutter)
        captureButton?.setOnClickListener {
            onCaptureClicked(it)
        }
        // Mode 3 shows one credit image and every other value shows the other.
        if(HeadChangeState.currentMode() == 3){
            headerImageView.setImageResource(R.drawable.powered_by_chatgpt_il)
        }else{
            headerImageView.setImageResource(R.drawable.powered_by_bridania_il)
        }

        // This is the first read of photoPath, so this log line is what computes and caches the
        // path that setupCamera later hands to the camera view.
        logChat("camera head photo file path  $photoPath ")
        cameraView.setEnableDetect(false)
        setupCamera()
        StatisticsBase.statEvent("HB7_008")
    }

    /**
     * findViewById returns a platform type here, so !! throws on the first lazy access if the id
     * is missing from the inflated layout.
     */
    private fun findHeaderImageView(): ImageView {
        return findViewById<ImageView>(R.id.iv_head_pic)!!
    }
    private fun onCloseClicked(view: View){
        StatisticsBase.statEvent("HB7_0010")
        exitPage()
    }
    private fun onSwitchCameraClicked(view: View){
        cameraView.toggleFacing()
    }
    private fun onCaptureClicked(view: View){
        cameraView.captureImage()
        StatisticsBase.statEvent("HB7_009")
    }

    private fun findCameraView(): ZybCameraView {
        return findViewById<ZybCameraView>(R.id.cam_view)!!
    }

    /**
     * Computed on first read and kept in the backing field; an empty field marks "not computed
     * yet", so every later read returns the same path.
     */
    private var photoPath: String = ""
        get() {
            if (field.isNotEmpty()) return field
            // The default path is stored before the checks, so if a SecurityException is thrown
            // below, the getter still returns and caches this default.
            field = PhotoFileUtils.getPhotoFile(photoId).absolutePath
            val tempFile = File(field)
            try {
                // If the default photo file exists but cannot be both read and written, fall back
                // to a file in filesDir under the IMAGE directory, named photoId.name plus
                // "_capture_photo.jpg". A file not there yet is made by the capture.
                if (tempFile.exists() && (!tempFile.canRead() || !tempFile.canWrite())) {
                    val dir = File(filesDir, DirectoryManager.DirType.IMAGE.toString())
                    if (!dir.exists()) {
                        dir.mkdirs()
                    }
                    val tempImageName = photoId.name + "_capture_photo" + ".jpg"
                    val inDir = File(dir, tempImageName)
                    if (!inDir.exists()) {
                        try {
                            // A failed createNewFile is only logged, and the fallback path is
                            // still returned.
                            inDir.createNewFile()
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                    }
                    field = inDir.absolutePath
                }
            } catch (e: SecurityException) {
                e.printStackTrace()
            }
            return field
        }
    /**
     * Each call schedules its own hide, so a newer toast shown before an older delay ends is
     * hidden when that older delay fires: a 4000 ms toast at t=0 followed by another at t=3000
     * leaves the second visible for only 1000 ms.
     */
    private fun showToast(msg: String, delay: Long) {
        toastView.text = msg
        toastView.visibility = View.VISIBLE
        toastView.postDelayed({
            hideToast()
        }, delay)
    }
    private fun hideToast(){
        toastView.visibility = View.GONE
    }
    private fun findToastView(): TextView {
        return findViewById<TextView>(R.id.tv_toast)!!
    }


    override fun onCameraOpenResult(type: Int, success: Boolean, reason: String?) {
        if (success) {
            // Stores the moment the camera reported ready in a static field on CameraStatistic.
            CameraStatistic.sPreviewReadyTime = System.currentTimeMillis()
            if (!cameraView.isSupportAutoFocus) {
                showToast("您的设备不支持对焦", 3700)
            }
        } else {
            previewing = false
            // Only this exact reason string shows a toast; other open failures are silent apart
            // from clearing previewing.
            if (reason == "open.onError:2") {
                showToast("打开相机失败，请重启您的手机", 4000)
            }
        }
    }

    /**
     * Sets only a result code with no data Intent; the photo bytes and path passed in are not used
     * here.
     */
    override fun onPictureSaved(photo: ByteArray?, path: String?) {
        this@CameraHeadActivity.setResult(Activity.RESULT_OK)
        exitPage()
    }
    override fun onCaptureFailed(errCode: Int, errMsg: String?) {
        // Codes 1 to 3 each get their own toast text, and only code 2 also flags the CAMERA_BACK
        // tracker; any other code shows nothing.
        when (errCode) {
            1 -> {
                showToast("拍照失败！请退出拍照页，检查相机是否被其他应用占用，然后再重试", 4000)
            }

            2 -> {
                StatTracker.getTracker("CAMERA_BACK").put("nosd", true)
                showToast("拍照失败！图片存储失败，请先检查手机存储空间是否足够，或者SD卡是否故障，然后再重试", 4000)
            }

            3 -> {
                showToast("拍照失败！图片存储失败，请检查应用是否拥有SD卡存储权限，然后再重试", 4000)
            }
        }
    }

    override fun onPreviewFrameFailed(errCode: Int, errMsg: String?) {
        logChat("onPreviewFrameFailed")
        previewing = false
    }

    override fun onPreviewStateChanged(state: Int, success: Boolean, reason: String?) {
        if (success) {
            previewing = false
        }
    }

    override fun onCameraClosed() {
        logChat("onCameraClose")
    }

    /**
     * Pauses the camera view at once and resumes it 500 ms later through resumeRunnable on the
     * main thread, without touching cameraResumed. Any Throwable from the pause or the post
     * becomes a toast instead of propagating.
     */
    override fun onCameraRestart() {
        try {
            cameraView.onPause()
            MainThreadPoster.postDelayed(500, resumeRunnable)
        } catch (e: Throwable) {
            DialogHelper.showToast(getString(R.string.camera_start_failed_tips))
        }
    }

    override fun onDisplayHint(event: String?, vararg params: String?) {
    }

    override fun onDeviceMoved(moved: Boolean, errCode: Int, errMsg: String) {
    }

    override fun onUnknownError(errCode: Int, apiVersion: Int, message: String?) {
        showToast("相机发生未知错误，请先返回，稍后重新进入拍照页重试", 4000)
    }

    /**
     * Must run after setContentView because it resolves cameraView; it registers this activity for
     * each listener the view takes and passes photoPath before the view is resumed.
     */
    private fun setupCamera() {
        cameraView.setFacing(Camera.CameraInfo.CAMERA_FACING_FRONT)
        //设置摄像头方向始终竖向
        cameraView.forcePortraitCapture(true)
        cameraView.setFocusListener(this)
        cameraView.setTakePictureListener(this)
        cameraView.setCameraListener(this)
        cameraView.setPreviewListener(this)
        cameraView.setDeviceMoveCallback(this)
        cameraView.setPhotoPath(photoPath)
        cameraView.setTouchMoveListener(this)
        cameraView.setStatisticsCallback(this)
        cameraView.setRadicalCaptureMode(true)
        try {
            val displayMetrics = RomUtils.getDisplayMetrics(AppContext.getApplication())
            // Width takes the shorter and height the longer screen side, so the size is portrait
            // in either orientation: metrics of 2340 x 1080 give width 1080 and height 2340.
            val imageWidth = displayMetrics.widthPixels.coerceAtMost(displayMetrics.heightPixels)
            val imageHeight = displayMetrics.heightPixels.coerceAtLeast(displayMetrics.widthPixels)
            // If either side is zero, no CaptureOptions is set on the view.
            if (imageWidth > 0 && imageHeight > 0) {
                val imageQuality = 80
                cameraView.setCamelConfig(
                    CaptureOptions.Builder()
                        .withQuality(imageQuality)
                        .build()
                        .apply { width = imageWidth; height = imageHeight }
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (!cameraResumed) {
            cameraView.onResume()
            cameraResumed = true
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setTransparentStatusBar(this)
        setContentView(R.layout.activity_camera_head)

        initView()
    }

    /**
     * resetCamera runs on every start, including a return from the background after onPause.
     */
    override fun onStart() {
        super.onStart()
        cameraView.resetCamera()
    }

    override fun onPause() {
        super.onPause()
        cameraView.onPause()
        // Clearing the flag means a later setupCamera call resumes the camera view again.
        cameraResumed = false
    }


    override fun onDestroy() {
        super.onDestroy()
        cameraView.onDestroy()
        // Removes a resume still waiting from onCameraRestart so it cannot run against a destroyed
        // camera view.
        MainThreadPoster.removeCallbacks(resumeRunnable)
    }
    /**
     * Created with the instance, so the same Runnable object is both posted and removed, which
     * removeCallbacks needs in order to match it.
     */
    private val resumeRunnable = Runnable { cameraView.onResume() }
}
