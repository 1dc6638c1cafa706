/*
 * Shows a bottom-anchored dialog that cannot be cancelled, with agreement text holding one
 * tappable link and two buttons that drive a two-step choice. The second button's first tap sets
 * agreed and switches both button texts to a confirmation step. A later tap on it finishes the
 * host activity, or ends the process if no activity is found. The third button dismisses the
 * dialog once and passes the agreed flag to onAgreed. onStart styles the window, and
 * applyNavigationBarInset, run from onStart and from the insets listener, keeps the root's bottom
 * padding above the navigation bar.
 */
package com.bridania.atp.ktx

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.updatePadding
import app.util.unwrapActivity
import com.bridania.atp.R
import com.bridania.atp.databinding.DialogTeenagerProtectionBinding

/**
 * onAgreed gets true only when the second button was tapped before the third, and false when the
 * third is tapped first.
 */
class TeenagerProtectionAlert(context: Context, private val onAgreed:(agree:Boolean)->Unit) : Dialog(context, R.style.TeenagerProtectionAlert) {

    private lateinit var binding: DialogTeenagerProtectionBinding
    private var agreed = false
    /**
     * Guards the third button so repeated taps cannot dismiss again or call onAgreed a second
     * time.
     */
    private var dismissed = false
    private var bottomPadding = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DialogTeenagerProtectionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Captured once, before any inset is applied, so each insets pass adds the navigation
        // height to the layout's own padding instead of stacking on the previous result.
        bottomPadding = binding.root.paddingBottom
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            applyNavigationBarInset(insets)
            insets
        }
        // Back presses and outside taps are ignored, so the third button is the only path in this
        // code that dismisses the dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        binding.contentText.apply {
            text = buildAgreementText()
            // ClickableSpan only receives taps with a LinkMovementMethod; the transparent
            // highlight hides the press background on the link.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
        }
        // First tap switches the texts to the confirmation step, second tap leaves the app
        binding.secondTextView.setOnClickListener {
            if (agreed) {
                (context.unwrapActivity() ?: kotlin.run {
                    // exitProcess never returns, so finish is reached only when an activity was
                    // unwrapped.
                    kotlin.system.exitProcess(0)
                }).finish()
            } else {
                agreed = true
                binding.secondTextView.setText(R.string.app_ui_teenager_protection_dialog_sure_string)
                binding.thirdTextView.setText(R.string.app_ui_teenager_protection_dialog_never_remind_string)
            }
        }
        binding.thirdTextView.setOnClickListener {
            if (dismissed) return@setOnClickListener
            dismissed = true
            // Dismissed before the callback runs, so onAgreed sees the dialog already closing.
            dismiss()
            onAgreed(agreed)
        }
    }

    override fun onStart() {
        super.onStart()
        window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            setGravity(Gravity.BOTTOM)
            addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            setDimAmount(0.6f)
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            navigationBarColor = Color.WHITE
            WindowInsetsControllerCompat(this, decorView).isAppearanceLightNavigationBars = true
        }
        // Applies whatever insets exist now, then asks for a fresh dispatch so the listener
        // corrects the padding once real insets arrive.
        applyNavigationBarInset(ViewCompat.getRootWindowInsets(binding.root))
        ViewCompat.requestApplyInsets(binding.root)
    }

    private fun applyNavigationBarInset(insets: WindowInsetsCompat?) {
        val rootInsets = context.unwrapActivity()?.window?.decorView?.let { ViewCompat.getRootWindowInsets(it) }
        // Takes the larger bottom navigation inset of the dialog's and the activity's windows,
        // counting bars even while hidden; for example, base padding 16 with insets 0 and 48 gives
        // bottom padding 64.
        val navigationBottom = maxOf(
            insets?.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.navigationBars())?.bottom ?: 0,
            rootInsets?.getInsetsIgnoringVisibility(WindowInsetsCompat.Type.navigationBars())?.bottom ?: 0,
        )
        binding.root.updatePadding(bottom = bottomPadding + navigationBottom)
    }

    private fun buildAgreementText(): SpannableStringBuilder {
        val text = context.getString(R.string.app_ui_teenager_protection_dialog_content_string)
        val linkText = context.getString(R.string.app_ui_teenager_protection_dialog_content_link_string)
        val startIndex = text.indexOf(linkText)
        // If the link phrase does not occur in the content string, the text is shown plain, with
        // no clickable part.
        if (startIndex < 0) return SpannableStringBuilder(text)
        val ssb = SpannableStringBuilder(text)
        ssb.setSpan(object: ClickableSpan() {
            override fun onClick(widget: View) {
                val url = "https://docs.example/perform/privacy/kw_child"
                if (url.isNotBlank())
                    try {
                        context.startActivity(
                            Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        )
                    } catch (e: ActivityNotFoundException) {
                        e.printStackTrace()
                    }
            }

            override fun updateDrawState(ds: TextPaint) {
                // The link takes the TextView's default link color and drops the underline.
                ds.color = binding.contentText.linkTextColors.defaultColor
                ds.isUnderlineText = false
            }
        }, startIndex, startIndex + linkText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return ssb
    }

}
