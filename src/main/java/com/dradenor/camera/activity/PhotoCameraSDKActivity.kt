/*
 * Camera screen variant that uses its own layout, optionally reveals a paper overlay, and lets an
 * intent-supplied crop config replace the one on currentStrategy. The companion builds an intent
 * for the paper-upload photo id with the gallery hidden and the paper layer on, then launches it
 * through openWithAnim.
 */
package com.dradenor.camera.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.view.ViewStub
import com.dradenor.camera.R
import com.dradenor.camera.enter.CameraIntentBuilder
import com.dradenor.camera.entity.PhotoId
import com.dradenor.camera.entity.cropconfig.BaseCropConfig
import com.dradenor.camera.entity.cropconfig.PaperUploadCropConfig

open class PhotoCameraSDKActivity : CameraSDKBaseActivity() {

    companion object {
        fun openForSearch(activity: Activity) {
            val intent = CameraIntentBuilder(activity, PhotoCameraSDKActivity::class.java)
                .photoId(PhotoId.PAPER_UPLOAD)
                .name("试卷上传")
                .showGallery(false)
                .bottomTip("test")
                .showPaperLayer(true)
                .cropConfig(PaperUploadCropConfig())
                .build()

            openWithAnim(activity, intent)
        }
    }

    override fun getContentViewLayout(): Int {
        return R.layout.activity_camera_photo
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Runs after super.onCreate, because currentStrategy must already be set up; making the
        // ViewStub visible inflates the overlay it stands for.
        if (currentStrategy.modeItem.showPaperOverLay) {
            val camera_paper_overlay_stub: ViewStub = findViewById(R.id.camera_paper_overlay)!!
            camera_paper_overlay_stub.visibility = View.VISIBLE
        }

        try {
            // A missing extra leaves the existing crop config in place, and any throwable from
            // reading the parcelable is printed and swallowed so the screen still opens.
            val cropConfig: BaseCropConfig? = intent.getParcelableExtra("INPUT_CROP_CONFIG")
            if (cropConfig != null) {
                currentStrategy.cropConfig = cropConfig
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }
}
