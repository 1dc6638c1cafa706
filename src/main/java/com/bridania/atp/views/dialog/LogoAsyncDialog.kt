/*
 * Full-screen, non-cancelable dialog that plays a Lottie animation over a dimmed, colored window
 * and closes itself after a timeout or when a shared flow emits true. The window color is the
 * given hex color with its alpha replaced by the alpha argument. onCreate inflates the layout and
 * starts the animation, the flow collector and the timer; onStart sets window animations and
 * immersive flags. dismiss and onDetachedFromWindow both clear pending timer callbacks and stop
 * the animation, while only dismiss cancels the coroutine scope.
 */
package com.bridania.atp.views.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.pm.ApplicationInfo
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.annotation.ColorInt
import androidx.core.view.isVisible
import com.bridania.atp.R
import com.cyrebex.college.share.dxlibshare.manager.ShareManager
import com.cyrebex.college.share.dxlibshare.widget.ShareLottieAnimationView
import com.syronix.common.web.WebView
import com.syronix.widget.CacheHybridWebView
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * autoDismissDelay is in milliseconds, ten seconds by default; background must be a string
 * Color.parseColor accepts, or init throws IllegalArgumentException.
 */
class LogoAsyncDialog(
    private val context: Activity,
    val alpha: Float,
    val background: String,
    val autoDismissDelay: Int = 10_000
) : Dialog(context, R.style.TransDialog) {

    /**
     * Main-looper handler for the auto-dismiss timer; removeCallbacksAndMessages(null) drops
     * everything it has posted.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Main-dispatcher scope that runs the flow collector; cancelling it in dismiss ends the
     * collection.
     */
    private val scope by lazy { MainScope() }

    /**
     * Stopping the collector and the timer before super.dismiss keeps either from calling dismiss
     * again after the dialog has closed.
     */
    override fun dismiss() {
        scope.cancel()
        handler.removeCallbacksAndMessages(null)
        lottieAnimationView.apply { cancelAnimation() }
        super.dismiss()
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Web contents debugging follows the app's debuggable flag, so it is on only in debuggable
        // builds.
        WebView.setWebContentsDebuggingEnabled(
            (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
        )
        // Requested before init calls setContentView, as a window feature must precede content.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        init()
    }

    private fun init() {
        // With alpha 0.5 and "#000000", a = 127 so color is "#7F000000"; with alpha 0 it is
        // "#00000000".
        val color = formatColor(alpha, Color.parseColor(background))
        // 设置特殊 Logo 内容

        val contentView =
            LayoutInflater.from(context).inflate(R.layout.layout_no_login_action_new_style, null)
        // 设置自定义布局
        setContentView(contentView)
        // 设置背景色
        contentView.setBackgroundColor(Color.TRANSPARENT)

        // 查找页面中的WebView和Lottie动画视图
        val cacheHybridWebView = contentView.findViewById<CacheHybridWebView>(R.id.cache_web_view)
        // The layout's web view is hidden, so only the animation shows.
        cacheHybridWebView?.isVisible = false

        lottieAnimationView = contentView.findViewById(R.id.lottieAnimationView)
        lottieAnimationView.apply { playAnimation() }
        setCancelable(false)//点击返回键不消失
        setCanceledOnTouchOutside(false)//点击周围不消失
        // Collects on the main thread; a true value closes the dialog, false values are ignored.
        scope.launch {
            ShareManager.shareDestroyFollowed.collect {
                if (it) {
                    dismiss()
                }
            }
        }
        window?.apply {
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        }
        val lp = window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.MATCH_PARENT
        // Together with FLAG_DIM_BEHIND this darkens what lies behind the window, on a scale where
        // 0 is no dim and 1 is fully dark.
        lp?.dimAmount = 0.64f

        window?.setBackgroundDrawable(ColorDrawable(Color.parseColor(color)))

        // Reassigning the attributes makes the window apply the width, height and dim changes.
        window?.attributes = lp

        //自动消失
        handler.postDelayed({ dismiss() }, autoDismissDelay.toLong())
    }

    /**
     * Builds an #AARRGGBB string; alpha is clamped first, so 1.5 gives FF, and the input color's
     * own alpha is dropped.
     */
    private fun formatColor(alpha: Float, @ColorInt color: Int): String {
        val a = (alpha.coerceIn(0f, 1f) * 255).toInt() // 限制范围并转255
        val r = Color.red(color)
        val g = Color.green(color)
        val b = Color.blue(color)
        return String.format("#%02X%02X%02X%02X", a, r, g, b)
    }

    /**
     * Covers detaching without dismiss, clearing the timer and stopping the animation.
     */
    override fun onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null)
        lottieAnimationView.apply {
            cancelAnimation()
        }
        super.onDetachedFromWindow()
    }

    /**
     * Assigned in init; dismiss and onDetachedFromWindow read it, so they expect onCreate to have
     * run.
     */
    private lateinit var lottieAnimationView: ShareLottieAnimationView
    override fun onStart() {
        super.onStart()
        window?.setWindowAnimations(R.style.DialogWindowAnimation)
        // Keeps content laid out full-screen, hides the status bar, and with IMMERSIVE_STICKY
        // swiped-in bars hide again on their own.
        val cannotWorkHiddenMode =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        @Suppress("DEPRECATION")
        window?.decorView?.systemUiVisibility = cannotWorkHiddenMode
    }

    override fun show() {
        super.show()
    }
}
