/*
 * Builds the reward-dialog text and a pulsing dialog for an ad reward flow. buildAdTimeLabel turns
 * a countdown in seconds into a label plus the number inside it. The build*Text methods embed that
 * pair in their sentence, or use a generic reward phrase when it is null, and style each highlight
 * through applySpan. showAnimatedDialog inflates a layout into a non-cancelable dialog and starts
 * a looping scale animation on one image. The dialog's dismiss listener stops that animation and
 * then calls the caller's onDismiss.
 */
package ad.render2

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import display.DensityUtils

object AdRewardDialogs {
    // first: the ad-free label shown in the text, second: the number to highlight in it
    fun buildAdTimeLabel(cd: Int): Pair<String, String>? {
        // Zero or negative counts give null, and the text builders treat null as no label and fall
        // back to their generic reward wording.
        if (cd <= 0) return null
        // Seconds are bucketed with integer division: 5400 gives hour "1", 150 gives minute "2",
        // and 86400 or more gives an empty second part, so no number is highlighted.
        val time = if (cd >= 86400) {
            Pair("当日无广告", "")
        } else if (cd >= 3600) {
            val hour = (cd / 3600).toString()
            Pair("${hour}小时免广告", hour)
        } else {
            // Below 60 seconds the minute count is 0, so 30 gives a label with 0 minutes.
            val minute = (cd / 60).toString()
            Pair("${minute}分钟免广告", minute)
        }
        return time
    }

    fun showAnimatedDialog(activity: Activity, layoutResId: Int, imageViewId: Int, onDismiss: (() -> Unit)? = null): RewardDialogResult {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val rootView = LayoutInflater.from(activity).inflate(layoutResId, null)
        dialog.setContentView(rootView)
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        // The window attributes are changed after show(). A y of -70 dp with center gravity places
        // the dialog 70 dp above the screen center, at full width.
        dialog.window?.let { window ->
            window.getAttributes()?.let { attrs ->
                attrs.width = WindowManager.LayoutParams.MATCH_PARENT
                attrs.height = WindowManager.LayoutParams.WRAP_CONTENT
                attrs.gravity = Gravity.CENTER
                attrs.y = DensityUtils.dpToPx(activity, 70.0f) * -1
                dialog.window?.setAttributes(attrs)
            }
        }
        // A transparent window background lets the inflated layout draw without the default dialog
        // frame.
        dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        val imageView = rootView.findViewById<ImageView>(imageViewId)
        imageView?.visibility = View.VISIBLE
        // Each animator runs for 500 ms and reverses endlessly, so the image pulses between 0.8
        // and 1.2 scale until the animators are cancelled.
        val scaleX1 = ObjectAnimator.ofFloat(imageView, "scaleX", 0.8f, 1.2f)
        val scaleY1 = ObjectAnimator.ofFloat(imageView, "scaleY", 0.8f, 1.2f)
        val scaleX2 = ObjectAnimator.ofFloat(imageView, "scaleX", 1.2f, 0.8f)
        val scaleY2 = ObjectAnimator.ofFloat(imageView, "scaleY", 1.2f, 0.8f)
        val animatorSet = AnimatorSet()
        scaleX1.setDuration(500L)
        scaleY1.setDuration(500L)
        scaleX2.setDuration(500L)
        scaleY2.setDuration(500L)
        scaleX1.setRepeatCount(ValueAnimator.INFINITE)
        scaleY1.setRepeatCount(ValueAnimator.INFINITE)
        scaleX2.setRepeatCount(ValueAnimator.INFINITE)
        scaleY2.setRepeatCount(ValueAnimator.INFINITE)
        scaleX1.setRepeatMode(ValueAnimator.REVERSE)
        scaleY1.setRepeatMode(ValueAnimator.REVERSE)
        scaleX2.setRepeatMode(ValueAnimator.REVERSE)
        scaleY2.setRepeatMode(ValueAnimator.REVERSE)
        // All four animators are started together through one set.
        animatorSet.play(scaleX1).with(scaleY1).with(scaleX2).with(scaleY2)
        animatorSet.start()
        // The dismiss listener is the only place that stops the endless animators; without it they
        // keep running after the dialog closes.
        dialog.setOnDismissListener { stopAnimators(scaleX1, scaleY1, scaleX2, scaleY2, animatorSet, onDismiss, it) }
        // The root view is returned with the dialog so the caller can fill in the layout's own
        // views.
        return RewardDialogResult(dialog, rootView)
    }

    /**
     * Any exception from cancelling is swallowed, so onDismiss still runs afterwards.
     */
    fun stopAnimators(animator1: ObjectAnimator, animator2: ObjectAnimator, animator3: ObjectAnimator, animator4: ObjectAnimator, animatorSet: AnimatorSet, onDismiss: (() -> Unit)?, dialogInterface: DialogInterface) {
        try {
            animator1.cancel()
            animator2.cancel()
            animator3.cancel()
            animator4.cancel()
            animatorSet.cancel()
        } catch (_: Exception) {
        }
        onDismiss?.invoke()
    }

    /**
     * With a pair, the first match of the number is styled at 32 dp. For example, ("2小时免广告", "2")
     * gives "恭喜，2小时免广告已领取" with "2" at index 3. An empty number skips the highlight.
     */
    fun buildRewardedText(pair: Pair<String, String>?, color: Int): SpannableString {
        if (pair != null) {
            val spannable = SpannableString("恭喜，${pair.first}已领取")
            val value = pair.second
            val highlight = if (value.length <= 0) null else value
            if (highlight != null) {
                val start = spannable.indexOf(highlight)
                applySpan(spannable, start, highlight.length, color, 32)
            }
            return spannable
        }
        // Without a pair, the trailing reward phrase is styled at the smaller size of 21 dp.
        val spannable = SpannableString("恭喜你，奖励已到账")
        val start = spannable.indexOf("奖励已到账")
        applySpan(spannable, start, "奖励已到账".length, color, 21)
        return spannable
    }

