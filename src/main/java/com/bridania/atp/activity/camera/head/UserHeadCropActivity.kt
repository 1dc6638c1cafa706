/*
 * Loads the HEADER photo scaled to the screen and shows it under a circle frame. Confirm cuts out
 * the framed region and uploads it, then sets the result as the avatar. The upload and avatar
 * update run in a coroutine bound to the activity's lifecycle, with the loading view shown
 * meanwhile. The coroutine ends by writing the result JSON to HeadChoiceCache and finishing with
 * RESULT_OK.
 */
package com.bridania.atp.activity.camera.head

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.coroutineScope
import animation.ImageUtils
import api.UpdateHeadApi
import app.net.config.Pair2
import cache.HeadChoiceCache
import com.baidu.homework.common.utils.BitmapUtils
import com.baidu.homework.common.utils.StatusBarUtils
import com.bridania.atp.R
import com.bridania.atp.activity.camera.head.view.HeadCircleCoverView
import com.bridania.atp.activity.camera.head.view.HeadCircleLoadingView
import com.bridania.atp.common.net.model.v1.UpdateHeadInfo
import com.bridania.atp.common.net.model.v1.UploadUserHead
import com.bridania.atp.core.hybrid.actions.UserHeadChangeGalleryAction
import com.bridania.atp.utils.DisplayUtils
import com.bridania.atp.utils.ErrorJsonBuilder
import com.dradenor.camera.entity.PhotoId
import com.dradenor.camera.util.PhotoFileUtils
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

/**
 * The avatar crop: the HEADER photo (taken by CameraHeadActivity or copied from the album) under
 * HeadCircleCoverView's frame. Confirm uploads the framed part and makes it the user's avatar; the
 * answer, {errNo, data: {avatar, url, pageFrom}}, is left in HeadChoiceCache for the page, and the
 * screen finishes with callBackName "headChoiceImgJson".
 */
class UserHeadCropActivity : AppCompatActivity() {

    /**
     * Read from the intent, with 0 when absent, then given to the cover view and echoed back in
     * the result JSON.
     */
    private var pageFrom = 0
    /**
     * While this is null, upload returns at once and nothing is sent.
     */
    private var photo: Bitmap? = null
    private lateinit var imageView: ImageView
    private lateinit var coverView: HeadCircleCoverView
    private lateinit var loadingView: HeadCircleLoadingView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.setTransparentStatusBar(this)
        setContentView(R.layout.activity_user_head_crop)
        pageFrom = intent.getIntExtra(UserHeadChangeGalleryAction.PAGE_FROM, 0)
        imageView = findViewById(R.id.iv_image_view)
        coverView = findViewById(R.id.crop_view)
        coverView.setPageFrom(pageFrom)
        loadingView = findViewById(R.id.center_circle_loading)
        // Decoded against the screen's width and height so the bitmap fits what the screen can
        // show.
        photo = ImageUtils.decodeFileScaled(
            this, PhotoFileUtils.getPhotoFile(PhotoId.HEADER).absolutePath,
            DisplayUtils.getScreenWidthWithContext(this), DisplayUtils.getScreenHeight(this), 1024 * 1024
        )
        imageView.setImageBitmap(photo)
        findViewById<View>(R.id.tv_back).setOnClickListener { finish() }
        findViewById<View>(R.id.tv_confirm).setOnClickListener { upload() }
    }

    /** The part of the photo under the frame: the frame mapped back through the image's matrix. */
    private fun crop(bitmap: Bitmap): Bitmap {
        // mapRect below works in place, so a copy keeps the cover view's own rectangle unchanged.
        val rect = RectF(coverView.getCropRectF())
        val toBitmap = Matrix()
        // The image matrix maps bitmap pixels to view coordinates, so its inverse takes the frame
        // back into bitmap pixels. For example, with a scale of 2 and a 100 px shift to the right,
        // a frame edge at 300 in the view maps to (300 - 100) / 2 = 100 in the bitmap.
        imageView.imageMatrix.invert(toBitmap)
        toBitmap.mapRect(rect)
        // Clamps the region to the bitmap's bounds so the crop does not reach outside the picture.
        rect.intersect(0f, 0f, bitmap.width.toFloat(), bitmap.height.toFloat())
        // Width and height are kept at 1 pixel or more, because createBitmap rejects zero sizes.
        return Bitmap.createBitmap(
            bitmap, rect.left.roundToInt(), rect.top.roundToInt(),
            rect.width().roundToInt().coerceAtLeast(1), rect.height().roundToInt().coerceAtLeast(1)
        )
    }

    private fun upload() {
        val bitmap = photo ?: return
        loadingView.startLoading()
        // This scope is cancelled when the activity is destroyed, so leaving mid-upload stops the
        // job before the result is written.
        lifecycle.coroutineScope.launch {
            // Cropping and compression at quality 90 run inside the coroutine, not in the click
            // handler.
            val bytes = BitmapUtils.compressToBytes(crop(bitmap), 90)
            val upload = UpdateHeadApi.uploadFile(UploadUserHead.Input.buildInput(), "image", bytes)
            val head = upload.data
            // The avatar is updated only if the upload returned data, using that data's oid.
            val update = head?.let { UpdateHeadApi.updateHeadInfo(UpdateHeadInfo.Input.buildInput(it.oid, "")) }
            // The upload's error takes precedence, and the update's error counts only when the
            // upload reported none. For example, a successful upload followed by a failed update
            // gives the update's errNo, with avatar and url still taken from the upload.
            val error = upload.error ?: update?.error
            HeadChoiceCache.cache.headChoiceImg = ErrorJsonBuilder.buildErrorJson(
                Pair2("errNo", error?.errorCode?.errorNo ?: 0),
                Pair2("avatar", head?.oid ?: ""),
                Pair2("url", head?.url ?: ""),
                Pair2("pageFrom", pageFrom)
            )
            loadingView.stopLoading()
            // The caller is told only the callback name and reads the JSON from HeadChoiceCache.
            setResult(RESULT_OK, Intent().putExtra(UserHeadChangeGalleryAction.CALLBACK_NAME, "headChoiceImgJson"))
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        loadingView.release()
    }
}
