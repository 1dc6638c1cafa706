/*
 * Confirmation dialog that runs a callback on confirm and then closes, or simply closes on cancel.
 * onStart sizes the window every time the dialog starts: screen width minus 32 dp margins on each
 * side, capped at 360 dp, with height wrapping the content.
 */
package com.bridania.atp.views.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.WindowManager
import com.bridania.atp.R
import com.bridania.atp.databinding.DialogPersonalRecommendationBinding

class PersonalRecommendationDialog(
    context: Context,
    private val onConfirm: () -> Unit
) : Dialog(context, R.style.FullScreenDialog) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = DialogPersonalRecommendationBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Outside taps do not close it, though back still cancels since cancelable stays at its
        // default.
        setCanceledOnTouchOutside(false)

        binding.cancelButton.setOnClickListener {
            dismiss()
        }
        binding.confirmButton.setOnClickListener {
            // Disabling the button before running onConfirm keeps a second tap from running the
            // callback again.
            binding.confirmButton.isEnabled = false
            onConfirm()
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        val density = context.resources.displayMetrics.density
        val decoratedWidth =  (context.resources.displayMetrics.widthPixels - 32 * 2 * density)
        // Example: 1080 px wide at density 3 gives 1080 - 192 = 888 px, under the 1080 px cap, so
        // the width is 888.
        val dialogWidth = decoratedWidth.coerceAtMost(360 * density).toInt()
        // 设置对话框宽度
        window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT)
            setDimAmount(0.6F)
        }
    }
}
