/*
 * Fills a reward layout through fixed view ids. bindRewardView sets the message, the optional tip
 * and both button texts, and wires only the small button. bindResultState rewrites the same views
 * for the finished state and hides the small button. Both return the big button without setting a
 * listener on it.
 */
package ad.render2

import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.homework.fastad.R

object RewardViewBinder {
    fun bindRewardView(
        view: View,
        message: CharSequence,
        baseMarginTop: Int,
        primaryText: String,
        secondaryText: String,
        tipText: String? = null,
        onSecondaryClick: () -> Unit,
    ): TextView {
        // A null tipText keeps whatever tip text the layout already shows.
        tipText?.let {
            view.findViewById<TextView>(R.id.id_reward_tips).text = it
        }
        val second = view.findViewById<TextView>(R.id.id_reward_second_text)
        second.text = message
        (second.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
            // Adds baseMarginTop to the current top margin, so binding the same view twice shifts
            // it twice. Nothing changes when the params are not margin params.
            it.topMargin = it.topMargin + baseMarginTop
        }
        second.requestLayout()
        val btnBigText = view.findViewById<TextView>(R.id.id_reward_big_button).apply {
            text = primaryText
        }
        view.findViewById<TextView>(R.id.id_reward_small_button).apply {
            text = secondaryText
            setOnClickListener { onSecondaryClick() }
        }
        return btnBigText
    }

    fun bindResultState(
        view: View,
        rewardResult: Pair<String, String>?,
        resultTime: Int
    ): TextView {
        view.findViewById<TextView>(R.id.id_reward_tips).text =
            if (rewardResult != null) "已领取奖励" else "已完成任务"
        view.findViewById<TextView>(R.id.id_reward_second_text).text =
            AdRewardDialogs.buildRewardedText(rewardResult, resultTime)
        view.findViewById<View>(R.id.id_reward_small_button).visibility = View.GONE
        return view.findViewById<TextView>(R.id.id_reward_big_button).apply {
            text = if (rewardResult != null) "开启免广告" else "退出并领取"
        }
    }
}
