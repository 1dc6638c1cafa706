/*
 * Shows a privacy consent view over a host activity, on two pages of text with tappable policy
 * titles, bold permission names and a tappable personal recommendation phrase. The view pads
 * itself for the status bar and display cutout. While it is attached, the host window's navigation
 * bar turns white with dark icons, and dismiss puts the saved look back. btn_next2 switches from
 * the first page to the second. btn_next and btn_agree open a TeenagerProtectionAlert whose
 * confirmation records consent through PermissionRequester, hides the view and calls callback
 * once, while btn_no_agree ends the process.
 */
package com.bridania.atp.ktx

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.StyleSpan
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.widget.NestedScrollView
import app.net.config.NoArgCallback
import app.util.unwrapActivity
import com.bridania.atp.activity.settings.PersonalRecommendationActivity
import com.bridania.atp.utils.PermissionRequester
import com.dradenor.camera.R
import kotlin.system.exitProcess

class PrivacyAgreementView(context: Context, val callback: NoArgCallback) :
    FrameLayout(context), View.OnClickListener {

    /**
     * Maps each localized policy title to the page opened when that title is tapped; the keys come
     * from string resources, so they match the text in the current language.
     */
    private var mPrivacyUrlMap: Map<String, String> = listOf(
        context.getString(R.string.service_policy) to "https://www.policy-site.example/perform/privacy/app-service",
        context.getString(R.string.sub_privacy_policy) to "https://www.policy-site.example/perform/privacy/app-privacy",
        context.getString(R.string.child_privacy_policy) to "https://pages.policy-host.example/perform/privacy/app_child",
        context.getString(R.string.supplement_list) to "https://www.policy-site.example/perform/privacy/app-sharedlist"
    ).toMap()

    /**
     * Only the first occurrence of each of these names is made bold.
     */
    private var mPermissionBoldList = listOf(
        context.getString(R.string.camera_permission),
        context.getString(R.string.storage_permission),
        context.getString(R.string.permission_phone)
    )

    private var mContentTv: TextView? = null
    /**
     * Page containers: btn_next2 hides the first and shows the second.
     */
    private var mFirstTvCl: ViewGroup? = null
    private var mSecondTvCl: ViewGroup? = null

    init {
        val contentView = View.inflate(context, R.layout.privacy_agreement_layout, this)
        val rootLayout = contentView.findViewById<View>(R.id.cl_root)

        // Pads left, top and right by the status bar plus display cutout and leaves the bottom at
        // 0. The insets are returned unchanged so children still receive them, and
        // requestApplyInsets in onAttachedToWindow triggers this.
        ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
            val statusBarAndCutoutInsets = insets.getInsets(WindowInsetsCompat.Type.statusBars() or WindowInsetsCompat.Type.displayCutout())
            rootLayout?.setPadding(
                statusBarAndCutoutInsets.left,
                statusBarAndCutoutInsets.top,
                statusBarAndCutoutInsets.right,
                0
            )
            insets
        }


        mContentTv = contentView.findViewById(R.id.content_tv)
        mContentTv?.text = getSpannableStringBuilder(R.string.introduce)
        // Without LinkMovementMethod the ClickableSpans would not respond to taps.
        mContentTv?.movementMethod = LinkMovementMethod.getInstance()
        //进行文本点击事件处理时，禁用点击高亮
        mContentTv?.highlightColor = Color.TRANSPARENT
        mFirstTvCl = contentView.findViewById(R.id.cl_first_tv)
        mSecondTvCl = contentView.findViewById(R.id.cl_second_tv)
        contentView.findViewById<TextView>(R.id.btn_next)?.setOnClickListener(this)
        contentView.findViewById<TextView>(R.id.btn_next2)?.setOnClickListener(this)
        contentView.findViewById<TextView>(R.id.btn_no_agree)?.setOnClickListener(this)
        contentView.findViewById<TextView>(R.id.btn_agree)?.setOnClickListener(this)
    }

    private fun getSpannableStringBuilder(@StringRes strResId: Int): SpannableStringBuilder {
        val webUrl = context.getString(R.string.app_name_web)
        // The resource is formatted with app_name_web as its argument, and spans are placed by
        // searching the formatted text.
        val introduceWords = context.getString(strResId, webUrl)
        val sb = SpannableStringBuilder(introduceWords)
        for (entry in mPrivacyUrlMap.entries) {
            if (introduceWords.contains(entry.key)) {
                val keyStart = introduceWords.indexOf(entry.key)
                setUrlJumpSpan(sb, keyStart, keyStart + entry.key.length, entry.value)
                // Only the first and last occurrence of a title get a link. With a single
                // occurrence both indices match and it is linked once; with three, the middle one
                // stays plain.
                val keyEnd = introduceWords.lastIndexOf(entry.key)
                if (keyEnd != keyStart) {
                    setUrlJumpSpan(sb, keyEnd, keyEnd + entry.key.length, entry.value)
                }
            }
        }
        for (boldWord in mPermissionBoldList) {
            // A missing word gives -1, which setBoldSpan skips.
            val keyStart = introduceWords.indexOf(boldWord)
            setBoldSpan(sb, keyStart, keyStart + boldWord.length)
        }

        // 给个性化推荐文字设置点击监听
        val findStr = context.getString(R.string.personal_recommendation)
        // Only the first occurrence opens PersonalRecommendationActivity; it takes the same color
        // and no underline as the policy links.
        val strIndex = sb.toString().indexOf(findStr)
        if (strIndex >= 0) {
            sb.setSpan(object : ClickableSpan() {
                override fun onClick(view: View) {
                    context.startActivity(Intent(context, PersonalRecommendationActivity::class.java))
                }
                override fun updateDrawState(ds: TextPaint) {
                    val color = mContentTv?.linkTextColors?.defaultColor ?: Color.BLACK
                    ds.color = color
                    ds.isUnderlineText = false
                }
            }, strIndex, strIndex + findStr.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return sb
    }

    /**
     * Set once the alert confirms; after that no new alert opens and a repeated confirmation does
     * nothing.
     */
    private var mHasAgreed = false

    /**
     * Also runs from onDetachedFromWindow. The alert and the saved bar color are both nulled, so a
     * second call only hides the view again.
     */
    fun dismiss() {
        mTeenagerProtectionAlert?.let {
            it.dismiss()
            mTeenagerProtectionAlert = null
        }
        visibility = GONE
        restoreNavigationBar()
    }

    /**
     * Null until onAttachedToWindow saves the color; a non-null value means a restore is still
     * due.
     */
    private var originalNavigationBarColor: Int? = null

    private var originalLightNavigationBars = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The current look is saved before white with dark icons is forced. Without a host
        // activity nothing is saved, so restoreNavigationBar then changes nothing.
        context.unwrapActivity()?.window?.also {
            val insetsController = WindowInsetsControllerCompat(it, it.decorView)
            originalNavigationBarColor = it.navigationBarColor
            originalLightNavigationBars = insetsController.isAppearanceLightNavigationBars

            it.navigationBarColor = Color.WHITE
            insetsController.isAppearanceLightNavigationBars = true
        }
        ViewCompat.requestApplyInsets(this)
    }

    private fun restoreNavigationBar() {
        originalNavigationBarColor?.also { color ->
            context.unwrapActivity()?.window?.also {
                it.navigationBarColor = color
                WindowInsetsControllerCompat(it, it.decorView).isAppearanceLightNavigationBars = originalLightNavigationBars
            }
            // Cleared so a later dismiss does not apply the saved look again.
            originalNavigationBarColor = null
        }
    }

    private fun setBoldSpan(sb: SpannableStringBuilder, keyStart: Int, keyEnd: Int) {
        if (keyStart < 0) return
        sb.setSpan(StyleSpan(Typeface.BOLD), keyStart, keyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }

    private fun setUrlJumpSpan(sb: SpannableStringBuilder, keyStart: Int, keyEnd: Int, url: String) {
        if (keyStart < 0) return
        sb.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                // 链接为空时不跳转
                if (url.isNotBlank()) {
                    try {
                        // If no app handles the view intent, the exception is printed and the tap
                        // has no effect.
                        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                    }
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                // 设置文字的颜色
                val color = mContentTv?.linkTextColors?.defaultColor ?: Color.BLACK
                ds.color = color
                // 去除链接的下滑线
                ds.isUnderlineText = false
            }
        }, keyStart, keyEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    private var mTeenagerProtectionAlert: TeenagerProtectionAlert? = null
    private fun showTeenagerProtectionAlert() {
        // 如果当前页面已经完成了隐私协议的内容，直接返回便可
        if (mHasAgreed) return
        // 弹窗正在显示时不再重复弹出
        if (mTeenagerProtectionAlert?.isShowing == true) {
            return
        }
        // The lambda's argument is passed to PermissionRequester.setPrivacyAgreed. Then dismiss
        // also closes this alert, and callback runs; the mHasAgreed check keeps this to one run.
        mTeenagerProtectionAlert = TeenagerProtectionAlert(context) {
            if (!mHasAgreed) {
                mHasAgreed = true
                PermissionRequester.setPrivacyAgreed(it)
                dismiss()
                callback.call()
            }
        }.also { it.show() }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btn_no_agree -> {
                // Ends the whole app process at once; callback is never called.
                exitProcess(0)
            }

            R.id.btn_next -> {
                showTeenagerProtectionAlert()
            }

            R.id.btn_next2 -> {
                // The spans are rebuilt for the second text because each link is tied to character
                // positions in one specific string.
                mContentTv?.text = getSpannableStringBuilder(R.string.introduce2)
                mFirstTvCl?.visibility = GONE
                mSecondTvCl?.visibility = VISIBLE
                // 把内容滚到最上面
                findViewById<NestedScrollView>(R.id.scroll_view)?.scrollTo(0, 0)
            }

            R.id.btn_agree -> {
                showTeenagerProtectionAlert()
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Restores the navigation bar and closes the alert even when the view is removed without a
        // dismiss call.
        dismiss()
        super.onDetachedFromWindow()
    }
}
