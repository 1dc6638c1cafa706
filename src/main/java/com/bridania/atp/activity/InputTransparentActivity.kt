/*
 * Hosts the comment input dialog in an activity whose window draws behind transparent system bars.
 * start packs the caller's arguments into intent extras. onCreate reads them back with the same
 * keys, parses the data JSON, passes everything to a CommentInputUI fragment as arguments and
 * shows it. Dismissing that dialog finishes the activity, so the host lives exactly as long as the
 * dialog.
 */
package com.bridania.atp.activity

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import android.view.WindowInsetsController
import androidx.fragment.app.FragmentActivity
import com.baidu.homework.activity.base.ZybBaseActivity
import com.bridania.atp.R
import com.dradenor.gson.GsonUtils

/**
 * 评论输入框相关Activity
 */
class InputTransparentActivity : ZybBaseActivity() {

    companion object {
        /**
         * 启动器
         */
        fun start(
            activity: FragmentActivity,
            data: String,
            webviewId: String,
            inputType: Int = 1,
            isRoot: Boolean = false,
            disableReward: Boolean = false,
            fakeContent: SpannableStringBuilder? = null,
            randomHint: String? = null
        ) {
            val intent = Intent(activity, InputTransparentActivity::class.java)
            intent.putExtra("data", data)
            intent.putExtra("webviewId", webviewId)
            intent.putExtra("inputType", inputType)
            intent.putExtra("isRoot", isRoot)
            intent.putExtra("disableReward", disableReward)
            // The SpannableStringBuilder goes in as a CharSequence extra, which is why onCreate
            // reads it back with getCharSequenceExtra.
            intent.putExtra("fakeContent", fakeContent)
            intent.putExtra("randomHint", randomHint)
            // The transition is applied on the caller right after startActivity, so it affects
            // this launch.
            activity.startActivity(intent)
            // 设置转场动画
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        }
    }

    /**
     * 设置沉浸式窗口
     */
    private fun setupImmersiveWindow() {
        // Failures in window setup are caught and printed, so the dialog is still shown with the
        // default bars.
        try {
            // API 30+ uses setDecorFitsSystemWindows and an insets controller, while older
            // versions set legacy layout flags. Both paths make the status and navigation bars
            // transparent.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // API 30+ 使用 WindowInsetsController
                window.setDecorFitsSystemWindows(false)
                // If the controller is null, the bar colors are not set on this path.
                window.insetsController?.let { controller ->
                    // 设置系统栏行为：滑动时临时显示系统栏
                    controller.systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                    // 设置状态栏和导航栏完全透明
                    window.statusBarColor = Color.TRANSPARENT
                    window.navigationBarColor = Color.TRANSPARENT
                }
            } else {
                // API 30 以下使用 SystemUiVisibility
                val decorView = window.decorView
                // OR-ing into the existing flags keeps any visibility bits already set on the
                // decor view.
                @Suppress("DEPRECATION")
                decorView.systemUiVisibility = decorView.systemUiVisibility or (
                    // 保持布局稳定，避免系统栏变化时重新布局
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                    // 布局延伸到状态栏下方
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                )
                // 设置状态栏和导航栏完全透明
                window.statusBarColor = Color.TRANSPARENT
                window.navigationBarColor = Color.TRANSPARENT
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 退出当前 activity
     */
    override fun finish() {
        super.finish()
        // Runs after every finish, including the one from the dismiss callback, and replaces the
        // exit animation with fade_out and slide_out.
        overridePendingTransition(R.anim.fade_out, R.anim.slide_out)
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.input_transparent_layout)

        setupImmersiveWindow()

        // 解析数据
        val data = intent.getStringExtra("data")
        val webviewId = intent.getStringExtra("webviewId")
        // These defaults mirror the parameter defaults of start: inputType 1 and false for the
        // booleans. A launch without these extras therefore behaves like one that used the
        // defaults.
        val inputType = intent.getIntExtra("inputType", 1)
        val isRoot = intent.getBooleanExtra("isRoot", false)
        val disableReward = intent.getBooleanExtra("disableReward", false)
        val fakeContent = intent.getCharSequenceExtra("fakeContent")
        val randomHint: String? = intent.getStringExtra("randomHint")

        // 显示评论弹窗
        val f = CommentInputUI()
        // data is JSON text parsed into CommentInputUI.Data, then handed to the fragment as a
        // Serializable.
        val commentParams = GsonUtils.fromJsonSafe(data, CommentInputUI.Data::class.java)
        // The fragment gets the same keys as the intent, with data replaced by the parsed object.
        val bundle = Bundle()
        bundle.putSerializable("data", commentParams)
        bundle.putString("webviewId", webviewId)
        bundle.putInt("inputType", inputType)
        bundle.putBoolean("isRoot", isRoot)
        bundle.putBoolean("disableReward", disableReward)
        bundle.putCharSequence("fakeContent", fakeContent)
        bundle.putString("randomHint", randomHint)
        f.arguments = bundle

        // An empty tag is used, and nothing here looks the fragment up by tag.
        f.show(supportFragmentManager, "")

        // 设置关闭回调
        f.setOnDismissCallback {
            // Closing the dialog closes this host activity, which runs the finish animation set
            // above.
            finish()
        }
    }
}
