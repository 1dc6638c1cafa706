/*
 * Shows a web activity whose own content is shifted off the right edge of the screen while a
 * full-screen loading dialog covers the display, and finishes the activity once that dialog is
 * dismissed. onCreate requests no title bar before calling super, then builds and shows the
 * dialog, makes the window background transparent, swallows back presses and hides the status bar.
 * The dialog is kept in a field so onDestroy can dismiss it if the activity ends first.
 */
package com.bridania.atp.views.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import androidx.activity.OnBackPressedCallback
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.bridania.atp.activity.web.WebActivity
import com.bridania.atp.utils.DisplayUtils

class LogoActivityDialog : WebActivity() {
    companion object {
        @SuppressLint("SuspiciousIndentation")
        fun createIntent(context: Context, url: String): Intent {
            // Delegates to the base factory, passing this class so the intent opens
            // LogoActivityDialog instead of the plain web activity.
            return WebActivity.createIntent(context, url, false, LogoActivityDialog::class.java)
        }
    }

    private fun initView() {
        // Posted to the decor view so it runs after the view is attached; shifting by the full
        // screen width moves the activity's content entirely off-screen, leaving only the dialog
        // visible.
        window?.decorView?.post {
            window?.decorView?.translationX = DisplayUtils.getScreenWidth().toFloat()
        }
        // Alpha 0 makes the dialog's window color fully transparent whatever hex is given, e.g.
        // "#000000" becomes "#00000000" in formatColor.
        logoAsyncDialog = LogoAsyncDialog(this, 0f,"#000000")
        logoAsyncDialog!!.show()
        // Any dismissal of the dialog, including its own timeout, ends this activity.
        logoAsyncDialog?.setOnDismissListener {
            finish()
        }
    }

    /**
     * Nullable because it is only created in initView.
     */
    var logoAsyncDialog: LogoAsyncDialog? = null

    fun setupImmersiveWindow(window: Window) {
        window.apply {
            // 隐藏状态栏
            WindowInsetsControllerCompat(this, decorView).apply {
                hide(WindowInsetsCompat.Type.statusBars())
                // Bars hidden here can be shown briefly with a swipe and then hide again.
                systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            }
            // 适配短边缩放模式（Android 9.0+）
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                attributes = attributes.apply {
                    // Lets the window draw into the display cutout along the short edges.
                    layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                }
                // 适配异形屏
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // Content is laid out behind the system bars instead of being inset by them.
                    WindowCompat.setDecorFitsSystemWindows(this, false)
                } else {
                    @Suppress("DEPRECATION")
                    decorView.apply {
                        systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        //去除bar
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The window feature has to be requested before any content is added, so it comes ahead of
        // super.onCreate.
        super.onCreate(savedInstanceState)
        // 初始化视图
        initView()

        // 设置全透明背景
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // 取消返回键
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            // An enabled callback with an empty body consumes the back press, so back does nothing
            // here.
            override fun handleOnBackPressed() {}
        })

        // 设置沉浸式全屏
        setupImmersiveWindow(window!!)
    }

    override fun onDestroy() {
        // Closes the dialog if the activity is destroyed first, so the dialog does not outlive the
        // window it belongs to.
        logoAsyncDialog?.dismiss()
        super.onDestroy()
    }

    // 取消返回键
    override fun onBackPressed() {
    }
}
