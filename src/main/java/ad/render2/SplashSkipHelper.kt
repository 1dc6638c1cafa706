/*
 * Builds and drives the skip control and its neighbours on a splash ad: it picks the material to
 * render, creates a rectangular text skip view or a ring skip view, and runs a countdown on a
 * caller-supplied Handler. bindSkipView shares one click flag with the countdown task, so a click
 * stops later ticks and onOver. The same skip view is then the anchor for later layout calls.
 * addVipFreeButton places a second button beside it, found again through SKIP_BUTTON_ID.
 * alignAdLogo, alignFreeButton and bringSkipElementsToFront read the skip view's RelativeLayout
 * rules and parent, so they only have an effect once it is attached.
 */
package ad.render2

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.SystemClock
import android.text.InputFilter
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.homework.fastad.R
import com.homework.alrato.common.model.RenderModel
import com.homework.alrato.common.template.SplashCircleSkipView
import com.homework.fastad.common.view.ZRelativeLayout
import com.homework.fastad.util.AdUtils
import display.DensityUtils

internal object SplashSkipHelper {
    /**
     * 跳过样式：0 矩形线框跳过，1 圆环倒计时跳过。
     */
    private const val CLOUD_SKIP_STYLE_RING = 1
    /**
     * Passed to InputFilter.LengthFilter, so it caps the number of characters in the button text.
     */
    private const val SKIP_BUTTON_MAX_EMS = 5
    private const val SKIP_BUTTON_HORIZONTAL_PADDING_DP = 11f
    private const val SKIP_BUTTON_HEIGHT_DP = 28f
    private const val SKIP_BUTTON_GAP_DP = 6f
    /**
     * Reused as the free button's view id; alignFreeButton and bringSkipElementsToFront find the
     * button again by looking up this id in the skip view's parent.
     */
    private val SKIP_BUTTON_ID = R.id.fast_ad_vip_ad_free_button

    /**
     * Picks the main URL and type for the two known template ids; any other id, including null,
     * calls onFail and returns null. The video check runs first in both branches, so a fileType 2
     * material wins only when allowVideo is true; otherwise it falls through to the normal URL
     * checks.
     */
    fun buildMaterialInfo(
        model: RenderModel,
        allowVideo: Boolean = false,
        onFail: (String) -> Unit
    ): SplashRenderMaterial? {
        val fileList = model.adMaterial?.fileList
        val materialInfo = AdUtils.findFileMaterials(fileList)
        val templateId = model.adTplId

        when (templateId) {
            "10001" -> {
                if (allowVideo && materialInfo != null && materialInfo.fileType == 2) {
                    return SplashRenderMaterial(
                        fileMaterial = materialInfo,
                        fileType = 2,
                        templateId = model.adTplId ?: "",
                        mainUrl = materialInfo.url,
                        useIcon = false
                    )
                }
                val fileUrl: String?
                val fileType: Int
                val icon: Boolean
                // Template "10001" may fall back to the ad owner's logo when the material has no
                // URL. For example, with materialInfo null and a non-empty logo, the result has
                // mainUrl set to the logo, fileType 1 and useIcon true.
                if (materialInfo == null || materialInfo.url.isNullOrEmpty()) {
                    if (model.adOwner?.logo.isNullOrEmpty()) {
                        onFail("无可用的素材")
                        return null
                    }
                    fileUrl = model.adOwner?.logo
                    fileType = 1
                    icon = true
                } else {
                    fileUrl = materialInfo.url
                    fileType = materialInfo.fileType
                    icon = false
                }
                // Positional call in the constructor's order; fileMaterial may still be null here
                // when the logo fallback was taken.
                return SplashRenderMaterial(materialInfo, fileType, model.adTplId ?: "", fileUrl, icon)
            }

            "10003" -> {
                if (allowVideo && materialInfo != null && materialInfo.fileType == 2) {
                    return SplashRenderMaterial(
                        fileMaterial = materialInfo,
                        fileType = 2,
                        templateId = model.adTplId ?: "",
                        mainUrl = materialInfo.url,
                        useIcon = false
                    )
                }
                // Template "10003" has no logo fallback, so a missing or empty material URL fails
                // at once.
                if (materialInfo == null || materialInfo.url.isNullOrEmpty()) {
                    onFail("无可用的素材")
                    return null
                }
                return SplashRenderMaterial(
                    fileMaterial = materialInfo,
                    fileType = materialInfo.fileType,
                    templateId = model.adTplId ?: "",
                    mainUrl = materialInfo.url,
                    useIcon = false
                )
            }
        }
        onFail("templateId 错误")
        return null
    }

