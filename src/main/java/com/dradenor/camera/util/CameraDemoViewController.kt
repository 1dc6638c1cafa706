/*
 * Shows a full-screen demo overlay on a given root view, animates it in and out, and sends guide
 * taps on to EventDelegate.jumpToCorrectGuide. addDemoLayout inflates or reuses the layout, finds
 * its child views, sizes the example image, attaches the overlay and starts the show animation.
 * onClick then takes either the upload path or the close path. The upload path posts a message to
 * a Handler created on first use, and the jump runs only if isDemoLoading is still true when the
 * message arrives. stopAllAni and removeDemoLayout cancel a pending jump by clearing that flag and
 * the queued messages.
 */
package com.dradenor.camera.util

import android.app.Activity
import android.os.Handler
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.ImageView

import com.baidu.homework.common.utils.BitmapUtils
import com.baidu.homework.common.utils.FileUtils
import com.dradenor.camera.R
import com.dradenor.camera.enter.EventDelegate
import com.dradenor.camera.entity.TransferEntity

import display.DensityUtils

import java.io.InputStream

class CameraDemoViewController(
    val auto: Boolean,
    val context: Activity,
    val transferEntity: TransferEntity,
    val rootView: ViewGroup,
    val dismissListener: DismissListener,
) : View.OnClickListener {

    companion object {
        const val UPLOAD_TIME = 0L
        const val DEMO_UPLOAD_REQUEST_START_CODE: Int = 201
        const val ANIM_TIME = 300L

        /**
         * Shared by all instances; each addDemoLayout call overwrites it with that controller's
         * auto value.
         */
        var isAuto: Boolean = false
    }

    /**
     * Set to true by addDemoLayout and back to false by either button path in onClick.
     */
    var isDemoShowing: Boolean = false
        private set
    /**
     * Checked when the handler message arrives, so clearing it drops a jump that is already
     * queued.
     */
    private var isDemoLoading: Boolean = false
    private var mDemoImg: ImageView? = null
    private var mDemoLayout: View? = null
    private var mGuideBt: View? = null
    private var mGuideText: ImageView? = null
    private var mDemoUploadHandle: Handler? = null
    private var mDemoEnter = 2
    private var mDemoBg: View? = null
    private var mCloseIcon: View? = null
    private var mAnimParentView: View? = null

    /**
     * The work is deferred with post. The height keeps the bitmap's aspect ratio at the screen
     * width less 40dp: at a screen width of 1080, dp2px(40) = 120 and a 600x900 image, (960 / 600)
     * * 900 gives 1440 px. Only the height is changed; the width stays as the layout defines it.
     */
    private fun handleCloseIconPos() {
        this.mDemoImg?.post {
            val view = this.mDemoImg
            if (view != null) {
                val bitmap = BitmapUtils.decodeResource(
                    this.context, R.drawable.fuse_correct_guide_example
                )
                val fWidth = bitmap.width
                val fHeight = bitmap.height
                // Fit the example image to the screen width minus the side margins, keeping its aspect ratio
                val scale =
                    (DensityUtils.getScreenWidth() - DensityUtils.dp2px(40f)).toFloat() / fWidth.toFloat() * fHeight.toFloat()
                view.layoutParams.height = scale.toInt()
                view.setImageBitmap(bitmap)
            }
        }
    }


    /**
     * The flag is set before sending so the handler's check passes. The handler is created once
     * and reused, and the no-argument Handler binds to the calling thread's looper.
     */
    private fun handleUpload() {
        this.isDemoLoading = true
        if (this.mDemoUploadHandle == null) {
            this.mDemoUploadHandle = object : Handler() {

                override fun handleMessage(msg: Message) {
                    super.handleMessage(msg)
                    if (msg.what == DEMO_UPLOAD_REQUEST_START_CODE && this@CameraDemoViewController.isDemoLoading) {
                        EventDelegate.getInstance()
                            .jumpToCorrectGuide(
                                this@CameraDemoViewController.context,
                                this@CameraDemoViewController.transferEntity
                            )
                    }
                }
            }
        }
        // UPLOAD_TIME is 0, so the message is delivered on a later looper pass and can still be
        // cancelled until then.
        val obtain = Message.obtain()
        obtain.what = DEMO_UPLOAD_REQUEST_START_CODE
        this.mDemoUploadHandle?.sendMessageDelayed(obtain, UPLOAD_TIME)
    }

    /**
     * Nulling mDemoLayout makes the next addDemoLayout call inflate a fresh layout instead of
     * reusing this one.
     */
    private fun removeDemoLayout() {
        this.isDemoLoading = false
        this.mDemoUploadHandle?.removeCallbacksAndMessages(null)
        this.mDemoLayout?.let {
            rootView.removeView(it)
            this.mDemoLayout = null
        }
    }

    /**
     * Reads the asset demo_result.json in full, cancels pending work, then removes the overlay
     * after ANIM_TIME. Any exception skips the removal, and the stream is closed in finally either
     * way.
     */
    private fun setUploadFinish() {
        var inputStream: InputStream? = null
        try {
            val assets = this.context.resources.assets
            inputStream =
                assets.open("demo_result.json")
            val readFileByInputStream = FileUtils.readInputStream(inputStream)
            String(readFileByInputStream)
            stopAllAni()
            this.mDemoLayout?.postDelayed(object : Runnable {
                override fun run() {
                    this@CameraDemoViewController.removeDemoLayout()
                }
            }, ANIM_TIME)
        } catch (ignore: Exception) {
        } finally {

            try {
                inputStream?.close()
            } catch (ignore: Exception) {
            }

        }
    }

    /**
     * Slides the animated parent 60 px down while fading it out; the background gets the same fade
     * as the set starts. The overlay is removed only when the set ends.
     */
    private fun translateDismissAnim() {
        val animationSet = AnimationSet(true)
        val translateAnimation =
            TranslateAnimation(
                0.0f,
                0.0f,
                0.0f,
                60.0f
            )
        val dismissAlphaAnim =
            AlphaAnimation(
                1.0f,
                0.0f
            )
        animationSet.addAnimation(translateAnimation)
        animationSet.addAnimation(dismissAlphaAnim)
        // Keeps the faded, shifted end state visible until removeDemoLayout detaches the view.
        animationSet.fillAfter = true
        animationSet.duration = ANIM_TIME
        animationSet.setAnimationListener(object : Animation.AnimationListener {

            override fun onAnimationStart(animation: Animation) {
                mDemoBg?.startAnimation(dismissAlphaAnim)
            }

            override fun onAnimationEnd(animation: Animation) {
                this@CameraDemoViewController.removeDemoLayout()
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
        this.mAnimParentView?.startAnimation(animationSet)
    }

    /**
     * Mirrors the dismiss animation: the parent rises from 60 px below into place while fading in,
     * and the background is faded in and made visible as the set starts.
     */
    private fun translateShowAnim() {
        val animationSet = AnimationSet(true)
        val translateAnimation =
            TranslateAnimation(
                0.0f,
                0.0f,
                60.0f,
                0.0f
            )
        val alphaAnimation =
            AlphaAnimation(
                0.0f,
                1.0f
            )
        animationSet.addAnimation(translateAnimation)
        animationSet.addAnimation(alphaAnimation)
        animationSet.fillAfter = true
        animationSet.duration = ANIM_TIME
        animationSet.setAnimationListener(object : Animation.AnimationListener {

            override fun onAnimationStart(animation: Animation) {
                this@CameraDemoViewController.mDemoBg?.startAnimation(alphaAnimation)
                this@CameraDemoViewController.mDemoBg?.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animation) {
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
        this.mAnimParentView?.startAnimation(animationSet)

    }


    /**
     * When an earlier layout is still held, it is reused, and all child references are looked up
     * again either way.
     */
    fun addDemoLayout() {
        isAuto = auto
        this.isDemoShowing = true
        if (this.mDemoLayout == null) {
            this.mDemoLayout =
                View.inflate(
                    this.context,
                    R.layout.sdk_fuse_search_module_search_demo,
                    null
                )
        }
        this.mGuideBt = this.mDemoLayout?.findViewById(R.id.demo_guide_bt)
        this.mGuideText = this.mDemoLayout?.findViewById(R.id.demo_text_bg)
        this.mDemoImg = this.mDemoLayout?.findViewById(R.id.module_search_demo_bg)
        this.mDemoBg = this.mDemoLayout?.findViewById(R.id.demo_bg)
        this.mGuideText?.setImageResource(R.drawable.fuse_search_camera_example_guide_click)
        this.mCloseIcon = this.mDemoLayout?.findViewById(R.id.demo_close)
        mAnimParentView = mDemoLayout?.findViewById(R.id.module_anim_parent)
        // A view can have only one parent, so it is detached first; otherwise addView would throw
        // IllegalStateException.
        this.mDemoLayout?.parent?.let {
            (this.mDemoLayout?.parent as ViewGroup).removeView(this.mDemoLayout)
        }
        handleCloseIconPos()
        rootView.addView(this.mDemoLayout, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        this.mGuideBt?.setOnClickListener(this)
        this.mCloseIcon?.setOnClickListener(this)
        this.mGuideText?.setOnClickListener(this)
        translateShowAnim()
    }


    override fun onClick(view: View?) {
        when (view?.id) {
            // Both the button and the guide text start the upload path, and each tap counts only
            // when CameraUtil.avoidFastClick() returns true. The close icon is hidden so the
            // overlay cannot be closed while the jump is pending.
            R.id.demo_guide_bt, R.id.demo_text_bg -> if (CameraUtil.avoidFastClick()) {
                this.isDemoShowing = false
                handleUpload()
                this.mCloseIcon?.let {
                    it.visibility = View.INVISIBLE
                }
            }
            R.id.demo_close -> {
                if (CameraUtil.avoidFastClick()) {
                    this.isDemoShowing = false
                    stopAllAni()
                    // The listener is notified at once, before the dismiss animation ends and the
                    // overlay is removed.
                    translateDismissAnim()
                    dismissListener.demoViewDismiss()
                }
            }
        }
    }

    /**
     * Cancels a pending jump without removing the overlay; callers outside this class can use it
     * as well.
     */
    fun stopAllAni() {
        this.isDemoLoading = false
        this.mDemoUploadHandle?.removeCallbacksAndMessages(null as Any?)
    }
}
