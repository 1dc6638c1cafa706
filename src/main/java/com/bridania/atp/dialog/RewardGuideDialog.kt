/*
 * Shows a full-width dimmed dialog built from a RewardGuideInfo, with two images loaded by Glide,
 * a header, a shortened subtitle and an optional countdown in seconds. onCreate removes the title
 * bar and then calls setupViews, which fills the views, wires the clicks and starts the timer from
 * info.countdown. A tap on the content area reports onDismiss to the JumpBackListener, and a tap
 * on the third text or the end of the countdown reports onConfirm; neither path closes the dialog
 * itself. The timer is cancelled when the window detaches.
 */
package com.bridania.atp.dialog

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.view.Window
import android.view.WindowManager
import com.bumptech.glide.Glide
import com.bridania.atp.R
import com.bridania.atp.databinding.DialogRewardGuideBinding
import kotlin.math.roundToInt
import reward.RewardGuideInfo

// 带氛围图的弹窗
class RewardGuideDialog(
    val activity: Activity,
    val info: RewardGuideInfo,
) : Dialog(activity, R.style.AlertDialog) {
    /**
     * Inflated on first use, which is setContentView in setupViews, so the views exist only once
     * onCreate has run.
     */
    private val binding by lazy {
        DialogRewardGuideBinding.inflate(layoutInflater)
    }

    /**
     * Kept so onDetachedFromWindow can cancel it; stays null when the countdown is zero or less.
     */
    private var countDownTimer: CountDownTimer? = null

    override fun dismiss() {
        super.dismiss()

    }

    interface JumpBackListener {
        fun onConfirm()
        fun onDismiss()
    }

    private var jumpBackListener: JumpBackListener? = null

    /**
     * A later call replaces the earlier listener; with none set, clicks and the countdown end
     * report nothing.
     */
    fun setJumpBack(jumpBack: JumpBackListener) {
        jumpBackListener = jumpBack
    }

    // 启动倒计时
    private fun startCountDown(initialCount: Int) {
        // A zero or negative count hides the count text and starts no timer, so onConfirm can then
        // come only from the third text.
        if (initialCount <= 0) {
            binding.firstTextView.visibility = View.GONE
            return
        }

        // 创建CountDownTimer，每1000ms(1秒)触发一次
        countDownTimer = object : CountDownTimer(initialCount * 1000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Float division and rounding mean 4999 ms left shows 5 and 3400 ms shows 3.
                val secondsRemaining = (millisUntilFinished / 1000.0f)
                binding.firstTextView.text = activity.getString(R.string.rq_img_alert_button_count, secondsRemaining.roundToInt())
            }

            override fun onFinish() {
                // 倒计时结束时执行确认操作
                jumpBackListener?.onConfirm()
            }
        }.start()
    }

    private fun setupViews() {
        setContentView(binding.root)
        // 背景变暗，宽度铺满
        window?.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        val lp = window?.attributes
        lp?.width = WindowManager.LayoutParams.MATCH_PARENT
        lp?.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp?.dimAmount = 0.64f
        window?.attributes = lp
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        // A null or blank subtitle shows nothing; otherwise the first three characters get "..."
        // added, so "Weekend" becomes "Wee...".
        binding.secondTextView.text = run {
            if(info.subTitle.isNullOrBlank()){
                ""
            }else{
                info.subTitle.take(3)+"..."
            }
        }
        binding.contentText.text = info.headerTitle

        // 设置ImageView图片
        Glide.with(activity).load(info.avatar).placeholder(R.drawable.sp_large_ic_device_default_logo).into(binding.secondImage)
        Glide.with(activity).load(info.activityImage).into(binding.firstImage)

        binding.contentLayout.setOnClickListener {
            jumpBackListener?.onDismiss()
        }

        binding.thirdTextView.setOnClickListener {
            jumpBackListener?.onConfirm()
        }
        startCountDown(info.countdown)
    }


    @SuppressLint("RestrictedApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setupViews, because Android rejects window features requested after
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setupViews()
    }

    override fun onDetachedFromWindow() {
        countDownTimer?.cancel()
        super.onDetachedFromWindow()
    }

    override fun onStart() {
        super.onStart()


        window?.apply {
            // Set in onStart, after the window has been set up in onCreate.
            setWindowAnimations(R.style.AnimationTransDialog)
        }
    }

    // 禁止返回键关闭弹窗
    override fun onBackPressed() {}

    companion object
}