    /**
     * 读取素材的展示时长，不在 1000~10000 毫秒范围内时返回默认值。
     */
    fun getShowDuration(model: RenderModel?, defaultValue: Int): Int {
        // A null model, material or duration becomes 0, which the first branch maps to the
        // default. Examples: 500 returns the default, 5000 returns 5000, and 12000 returns the
        // default; both 1000 and 10000 are kept.
        val duration = model?.adMaterial?.showDuration ?: 0
        return when {
            duration <= 0 -> defaultValue
            duration < 1000 -> defaultValue
            duration > 10000 -> defaultValue
            else -> duration
        }
    }

    /**
     * 按交互配置创建跳过控件，非圆环样式时使用线框样式。
     */
    fun createSkipView(context: Context, model: RenderModel?): TextView {
        // A missing config counts as style 0, so any style other than 1 gets the text view.
        val skipStyle = model?.interactConfig?.skipStyle ?: 0
        // SplashCircleSkipView is assigned where a TextView is returned, so it is a TextView
        // subclass. That lets bindSkipView tell the two styles apart with an is-check.
        val skipView = if (skipStyle == CLOUD_SKIP_STYLE_RING) {
            SplashCircleSkipView(context).apply {
                id = R.id.id_skip_layout
            }
        } else {
            TextView(context).apply {
                // Both styles use the same id, which addVipFreeButton and layoutSkipCorner use as
                // the anchor for beside-rules.
                id = R.id.id_skip_layout
                setBackgroundResource(R.drawable.splash_skip_background)
                gravity = Gravity.CENTER
                // Placeholder text only; startTextCountdown overwrites it with the real seconds as
                // soon as binding starts.
                text = "跳过5s"
                setTextColor(Color.WHITE)
                setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            }
        }
        // Layout params are set here, so attachViewToGroup keeps them and does not apply its
        // default.
        skipView.layoutParams = createSkipLayoutParams(context, skipStyle)
        return skipView
    }

    /**
     * 根据样式生成跳过按钮布局，放在父布局顶部末端。
     */
    fun createSkipLayoutParams(context: Context, skipStyle: Int = 0): ZRelativeLayout.LayoutParams {
        // Ring style gets a 35x35 square; the rectangle gets 62 wide by 28 high, and its height
        // equals SKIP_BUTTON_HEIGHT_DP so the free button lines up with no offset.
        val isRingSkip = skipStyle == CLOUD_SKIP_STYLE_RING
        val size = if (isRingSkip) {
            DensityUtils.dp(context, 35f)
        } else {
            DensityUtils.dp(context, 62f)
        }
        return ZRelativeLayout.LayoutParams(
            if (isRingSkip) size else size,
            if (isRingSkip) size else DensityUtils.dp(context, 28f)
        ).apply {
            // The high zIndex, together with the top 52 and end 16 margins, pins the control to
            // the top-end corner above other children.
            zIndex = 999
            addRule(RelativeLayout.ALIGN_PARENT_TOP)
            addRule(RelativeLayout.ALIGN_PARENT_END)
            topMargin = DensityUtils.dp(context, 52f)
            marginEnd = DensityUtils.dp(context, 16f)
        }
    }

    /**
     * rules is indexed by verb; getOrNull guards verbs past the array end. Any non-zero entry
     * means the rule is set, either RelativeLayout.TRUE or an anchor id.
     */
    private fun RelativeLayout.LayoutParams.hasRule(rule: Int): Boolean {
        return (rules.getOrNull(rule) ?: 0) != 0
    }

    private fun RelativeLayout.LayoutParams.isBottomAligned(): Boolean {
        return hasRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
    }

    /**
     * Checks both the relative and the absolute variant, because callers may set either one; a
     * view without RelativeLayout params counts as not start aligned.
     */
    private fun View.isStartAligned(): Boolean {
        val params = layoutParams as? RelativeLayout.LayoutParams ?: return false
        return params.hasRule(RelativeLayout.ALIGN_PARENT_START)
                || params.hasRule(RelativeLayout.ALIGN_PARENT_LEFT)
    }

