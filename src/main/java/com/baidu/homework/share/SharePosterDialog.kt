/*
 * Shows a full-screen dialog holding a poster image and shares that image to a channel the user
 * taps. Each channel button logs an event and calls captureAndShare. That method shows a waiting
 * dialog, renders the image view's drawable into captureBitmap and compresses it to a JPEG file in
 * the cache directory. In post it then passes the file to shareUtils.directShare. The callback
 * built in shareImage reports the started channel through resultCallback as a number and closes
 * the dialog, while onDetachedFromWindow recycles captureBitmap.
 */
package com.baidu.homework.share

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import app.net.config.ResultCallback
import com.baidu.homework.common.net.RecyclingImageView
import com.baidu.homework.common.statistics.StatisticsBase
import com.baidu.homework.common.utils.DirectoryManager
import dialog.DialogHelper
import task.AsyncRunner
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

/**
 * The context passed in must be an Activity, because captureAndShare and shareImage cast it to
 * Activity when sharing.
 */
class SharePosterDialog(mContext: Context, private val shareUtils: ShareUtils):
    Dialog(mContext, R.style.SharePosterDialog), View.OnClickListener {
    private val context: Context = mContext
    var loadingHelper = DialogHelper()
    /**
     * Sent as the "lastpage" value with every click event; nothing shown here assigns it, so it
     * stays an empty string.
     */
    private var lastPage = ""


    private var shareImageView: RecyclingImageView? = null

    private lateinit var cancelView: TextView
    private lateinit var wxView: TextView
    private lateinit var wxCircleView: TextView
    private lateinit var qqView: TextView
    private lateinit var qqZoneView: TextView

    /**
     * Written by the capture work in captureAndShare and recycled and cleared in
     * onDetachedFromWindow.
     */
    private var captureBitmap: Bitmap? = null

    private var shareLayout: FrameLayout?

    private var shareListener: ShareUtils.ShareCallback? = null //分享的回调

    /**
     * Receives 1 to 4 for the four known platforms, or 0 for any other, when a share starts.
     */
    var resultCallback: ResultCallback<Int>? = null

    /**
     * The window is set to MATCH_PARENT after setContentView so the poster layout fills the
     * screen. Tapping the outer shareView area closes the dialog, just as the cancel button does.
     */
    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        setContentView(this.getLayoutId())
        window?.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            WindowManager.LayoutParams.MATCH_PARENT
        )

        shareImageView = findViewById(R.id.shareImageView)

        cancelView = findViewById(R.id.cancel_tv)
        cancelView.setOnClickListener(this)
        wxView = findViewById(R.id.tv_wx)
        wxView.setOnClickListener(this)
        wxCircleView = findViewById(R.id.tv_wxcircle)
        qqView = findViewById(R.id.tv_qq)
        qqZoneView = findViewById(R.id.tv_qqzone)
        wxCircleView.setOnClickListener(this)
        qqView.setOnClickListener(this)
        qqZoneView.setOnClickListener(this)
        shareLayout = findViewById(R.id.shareView)
        shareLayout?.setOnClickListener { dismissSafely() }
    }

    /**
     * Renders the drawable at its intrinsic size. A drawable without an intrinsic size reports -1,
     * and createBitmap then throws; captureAndShare catches this and the share fails with a toast.
     */
    public fun drawableToBitmap(drawable: Drawable): Bitmap {

        // 取 drawable 的长宽

        val w = drawable.intrinsicWidth

        val h = drawable.intrinsicHeight



        // 取 drawable 的颜色格式

        val config = if (drawable.opacity != PixelFormat.OPAQUE) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565

        // 建立对应 bitmap

        println("Drawable转Bitmap")

        // A drawable that is not fully opaque gets ARGB_8888 to keep its alpha. An opaque one uses
        // RGB_565, which takes two bytes per pixel instead of four.
        val bitmap = Bitmap.createBitmap(w, h, config)

        // 建立对应 bitmap 的画布

        val canvas = Canvas(bitmap)

        // Bounds must be set before draw, or the drawable paints nothing into the canvas.
        drawable.setBounds(0, 0, w, h)

        // 把 drawable 内容画到画布中

        drawable.draw(canvas)


        return bitmap

    }
    /**
     * type is the channel id passed on to shareUtils through setTypeIds. onClick passes 2, 3, 0 or
     * 1 depending on which button was tapped.
     */
    private fun captureAndShare(type: Int) {
        loadingHelper.showWaitingDialog(context as Activity, "加载中")
        AsyncRunner.execute<File?>(object : AsyncRunner.AsyncWorker<File?>() {
            override fun work(): File? {
                try {
                    shareImageView?.setDrawingCacheEnabled(true)
                    val d: Drawable? = shareImageView?.getDrawable()
                    // If the view has no drawable, captureBitmap becomes null, work returns null
                    // and post shows the failure toast.
                    captureBitmap = if (d != null) drawableToBitmap(d) else null
                } catch (e: Throwable) {
                    e.printStackTrace()
                }
                // The isRecycled check skips a bitmap that onDetachedFromWindow has already
                // recycled.
                return if (captureBitmap != null && !captureBitmap!!.isRecycled()) saveBitmapToFile(
                    captureBitmap
                ) else null //保存到File
            }

            /**
             * 直接进行分享
             */
            override fun post(result: File?) {
                // The waiting dialog is dismissed before the outcome is checked, so it closes on
                // both success and failure.
                loadingHelper.dismissWaitingDialog()
                //分享图片
                if (result != null && result.length() >0) {
                    shareImage(type, result)
                } else { //图片保存失败
                    DialogHelper.showToast("分享失败，请重试");
                }
            }
        })
    }

    /**
     * dismiss can be reached from several paths (cancel, outside tap, share start), and any
     * exception it throws is swallowed.
     */
    private fun dismissSafely() {
        try {
            dismiss()
        } catch (t: Exception) {
        }
    }



    private fun getLayoutId(): Int {
        return R.layout.common_share_poster_view
    }

    override fun onClick(v: View) {
        val id = v.id
        if (id == R.id.cancel_tv) {
            dismissSafely()
        } else if (id == R.id.tv_wx) {
            StatisticsBase.logEvent("E2T_009", "lastpage", lastPage)
            captureAndShare(2)
        } else if (id == R.id.tv_wxcircle) {
            StatisticsBase.logEvent("E2T_008", "lastpage", lastPage)
            captureAndShare(3)
        } else if (id == R.id.tv_qq) {
            StatisticsBase.logEvent("E2T_007", "lastpage", lastPage)
            captureAndShare(0)
        } else if (id == R.id.tv_qqzone) {
            StatisticsBase.logEvent("E2T_006", "lastpage", lastPage)
            captureAndShare(1)
        }
    }

    /**
     * The navigation bar is hidden once the dialog is created; from then on, each visibility
     * change reapplies the full immersive flags.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupSystemUi()
    }

    /**
     * Recycling here frees the pixel memory when the dialog leaves the window, and nulling the
     * field lets a later capture tell it is gone.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (captureBitmap != null) {
            captureBitmap?.recycle()
            captureBitmap = null
        }
    }

    //存储在手机的临时目录
    protected fun saveBitmapToFile(bigbitmap: Bitmap?): File? {
        if (bigbitmap == null) {
            return null
        }
        // The JPEG is kept in memory so its size can be checked before anything is written to
        // disk.
        val bitmapOut = ByteArrayOutputStream()
        try {
            var quality = 100
            bigbitmap.compress(Bitmap.CompressFormat.JPEG, quality, bitmapOut)
            // Quality drops by 10 per pass until the output is at most 200 KB by integer division,
            // or quality reaches 0, so there are at most ten extra passes. For example, a 450 KB
            // output at 100 is redone at 90. An output of 205,000 bytes gives 205000/1024 = 200
            // and stops the loop.
            while (quality > 0 && bitmapOut.toByteArray().size / 1024 > 200) { //循环判断如果压缩后图片是否大于200kb,大于继续压缩
                bitmapOut.reset() //重置bitmapOut,即清空baos
                quality -= 10 //每次都减少10
                bigbitmap.compress(
                    Bitmap.CompressFormat.JPEG,
                    quality,
                    bitmapOut
                ) //这里压缩options%，把压缩后的数据放到baos中
            }
        } catch (t: Throwable) {
            t.printStackTrace()
        }
        // An empty stream means compress failed or threw, so no file is created.
        if (bitmapOut.size() == 0) {
            return null
        }
        // The millisecond timestamp gives each capture its own file name in the cache directory.
        val filePath: File =
            File(
                DirectoryManager.getDirectory(DirectoryManager.DirType.CACHE),
                "temp_radio_share_capture_photo_name_" + System.currentTimeMillis() + ".jpg"
            )
        try {
            FileOutputStream(filePath).use { fo ->
                fo.write(bitmapOut.toByteArray())
                fo.flush()
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // The path is returned even if the write failed; post catches that case through its length
        // check.
        return filePath
    }

    //分享图片
    private fun shareImage(type:Int, localFile: File?) {
        // The callback is built once and reused for later shares from this dialog.
        if (shareListener == null) {
            shareListener = object : ShareUtils.ShareCallback {
                override fun onStart(channel: ShareUtils.SharePlatform) {
                    var platForm = 0
                    when (channel) {
                        // These numbers are separate from the type ids used in onClick. Here the
                        // two WEIXIN platforms map to 1 and 2 and the two QQ platforms to 3 and 4.
                        ShareUtils.SharePlatform.WEIXIN_FRIEND->platForm = 1
                        ShareUtils.SharePlatform.WEIXIN_CIRCLE->platForm = 2
                        ShareUtils.SharePlatform.QQ_FRIEND->platForm = 3
                        ShareUtils.SharePlatform.QQ_CIRCLE->platForm = 4
                        else -> platForm = 0
                    }

                    if (resultCallback != null) {
                        resultCallback?.callback(platForm)
                    }
                    // The dialog closes as soon as sharing starts, not when it finishes.
                    dismissSafely()
                }

                override fun onFinish(channel: ShareUtils.SharePlatform) {
                }

                override fun onShareCancelClick() {
                }

                override fun onError(
                    channel: ShareUtils.SharePlatform,
                    code: Int,
                    extraMsg: String
                ) {
                }

                override fun onSuccess(channel: ShareUtils.SharePlatform) {
                    when (channel) {
                        ShareUtils.SharePlatform.WEIXIN_FRIEND -> {
                        }

                        ShareUtils.SharePlatform.WEIXIN_CIRCLE -> {
                        }

                        ShareUtils.SharePlatform.QQ_FRIEND -> {
                        }

                        ShareUtils.SharePlatform.QQ_CIRCLE -> {
                        }

                        else -> {
                        }
                    }
                }
            }
        }
        // Only the single tapped channel is passed, so directShare goes straight to it.
        val typeIds: MutableList<Int> = ArrayList<Int>()
        typeIds.add(type)
        shareUtils.directShare(
            ShareUtils.ShareParams().setActivity(context as Activity).setExtra("poster")
                .imageUrl(localFile)
                .modeValue(2)
                .imageUrlExtra(shareListener)
                .setTypeIds(typeIds)
                .iconSource(ShareUtils.ShareMode.SHARE_URL2IMG)
        )
    }

    private fun setupSystemUi() {
        window?.decorView?.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
        window?.decorView?.setOnSystemUiVisibilityChangeListener {
            applyImmersiveMode(it)
        }
    }

    /**
     * The visibility argument is not read; every change sets the same flag set again.
     * IMMERSIVE_STICKY lets bars shown by a swipe hide again by themselves.
     */
    private fun applyImmersiveMode(visibility:Int) {

        window?.decorView?.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                // Set the content to appear under the system bars so that the
                // content doesn't resize when the system bars hide and show.
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                // Hide the nav bar and status bar
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    }
}
