/*
 * Merges seven of the camera view's listener interfaces into one and gives the inherited callbacks
 * default bodies, so an implementer writes only the nine abstract methods declared first. Most
 * defaults forward to one of those methods under another name, sometimes reordering or filling in
 * arguments. The remaining defaults are empty and drop their events.
 */
package com.bridania.atp.activity.camera.head

import com.syronix.camel.ZybCameraView
import com.syronix.camel.cameraview.PreviewFrame

/**
 * All the camera view's listeners in one, told in the avatar camera's terms: opened, picture
 * saved or failed, preview state, closed, restart needed (no preview frame came), hints, device
 * moves and errors. The focus, shutter, frame, light and swipe events are not needed there.
 */
interface CameraEventListener : ZybCameraView.FocusListener, ZybCameraView.TakePictureListener,
    ZybCameraView.CameraListener, ZybCameraView.DeviceMoveCallback, ZybCameraView.PreviewListener,
    ZybCameraView.TouchMoveListener, ZybCameraView.StatisticsCallback {

    fun onCameraOpenResult(type: Int, success: Boolean, reason: String?)

    fun onPictureSaved(photo: ByteArray?, path: String?)

    fun onCaptureFailed(errCode: Int, errMsg: String?)

    fun onPreviewStateChanged(state: Int, success: Boolean, reason: String?)

    fun onCameraClosed()

    fun onCameraRestart()

    fun onDisplayHint(event: String?, vararg params: String?)

    fun onDeviceMoved(moved: Boolean, errCode: Int, errMsg: String)

    fun onUnknownError(errCode: Int, apiVersion: Int, message: String?)

    override fun onCameraOpen(apiVersion: Int, success: Boolean, message: String?) =
        onCameraOpenResult(apiVersion, success, message)

    override fun onPictureTaken(data: ByteArray?, path: String?) = onPictureSaved(data, path)

    override fun onPictureTakeFailed(errorCode: Int, msg: String?) = onCaptureFailed(errorCode, msg)

    /**
     * The API version is passed on as the state argument, so onPreviewStateChanged's state holds
     * the camera API version.
     */
    override fun onPreviewReady(apiVersion: Int, success: Boolean, message: String?) =
        onPreviewStateChanged(apiVersion, success, message)

    override fun onCameraClose() = onCameraClosed()

    /**
     * A preview-frame timeout is reported as a need to restart the camera.
     */
    override fun onPreviewFrameTimeout() = onCameraRestart()

    /**
     * Statistics events arrive as display hints, and the spread operator passes the params on as
     * varargs.
     */
    override fun onStatEvent(event: String?, vararg params: String?) = onDisplayHint(event, *params)

    /**
     * The coordinates are dropped: every move becomes moved = true, error code 0 and an empty
     * message.
     */
    override fun onDeviceMove(x: Float, y: Float, z: Float) = onDeviceMoved(true, 0, "")

    /**
     * The argument order flips here, with errorCode first and the API version second.
     */
    override fun onCameraError(apiVersion: Int, errorCode: Int, message: String?) =
        onUnknownError(errorCode, apiVersion, message)

    /**
     * Status reports are discarded.
     */
    override fun onCameraStatus(success: Boolean, code: Int, message: String?) {}

    override fun onFocusStart(autoFocus: Boolean, x: Float, y: Float) {}

    override fun onFocusEnd(success: Boolean, x: Float, y: Float) {}

    override fun onShutter() {}

    override fun onPreviewStart() {}

    override fun onPreviewFrame(frame: PreviewFrame?) {}

    override fun onCameraLightChange(state: Int) {}

    override fun onTouchMove(direction: Int) {}
}