    private fun RelativeLayout.LayoutParams.isTopAligned(): Boolean {
        return hasRule(RelativeLayout.ALIGN_PARENT_TOP)
    }

    /**
     * Removes both the absolute and the relative horizontal rules. A leftover rule of either kind
     * would still pull the view to its old side when new rules are added.
     */
    private fun RelativeLayout.LayoutParams.clearHorizontalRules() {
        removeRule(RelativeLayout.LEFT_OF)
        removeRule(RelativeLayout.RIGHT_OF)
        removeRule(RelativeLayout.START_OF)
        removeRule(RelativeLayout.END_OF)
        removeRule(RelativeLayout.ALIGN_PARENT_LEFT)
        removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        removeRule(RelativeLayout.ALIGN_PARENT_START)
        removeRule(RelativeLayout.ALIGN_PARENT_END)
    }

    /**
     * Clears every vertical placement rule before centerVerticallyOn adds exactly one.
     */
    private fun RelativeLayout.LayoutParams.clearVerticalRules() {
        removeRule(RelativeLayout.ABOVE)
        removeRule(RelativeLayout.BELOW)
        removeRule(RelativeLayout.ALIGN_TOP)
        removeRule(RelativeLayout.ALIGN_BOTTOM)
        removeRule(RelativeLayout.ALIGN_PARENT_TOP)
        removeRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        removeRule(RelativeLayout.CENTER_VERTICAL)
    }

    /**
     * Ring countdown that re-posts itself about every 16 ms. It works out the remaining time from
     * the uptime clock instead of counting ticks, so late ticks do not stretch the total.
     */
    private class SkipCircleCountdownTask(
        private val isSkipped: () -> Boolean,
        private val shouldStop: () -> Boolean,
        private val startTime: Long,
        private val durationMs: Long,
        private val view: SplashCircleSkipView,
        private val handler: Handler,
        private val onOver: () -> Unit
    ) : Runnable {
        /**
         * Set once onOver has run; any later run of this task returns at once, so onOver is not
         * called a second time.
         */
        private var finished = false

        override fun run() {
            if (isSkipped() || shouldStop() || finished) return
            // Example: durationMs 3000 with 2990 ms elapsed leaves 10, so the view updates and the
            // task posts again; after 3000 or more, remaining clamps to 0, the ring is drawn empty
            // and onOver runs.
            val remaining = (durationMs - (SystemClock.uptimeMillis() - startTime))
                .coerceAtLeast(0L)
            updateCircleCountdown(view, remaining, durationMs)
            if (remaining > 0L) {
                handler.postDelayed(this, 16L)
                return
            }
            finished = true
            onOver()
        }
    }

    /**
     * Text countdown that counts whole seconds in memory, one step per 1000 ms post.
     */
    private class SkipTextCountdownTask(
        private val isSkipped: () -> Boolean,
        private val shouldStop: () -> Boolean,
        private var remaining: Int,
        private val view: TextView?,
        private val total: Int,
        private val handler: Handler,
        private val onOver: () -> Unit
    ) : Runnable {
        private var finished = false

        override fun run() {
            if (isSkipped() || shouldStop() || finished) return
            // The count goes down before the check, so the final tick calls onOver without showing
            // 0. Example: total 5 shows 5, then 4, 3, 2 and 1 once per second, and onOver fires on
            // the fifth tick.
            remaining--
            if (remaining <= 0) {
                finished = true
                onOver()
                return
            }
            updateTextCountdown(view, remaining, total)
            handler.postDelayed(this, 1000L)
        }
    }

    /**
     * 启动圆环跳过倒计时，约每 16 毫秒刷新一次。
     */
    private fun startCircleCountdown(
        view: SplashCircleSkipView,
        handler: Handler,
        showDurationMs: Int,
        shouldStop: () -> Boolean,
        isSkipped: () -> Boolean,
        onOver: () -> Unit
    ): Runnable {
        // Durations under one second are raised to 1000 ms, so the ring always has a non-zero
        // total to divide by.
        val total = showDurationMs.toLong().coerceAtLeast(1000L)
        val startTime = SystemClock.uptimeMillis()
        // Draws a full ring at once so the view is correct before the first 16 ms tick.
        updateCircleCountdown(view, total, total)
        val task = SkipCircleCountdownTask(
            isSkipped = isSkipped,
            shouldStop = shouldStop,
            startTime = startTime,
            durationMs = total,
            view = view,
            handler = handler,
            onOver = onOver
        )
        // The returned object is the same Runnable that re-posts itself, so removing it from this
        // handler stops further ticks.
        handler.postDelayed(task, 16L)
        return task
    }

