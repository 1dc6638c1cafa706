package com.bridania.atp.activity.login

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.util.showKeyboard
import com.bridania.atp.databinding.ViewCaptchaInputBinding

class CaptchaInputView : FrameLayout {

    /**
     * `selectedColor` marks the active box's separator, `normalColor` the rest.
     */
    private val selectedColor by lazy { Color.parseColor("#797A7A") }
    private val normalColor by lazy { Color.parseColor("#F0F0F0") }
    /**
     * Property initializers run before each constructor body, so `binding` is already inflated
     * when `init()` runs.
     */
    private var binding: ViewCaptchaInputBinding? =
        ViewCaptchaInputBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Called with the four box texts joined, e.g. "1234", each time the input reaches exactly four
     * characters.
     */
    var mResultListener: ((String) -> Unit)? = null

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        init()
    }

    private fun callback() {
        val result = StringBuilder().apply {
            append(binding?.textView1?.text?.toString())
            append(binding?.textView2?.text?.toString())
            append(binding?.textView3?.text?.toString())
            append(binding?.textView4?.text?.toString())
        }.toString()
        mResultListener?.invoke(result)
    }

    private fun init() {
        // Starts with the first box active before any text is typed.
        select(1)
        // Keystrokes go to `editText`; the four text views only mirror its content.
        binding?.editText?.requestFocus()
        binding?.editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                // Spread the typed characters over the four boxes and move the cursor on
                val input = editable?.toString() ?: ""

                // Deleting clears the box after the new last character: going from "ab" to "a"
                // writes box 1, then `select(2)` empties box 2.
                if (input.isEmpty()) {
                    select(1)
                } else if (input.length == 1) {
                    binding?.textView1?.text = input[0].toString()
                    select(2)
                } else if (input.length == 2) {
                    binding?.textView1?.text = input[0].toString()
                    binding?.textView2?.text = input[1].toString()
                    select(3)
                } else if (input.length == 3) {
                    binding?.textView1?.text = input[0].toString()
                    binding?.textView2?.text = input[1].toString()
                    binding?.textView3?.text = input[2].toString()
                    select(4)
                } else if (input.length == 4) {
                    binding?.textView1?.text = input[0].toString()
                    binding?.textView2?.text = input[1].toString()
                    binding?.textView3?.text = input[2].toString()
                    binding?.textView4?.text = input[3].toString()
                    // Separator 4 stays in the selected colour; only the cursor is hidden.
                    binding?.fakeCursorView4?.hide()
                    callback()
                }
            }
        })

        setOnClickListener {
            // Requires the view's context to be an `Activity`; any other context makes this cast
            // throw.
            (context as Activity).showKeyboard()
        }
    }

    /**
     * Marks box `step` (1 to 4) as active: clears its text, shows only its cursor and colours only
     * its separator. Other boxes keep their text; other values do nothing.
     */
    private fun select(step: Int) {
        when (step) {
            1 -> {
                binding?.textView1?.text = ""
                binding?.fakeCursorView1?.show()
                binding?.fakeCursorView2?.hide()
                binding?.fakeCursorView3?.hide()
                binding?.fakeCursorView4?.hide()
                binding?.separatorView1?.setBackgroundColor(selectedColor)
                binding?.separatorView2?.setBackgroundColor(normalColor)
                binding?.separatorView3?.setBackgroundColor(normalColor)
                binding?.separatorView4?.setBackgroundColor(normalColor)
            }

            2 -> {
                binding?.textView2?.text = ""
                binding?.fakeCursorView1?.hide()
                binding?.fakeCursorView2?.show()
                binding?.fakeCursorView3?.hide()
                binding?.fakeCursorView4?.hide()
                binding?.separatorView1?.setBackgroundColor(normalColor)
                binding?.separatorView2?.setBackgroundColor(selectedColor)
                binding?.separatorView3?.setBackgroundColor(normalColor)
                binding?.separatorView4?.setBackgroundColor(normalColor)
            }

            3 -> {
                binding?.textView3?.text = ""
                binding?.fakeCursorView1?.hide()
                binding?.fakeCursorView2?.hide()
                binding?.fakeCursorView3?.show()
                binding?.fakeCursorView4?.hide()
                binding?.separatorView1?.setBackgroundColor(normalColor)
                binding?.separatorView2?.setBackgroundColor(normalColor)
                binding?.separatorView3?.setBackgroundColor(selectedColor)
                binding?.separatorView4?.setBackgroundColor(normalColor)
            }

            4 -> {
                binding?.textView4?.text = ""
                binding?.fakeCursorView1?.hide()
                binding?.fakeCursorView2?.hide()
                binding?.fakeCursorView3?.hide()
                binding?.fakeCursorView4?.show()
                binding?.separatorView1?.setBackgroundColor(normalColor)
                binding?.separatorView2?.setBackgroundColor(normalColor)
                binding?.separatorView3?.setBackgroundColor(normalColor)
                binding?.separatorView4?.setBackgroundColor(selectedColor)
            }
        }
    }

}