    fun buildBrowseAdText(cd: Long, pair: Pair<String, String>?, color: Int): SpannableString {
        val text = if (pair != null) {
            "点击广告并浏览 $cd 秒可获取${pair.first}"
        } else {
            "点击广告并浏览 $cd 秒直接拿奖励"
        }
        val spannable = SpannableString(text)
        if (pair != null) {
            val value = pair.second
            val highlight = if (value.length <= 0) null else value
            if (highlight != null) {
                // lastIndexOf is used because the countdown comes earlier in the text and may
                // share digits. With cd 15 and number "1", indexOf would land inside "15", while
                // lastIndexOf finds the label's "1".
                val start = spannable.lastIndexOf(highlight)
                applySpan(spannable, start, highlight.length, color, 32)
            }
        }
        // The countdown comes first in the text, so indexOf finds it even when the label number
        // repeats its digits.
        val start = spannable.indexOf(cd.toString())
        applySpan(spannable, start, cd.toString().length, color, 32)
        return spannable
    }

    /**
     * Uses the same scheme as buildBrowseAdText with a keep-watching sentence: the label number is
     * searched from the end and the countdown from the start.
     */
    fun buildContinueWatchText(cd: Long, pair: Pair<String, String>?, color: Int): SpannableString {
        val text = if (pair != null) {
            "继续看 $cd 秒可直接获取${pair.first}"
        } else {
            "继续看 $cd 秒后直接拿奖励"
        }
        val spannable = SpannableString(text)
        if (pair != null) {
            val value = pair.second
            val highlight = if (value.length <= 0) null else value
            if (highlight != null) {
                val start = spannable.lastIndexOf(highlight)
                applySpan(spannable, start, highlight.length, color, 32)
            }
        }
        val start = spannable.indexOf(cd.toString())
        applySpan(spannable, start, cd.toString().length, color, 32)
        return spannable
    }

    /**
     * Applies a color, an absolute size in dp (the true flag) and bold style (StyleSpan 1 is
     * Typeface.BOLD) over idx until idx + length. A -1 index from a failed search, or an empty
     * range, is ignored, so callers need no check.
     */
    fun applySpan(spannable: SpannableString, idx: Int, length: Int, color: Int, textSize: Int) {
        if (idx < 0 || length <= 0) return
        val end = idx + length
        spannable.setSpan(ForegroundColorSpan(color), idx, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(AbsoluteSizeSpan(textSize, true), idx, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannable.setSpan(StyleSpan(1), idx, end, 0)
    }

    /**
     * Uses the same scheme with a leading space before the countdown; both highlights are 32 dp.
     */
    fun buildGetRewardText(cd: Long, pair: Pair<String, String>?, color: Int): SpannableString {
        val text = if (pair != null) {
            " $cd 秒后获取${pair.first}"
        } else {
            " $cd 秒后直接拿奖励"
        }
        val spannable = SpannableString(text)
        if (pair != null) {
            val value = pair.second
            val highlight = if (value.length <= 0) null else value
            if (highlight != null) {
                val start = spannable.lastIndexOf(highlight)
                applySpan(spannable, start, highlight.length, color, 32)
            }
        }
        val start = spannable.indexOf(cd.toString())
        applySpan(spannable, start, cd.toString().length, color, 32)
        return spannable
    }

    /**
     * There is no countdown here, so indexOf is enough for the label number. The fixed click-ad
     * prefix is then styled at 21 dp using its 4-character length.
     */
    fun buildClaimNowText(pair: Pair<String, String>?, color: Int): SpannableString {
        val text = if (pair != null) {
            "点击广告立即获取${pair.first}"
        } else {
            "点击广告直接拿奖励"
        }
        val spannable = SpannableString(text)
        if (pair != null) {
            val value = pair.second
            val highlight = if (value.length <= 0) null else value
            if (highlight != null) {
                val start = spannable.indexOf(highlight)
                applySpan(spannable, start, highlight.length, color, 32)
            }
        }
        val start = spannable.indexOf("点击广告")
        applySpan(spannable, start, 4, color, 21)
        return spannable
    }

    /**
     * Combines both patterns: the label number is found from the end, the countdown from the
     * start, and the 4-character click-ad prefix by its own search, each styled separately.
     */
    fun buildCountdownClaimText(cd: Long, pair: Pair<String, String>?, color: Int): SpannableString {
        val text = if (pair != null) {
            " $cd 秒后 点击广告 获取${pair.first}"
        } else {
            " $cd 秒后 点击广告 直接拿奖励"
        }
        val spannable = SpannableString(text)
        if (pair != null) {
            val value = pair.second
            val highlight = if (value.length <= 0) null else value
            if (highlight != null) {
                val start = spannable.lastIndexOf(highlight)
                applySpan(spannable, start, highlight.length, color, 32)
            }
        }
        val start = spannable.indexOf(cd.toString())
        applySpan(spannable, start, cd.toString().length, color, 32)
        val start2 = spannable.indexOf("点击广告")
        applySpan(spannable, start2, 4, color, 21)
        return spannable
    }
}
