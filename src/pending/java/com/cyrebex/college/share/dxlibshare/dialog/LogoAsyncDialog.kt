/*
 * Shows a full-screen dimmed dialog that loads a URL into a cached web view while a Lottie loading
 * animation plays. onCreate calls init, which builds the view, starts the page load, colours the
 * window from opacity and background, and sets up two ways to close: a collector on
 * ShareManager.shareDestroyFollowed and a timeout posted on a main-thread handler. dismiss cancels
 * the coroutine scope, releases the web view, drops pending callbacks and stops the animation
 * before closing. onStart then applies the fade animation, the cutout mode and the full-screen
 * flags.
 */
package com.cyrebex.college.share.dxlibshare.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.annotation.ColorInt
import com.cyrebex.college.share.dxlibshare.R
import com.cyrebex.college.share.dxlibshare.manager.ShareManager
import com.cyrebex.college.share.dxlibshare.widget.ShareLottieAnimationView
import com.syronix.common.web.WebView
import com.syronix.common.web.WebViewClient
import com.syronix.widget.CacheHybridWebView
import display.DensityUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

class LogoAsyncDialog(
    val context: Activity,
    val opacity: Float,
    val background: String,
    val url: String,
    val timeout: Int = 10 * 1000
) : Dialog(context, R.style.BaseDialog) {
    private val handler = Handler(Looper.getMainLooper())
    private var cacheWebView: CacheHybridWebView? = null
    private lateinit var lottieAnimationView: ShareLottieAnimationView
    private val mainScope: CoroutineScope by lazy { MainScope() }
    private fun init() {
        // Color.parseColor throws IllegalArgumentException on an unparseable background string, so
        // a bad value makes dialog creation fail.
        val color: String = convertToHex(opacity, Color.parseColor(background))
        val view = LayoutInflater.from(context).inflate(R.layout.share_loading_web, null)
        setContentView(view)
        cacheWebView = view.findViewById(R.id.cache_webview)
        cacheWebView?.getSystemWebView()?.setNestedScrollingEnabled(true)
        cacheWebView?.getSystemWebView()?.setOverScrollMode(View.OVER_SCROLL_NEVER)
        cacheWebView?.getSystemWebView()?.setHorizontalScrollBarEnabled(false)
        cacheWebView?.getSystemWebView()?.setVerticalScrollBarEnabled(false)
        cacheWebView?.setDomainBlockerEnabled(true)
        cacheWebView?.setBackgroundColor(Color.TRANSPARENT)
        view.setBackgroundColor(Color.TRANSPARENT)
        // Posted so it runs after layout; the web view is then shifted right by
        // DensityUtils.getScreenWidth().
        cacheWebView?.post {
            cacheWebView?.setTranslationX(DensityUtils.getScreenWidth())
        }
        cacheWebView?.setWebViewClient(object : WebViewClient() {

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
            }
        })
        cacheWebView?.loadUrl(url)
        lottieAnimationView = view.findViewById(R.id.ani_web_loading)
        lottieAnimationView.playAnimation()
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        // Each true emission closes the dialog and false is ignored; dismiss cancels mainScope,
        // which also ends this collection.
        mainScope.launch {
            ShareManager.shareDestroyFollowed.collect {
                if (it) {
                    dismiss()
                }
            }

        }
        // 半透明效果
        getWindow()?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        val attributes = getWindow()?.getAttributes()
        attributes?.width = WindowManager.LayoutParams.MATCH_PARENT
        attributes?.height = WindowManager.LayoutParams.MATCH_PARENT
        attributes?.dimAmount = 0.64f
        getWindow()?.setBackgroundDrawable(ColorDrawable(Color.parseColor(color)));
        getWindow()?.setAttributes(attributes);
        //超时时间
        handler.postDelayed({
            // Runs after timeout milliseconds (10 000 by default) unless dismiss has already
            // removed it from the handler.
            dismiss()
        }, timeout.toLong())
    }


    /*
     * 将透明度和颜色值转换成对应的16进制
     * */
    fun convertToHex(opacity: Float, @ColorInt color: Int): String {
        // The opacity is clamped first, so 1.5 gives 255; 0.5 gives 127 because 127.5 is
        // truncated.
        val alpha = (255 * opacity.coerceIn(0f, 1f)).toInt()
        val red = Color.red(color)
        val green = Color.green(color)
        val blue = Color.blue(color)
        // Builds ARGB hex, the form parseColor accepts at window setup; background "#336699" with
        // opacity 0.5 yields "#7F336699". Any alpha in the background string is replaced.
        return String.format("#%02X%02X%02X%02X", alpha, red, green, blue)

    }

    /**
     * Reached from user cancel, the timeout and the flow collector. The isInitialized check covers
     * a dismiss before init has assigned the animation view.
     */
    override fun dismiss() {
        mainScope.cancel()
        cacheWebView?.release()
        handler.removeCallbacksAndMessages(null)
        if (::lottieAnimationView.isInitialized) {
            lottieAnimationView.cancelAnimation()
        }
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        init()
    }

    override fun onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null)
        lottieAnimationView.cancelAnimation()
        super.onDetachedFromWindow()
    }

    override fun onStart() {
        super.onStart()
        window?.setWindowAnimations(R.style.popup_fade_animation)
        var lp: WindowManager.LayoutParams? = window?.getAttributes()

        // layoutInDisplayCutoutMode exists only from API 28 (P); SHORT_EDGES lets the window
        // extend into short-edge display cutouts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && lp != null) {
            // 设置页面全屏显示
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;

        }
        window?.setAttributes(lp)
        // Hides the status bar and lays content out behind it, so the dialog covers the whole
        // screen.
        window?.getDecorView()?.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }

    override fun show() {
        super.show()
    }
}