    /**
     * 启动文本跳过倒计时，每秒刷新一次。
     */
    private fun startTextCountdown(
        view: TextView?,
        handler: Handler,
        showDurationMs: Int,
        shouldStop: () -> Boolean,
        isSkipped: () -> Boolean,
        onOver: () -> Unit
    ): Runnable {
        // Integer division drops the remainder, and at least 1 is kept. For example, 4500 ms gives
        // 4 seconds, and 500 ms gives 1 second, which ends with onOver after one tick and no
        // further text update.
        val second = (showDurationMs / 1000).coerceAtLeast(1)
        updateTextCountdown(view, second, second)
        val task = SkipTextCountdownTask(
            isSkipped = isSkipped,
            shouldStop = shouldStop,
            remaining = second,
            view = view,
            total = second,
            handler = handler,
            onOver = onOver
        )
        handler.postDelayed(task, 1000L)
        return task
    }

    /**
     * 绑定跳过点击，并为当前跳过样式挂载匹配的倒计时更新逻辑。
     */
    fun bindSkipView(
        view: TextView?,
        handler: Handler,
        showDurationMs: Int,
        shouldStop: () -> Boolean,
        onSkip: () -> Unit,
        onOver: () -> Unit
    ): Runnable {
        // Local flag captured by both the click listener and the task's isSkipped lambda. A click
        // does not remove the pending post; the next tick sees the flag and stops without calling
        // onOver.
        var skipped = false
        val isSkipped = { skipped }
        view?.setOnClickListener {
            skipped = true
            onSkip()
        }
        // The style is chosen from the view's runtime type. A null view takes the text path, where
        // each text update is a no-op but the timer and onOver still run.
        return if (view is SplashCircleSkipView) {
            startCircleCountdown(
                view = view,
                handler = handler,
                showDurationMs = showDurationMs,
                shouldStop = shouldStop,
                isSkipped = isSkipped,
                onOver = onOver
            )
        } else {
            startTextCountdown(
                view = view,
                handler = handler,
                showDurationMs = showDurationMs,
                shouldStop = shouldStop,
                isSkipped = isSkipped,
                onOver = onOver
            )
        }
    }

