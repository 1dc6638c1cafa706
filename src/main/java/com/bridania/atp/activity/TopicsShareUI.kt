/*
 * Shows a dialog with a count label and three image buttons: imageView3 reports 2 and imageView2
 * reports 0 to the select callback before dismissing, while imageView1 only dismisses. A count set
 * before onCreate is stored and applied when the views bind, and a later setCount binds them
 * again. The companion isShowing flag is shared by every instance, set on creation and start and
 * cleared by the dismiss listener.
 */
package com.bridania.atp.activity

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import app.net.config.AppContextHolder
import com.bridania.atp.databinding.UiTopicsShareBinding
import display.DensityUtils

class TopicsShareUI(context: Context) : Dialog(context) {

    private var binding: UiTopicsShareBinding? = null
    private var count: Int? = 0
    private var selectCallback: ((Int) -> Unit)? = null

    /**
     * Returns the dialog so the call can be chained after the constructor.
     */
    fun setSelectCallback(callback: (Int) -> Unit): TopicsShareUI {
        selectCallback = callback
        return this
    }

    fun setCount(count: Int) {
        this.count = count
        // Before onCreate the binding is null, so the value waits for setupViews there.
        if (binding != null) setupViews()
    }

    override fun onStart() {
        super.onStart()
        TopicsShareUI.isShowing = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = UiTopicsShareBinding.inflate(layoutInflater)
        binding?.root?.let { setContentView(it) }
        // 透明背景
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        setupViews()
        // isShowing lives in the companion, so it is shared by all instances. onStart sets it on
        // every show, and the dismiss listener clears the flag.
        TopicsShareUI.isShowing = true
    }

    private fun setupViews() {
        binding?.imageView3?.setOnClickListener {
            selectCallback?.invoke(2)
            dismiss()
        }
        binding?.imageView2?.setOnClickListener {
            selectCallback?.invoke(0)
            dismiss()
        }
        binding?.imageView1?.setOnClickListener {
            dismiss()
        }
        setOnDismissListener {
            TopicsShareUI.isShowing = false
        }
        // Counts above 99 need three or more digits and get 58 dp, e.g. 120 gives 58 dp while 99
        // gives 46 dp.
        if ((count ?: 0) > 99) {
            binding?.magicTextView?.setWidth(DensityUtils.dpToPx(AppContextHolder.getContext(), 58f))
        } else {
            binding?.magicTextView?.setWidth(DensityUtils.dpToPx(AppContextHolder.getContext(), 46f))
        }

        binding?.magicTextView?.text = count.toString()
    }

    companion object {
        var isShowing = false
    }
}