    /**
     * 在跳过控件旁新增会员免广告按钮，仅在 isVipAd 为 1 且有点击回调时添加。
     */
    fun addVipFreeButton(
        container: ViewGroup?,
        skipView: View?,
        isVipAd: Int,
        vipAdTip: String?,
        onClick: (() -> Unit)?
    ) {
        // Skips quietly unless all four inputs allow it, so callers can pass through raw config.
        if (container == null || skipView == null || isVipAd != 1 || onClick == null) return
        // A tip that is null or only whitespace falls back to the built-in label.
        val buttonText = vipAdTip?.trim()?.takeIf { it.isNotEmpty() } ?: "会员免广告"
        // Read before the button is added, because it decides which side of the skip view the
        // button goes on.
        val skipStart = skipView.isStartAligned()
        val buttonHeight = DensityUtils.dp(skipView.context, SKIP_BUTTON_HEIGHT_DP)
        val horizontalPadding = DensityUtils.dp(skipView.context, SKIP_BUTTON_HORIZONTAL_PADDING_DP)
        val button = TextView(skipView.context).apply {
            id = SKIP_BUTTON_ID
            // Filters are set before the text, so setText truncates a long tip to
            // SKIP_BUTTON_MAX_EMS characters.
            filters = arrayOf(InputFilter.LengthFilter(SKIP_BUTTON_MAX_EMS))
            text = buttonText
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
            isSingleLine = true
            maxLines = 1
            gravity = Gravity.CENTER
            setBackgroundResource(R.drawable.splash_skip_background)
            // Only the horizontal padding is replaced; the top and bottom padding set by the
            // background are kept.
            setPadding(horizontalPadding, paddingTop, horizontalPadding, paddingBottom)
            setOnClickListener { onClick() }
        }
        val buttonGap = DensityUtils.dp(skipView.context, SKIP_BUTTON_GAP_DP)
        val params = ZRelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.WRAP_CONTENT,
            buttonHeight
        ).apply {
            zIndex = 999
            // Vertical rules come from the skip view's current params, so the skip view needs its
            // final params before this call.
            centerVerticallyOn(skipView, buttonHeight)
            // A start-aligned skip view gets the button on its right, otherwise on its left, so
            // the button always sits toward the middle of the screen. This needs skipView to have
            // a real id.
            layoutBesideTarget(skipView.id, skipStart, buttonGap)
        }
        container.addView(button, params)
    }

    /**
     * 跳过控件贴底时，把 adn logo 移到底部，放在跳过控件的另一侧。
     */
    fun alignAdLogo(skipView: View?) {
        if (skipView == null) return
        val skipParams = skipView.layoutParams as? RelativeLayout.LayoutParams
        // Acts only for a bottom-aligned skip view; in every other case the logo's params are left
        // as they are.
        if (skipParams == null || !skipParams.isBottomAligned()) return
        val parent = skipView.parent as? ViewGroup ?: return
        val logoView = parent.findViewById<View>(R.id.id_adn_logo) ?: return
        val logoParams = logoView.layoutParams as? RelativeLayout.LayoutParams ?: return
        val skipStart = skipView.isStartAligned()
        val horizontalMargin = DensityUtils.dp(skipView.context, 16f)
        val bottomMargin = DensityUtils.dp(skipView.context, 16f)
        // Every horizontal parent rule and the top rule are removed before new ones are added, so
        // the logo cannot keep an old side.
        logoParams.removeRule(RelativeLayout.ALIGN_PARENT_LEFT)
        logoParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT)
        logoParams.removeRule(RelativeLayout.ALIGN_PARENT_START)
        logoParams.removeRule(RelativeLayout.ALIGN_PARENT_END)
        logoParams.removeRule(RelativeLayout.ALIGN_PARENT_TOP)
        logoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
        logoParams.leftMargin = 0
        logoParams.rightMargin = 0
        logoParams.marginStart = 0
        logoParams.marginEnd = 0
        logoParams.bottomMargin = bottomMargin
        // The logo goes to the opposite corner from the skip view. Both absolute and relative
        // rules and margins are set, so either resolution gives the same side.
        if (skipStart) {
            logoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT)
            logoParams.addRule(RelativeLayout.ALIGN_PARENT_END)
            logoParams.rightMargin = horizontalMargin
            logoParams.marginEnd = horizontalMargin
        } else {
            logoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
            logoParams.addRule(RelativeLayout.ALIGN_PARENT_START)
            logoParams.leftMargin = horizontalMargin
            logoParams.marginStart = horizontalMargin
        }
        // Assigning the params back asks the view for a new layout, so the changed rules take
        // effect.
        logoView.layoutParams = logoParams
    }

    /**
     * 按组件可见性重排广告 logo 的位置。
     */
    fun alignFreeButton(logo: View?, skipContainer: View?) {
        if (skipContainer == null) return
        val layout = skipContainer.parent as? ViewGroup
        // If no free button is in the same parent, the skip view itself becomes the anchor for the
        // corner case.
        val button = layout?.findViewById<View>(SKIP_BUTTON_ID) ?: skipContainer
        positionAdLogo(logo, skipContainer, button)
    }

    /**
     * 根据通知组件、操作组件的显示状态和跳过控件的位置调整广告 logo 的布局。
     */
    private fun positionAdLogo(adLogoView: View?, adNotificationView: View, freeAdView: View) {
        // Branch order sets priority: a visible notification component wins, then a bottom-aligned
        // skip view, then a top-aligned skip view with an action component, and last a spot beside
        // the free button or skip view. GONE components count as absent, but INVISIBLE ones still
        // count.
        adLogoView ?: return

        val params = adLogoView.layoutParams as? RelativeLayout.LayoutParams
            ?: return
        val container = adNotificationView.parent as? ViewGroup
        // 查找可见的通知组件和操作组件
        val notificationLayout = container
            ?.findViewById<View>(R.id.fast_ad_splash_notification_component)
            ?.takeIf { it.visibility != View.GONE }
        val actionLayout = container
            ?.findViewById<View>(R.id.fast_ad_splash_ad_action_component)
            ?.takeIf { it.visibility != View.GONE }

        val context = adLogoView.context
        if (notificationLayout != null) {
            // 通知组件存在时放在其下方
            layoutBelowNotificationWithAction(
                params, context, notificationLayout.id, actionLayout?.id
            )
        } else {
            // Each case recomputes the skip view's rules from its current params, so this should
            // run after the skip view's position is final.
            if ((adNotificationView.layoutParams as? RelativeLayout.LayoutParams)?.isBottomAligned() == true) {
                // 跳过控件贴底
                if (actionLayout != null) {
                    layoutLogoBesideAction(params, context, actionLayout.id)
                } else {
                    layoutFullWidth(params, context)
                }
            } else if ((adNotificationView.layoutParams as? RelativeLayout.LayoutParams)?.isTopAligned() == true
                && actionLayout != null
            ) {
                // 跳过控件贴顶时，logo 放在操作组件下方
                layoutBelowNotification(params, context, actionLayout.id)
            } else {
                // 其余情况放在免广告按钮或跳过控件旁
                layoutSkipCorner(params, context, freeAdView.id, adNotificationView.isStartAligned())
            }
        }
        adLogoView.setLayoutParams(params)
    }

    private fun updateCircleCountdown(view: SplashCircleSkipView, remainingMs: Long, totalMs: Long) {
        view.updateCountdown(remainingMs, totalMs)
    }

    private fun updateTextCountdown(view: TextView?, remainingSecond: Int, totalSecond: Int) {
        // A ring view reached through the text path shows seconds converted to milliseconds; for
        // example, 4 of 5 seconds becomes 4000 of 5000.
        if (view is SplashCircleSkipView) {
            updateCircleCountdown(view, remainingSecond * 1000L, totalSecond * 1000L)
            return
        }
        view?.text = "跳过${remainingSecond}s"
    }

    /**
     * 把 view 挂到 container 上，必要时先从原父布局移除。
     */
    fun attachViewToGroup(container: ViewGroup?, view: View?) {
        // Returns early if the view is already in this container. Otherwise it detaches the view
        // from its old parent first, because addView fails on a view that still has a parent.
        if (container == null || view == null || view.parent == container) return
        (view.parent as? ViewGroup)?.removeView(view)
        if (view.layoutParams == null) {
            // A view without params gets the default rectangle corner layout, style 0, even if it
            // is a ring view.
            view.layoutParams = createSkipLayoutParams(view.context)
        }
        container.addView(view)
    }

    /**
     * 把免广告按钮和跳过控件提到最前。
     */
    fun bringSkipElementsToFront(skipContainer: View?) {
        if (skipContainer == null) return
        val container = skipContainer.parent as? ViewGroup ?: return
        // The button is raised first and the skip view second; bringToFront moves a child to the
        // end of the draw order, so the skip view ends up on top.
        container.findViewById<View>(SKIP_BUTTON_ID)?.bringToFront()
        skipContainer.bringToFront()
    }

    /**
     * The logo fills the width from the parent's start edge up to the action component, with a 16
     * gap at the start and 12 before the action.
     */
    private fun layoutLogoBesideAction(
        logoLayout: RelativeLayout.LayoutParams,
        context: Context,
        actionId: Int
    ) {
        logoLayout.width = RelativeLayout.LayoutParams.MATCH_PARENT
        logoLayout.clearHorizontalRules()
        val leftMargin = DensityUtils.dp(context, 16f)
        val rightMargin = DensityUtils.dp(context, 12f)
        logoLayout.addRule(RelativeLayout.ALIGN_PARENT_LEFT)
        logoLayout.addRule(RelativeLayout.ALIGN_PARENT_START)
        logoLayout.addRule(RelativeLayout.LEFT_OF, actionId)
        logoLayout.addRule(RelativeLayout.START_OF, actionId)
        logoLayout.leftMargin = leftMargin
        logoLayout.marginStart = leftMargin
        logoLayout.rightMargin = rightMargin
        logoLayout.marginEnd = rightMargin
    }

    private fun layoutBelowNotification(
        logoLayout: RelativeLayout.LayoutParams,
        context: Context,
        notificationId: Int
    ) {
        // Only the BELOW rule and top margin are added here; the horizontal rules are then reset
        // by layoutFullWidth.
        logoLayout.addRule(RelativeLayout.BELOW, notificationId)
        logoLayout.topMargin = DensityUtils.dp(context, 8f)
        layoutFullWidth(logoLayout, context)
    }

    private fun layoutBelowNotificationWithAction(
        logoLayout: RelativeLayout.LayoutParams,
        context: Context,
        notificationId: Int,
        actionId: Int?
    ) {
        logoLayout.addRule(RelativeLayout.BELOW, notificationId)
        logoLayout.topMargin = DensityUtils.dp(context, 8f)
        if (actionId != null) {
            layoutLogoBesideAction(logoLayout, context, actionId)
        } else {
            layoutFullWidth(logoLayout, context)
        }
    }

    /**
     * The boolean picks the side: true puts the logo to the right of freeId with a 12 gap, and it
     * then gets a 16 outer margin on that same side.
     */
    private fun layoutSkipCorner(
        logoLayout: RelativeLayout.LayoutParams,
        context: Context,
        freeId: Int,
        logoRight: Boolean
    ) {
        logoLayout.layoutBesideTarget(freeId, logoRight, DensityUtils.dp(context, 12f))
        if (logoRight) {
            logoLayout.rightMargin = DensityUtils.dp(context, 16f)
            logoLayout.marginEnd = logoLayout.rightMargin
        } else {
            logoLayout.leftMargin = DensityUtils.dp(context, 16f)
            logoLayout.marginStart = logoLayout.leftMargin
        }
    }

    /**
     * Full-width logo with a 16 inset on both sides; clearing the horizontal rules first stops an
     * old anchor from shrinking the MATCH_PARENT width.
     */
    private fun layoutFullWidth(
        logoLayout: RelativeLayout.LayoutParams,
        context: Context
    ) {
        val fullPadding = DensityUtils.dp(context, 16f)
        logoLayout.width = RelativeLayout.LayoutParams.MATCH_PARENT
        logoLayout.clearHorizontalRules()
        logoLayout.leftMargin = fullPadding
        logoLayout.rightMargin = fullPadding
        logoLayout.marginStart = fullPadding
        logoLayout.marginEnd = fullPadding
    }

    private fun RelativeLayout.LayoutParams.layoutBesideTarget(
        targetId: Int,
        placeRight: Boolean,
        gap: Int
    ) {
        // All four margin fields are reset, so a gap from an earlier call on the other side does
        // not carry over.
        clearHorizontalRules()
        leftMargin = 0
        rightMargin = 0
        marginStart = 0
        marginEnd = 0
        if (placeRight) {
            addRule(RelativeLayout.RIGHT_OF, targetId)
            addRule(RelativeLayout.END_OF, targetId)
            leftMargin = gap
            marginStart = gap
            return
        }
        addRule(RelativeLayout.LEFT_OF, targetId)
        addRule(RelativeLayout.START_OF, targetId)
        rightMargin = gap
        marginEnd = gap
    }

    private fun RelativeLayout.LayoutParams.centerVerticallyOn(targetView: View, buttonHeight: Int) {
        // 按目标控件的高度和自身高度，在垂直方向上与目标控件居中对齐。
        val targetLayout = targetView.layoutParams as? RelativeLayout.LayoutParams
        // Uses the fixed layout height when it is positive; MATCH_PARENT and WRAP_CONTENT are
        // negative, so the measured height is used then, which is 0 before the first measure.
        val targetHeight = targetLayout?.height
            ?.takeIf { it > 0 }
            ?: targetView.measuredHeight
        // Example: target height 70 and button height 56 give an offset of 7 added to the target's
        // own margin; a shorter target clamps to 0 instead of going negative.
        val centerOffset = ((targetHeight - buttonHeight) / 2).coerceAtLeast(0)
        clearVerticalRules()
        topMargin = 0
        bottomMargin = 0
        if (targetLayout?.isBottomAligned() == true) {
            addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
            bottomMargin = targetLayout.bottomMargin + centerOffset
            return
        }
        if (targetLayout?.isTopAligned() == true) {
            addRule(RelativeLayout.ALIGN_PARENT_TOP)
            topMargin = targetLayout.topMargin + centerOffset
            return
        }
        // A target aligned neither top nor bottom gets top edges lined up, with no centring
        // offset.
        addRule(RelativeLayout.ALIGN_TOP, targetView.id)
    }
}
