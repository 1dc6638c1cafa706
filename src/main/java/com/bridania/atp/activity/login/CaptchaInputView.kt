/*
 * Shows a four-box code entry that mirrors a single edit field: every text change in `etCode` is
 * copied character by character into the boxes `number1` to `number4`, and the box that should
 * take the next character is marked. `select` moves that mark. It shows one cursor view, hides the
 * other three, colours that box's underline dark and the other underlines light, and clears that
 * box's text. Once four characters are present, `callback` joins the boxes and passes the code to
 * `mResultListener`.
 */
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
     * Dark underline colour for the box that takes the next character; `normalColor` is the light
     * colour used for the other three.
     */
    private val selectedColor by lazy { Color.parseColor("#797A7A") }
    private val normalColor by lazy { Color.parseColor("#F0F0F0") }
    /**
     * Inflated in the property initializer, which runs right after the superclass constructor and
     * before any constructor body, so `init()` already finds the views.
     */
    private var binding: ViewCaptchaInputBinding? =
        ViewCaptchaInputBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Gets the four joined characters, for example "1234" after typing 1, 2, 3, 4. It fires each
     * time the field reaches exactly four characters, so deleting one and retyping it calls it
     * again.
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

    /**
     * Reads the boxes rather than `etCode`, so the result is whatever the text watcher last copied
     * into them.
     */
    private fun callback() {
        val result = StringBuilder().apply {
            append(binding?.number1?.text?.toString())
            append(binding?.number2?.text?.toString())
            append(binding?.number3?.text?.toString())
            append(binding?.number4?.text?.toString())
        }.toString()
        mResultListener?.invoke(result)
    }

    private fun init() {
        // Starts with box 1 cleared and marked before any input arrives.
        select(1)
        // Keystrokes go to `etCode`; the four text views only mirror its content.
        binding?.etCode?.requestFocus()
        binding?.etCode?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                // Spread the typed characters over the four boxes and move the cursor on
                val input = editable?.toString() ?: ""

                // Each branch rewrites every filled box from the input. Deleting from "123" to
                // "12" rewrites boxes 1 and 2, and `select(3)` clears box 3 and moves the mark
                // back to it.
                if (input.isEmpty()) {
                    select(1)
                } else if (input.length == 1) {
                    binding?.number1?.text = input[0].toString()
                    select(2)
                } else if (input.length == 2) {
                    binding?.number1?.text = input[0].toString()
                    binding?.number2?.text = input[1].toString()
                    select(3)
                } else if (input.length == 3) {
                    binding?.number1?.text = input[0].toString()
                    binding?.number2?.text = input[1].toString()
                    binding?.number3?.text = input[2].toString()
                    select(4)
                } else if (input.length == 4) {
                    binding?.number1?.text = input[0].toString()
                    binding?.number2?.text = input[1].toString()
                    binding?.number3?.text = input[2].toString()
                    binding?.number4?.text = input[3].toString()
                    // Box 4 is the last box, so its cursor is hidden instead of moving the mark
                    // onward.
                    binding?.cursorView4?.hide()
                    callback()
                }
            }
        })

        // Tapping the view reopens the keyboard. The cast requires the view's context to be an
        // Activity.
        setOnClickListener {
            (context as Activity).showKeyboard()
        }
    }

    /**
     * Step values outside 1 to 4 match no branch and change nothing.
     */
    private fun select(step: Int) {
        when (step) {
            1 -> {
                // Clearing the newly marked box removes a character left there from before a
                // deletion. Boxes after it were already cleared by earlier steps.
                binding?.number1?.text = ""
                binding?.cursorView1?.show()
                binding?.cursorView2?.hide()
                binding?.cursorView3?.hide()
                binding?.cursorView4?.hide()
                binding?.viewLine1?.setBackgroundColor(selectedColor)
                binding?.viewLine2?.setBackgroundColor(normalColor)
                binding?.viewLine3?.setBackgroundColor(normalColor)
                binding?.viewLine4?.setBackgroundColor(normalColor)
            }

            2 -> {
                binding?.number2?.text = ""
                binding?.cursorView1?.hide()
                binding?.cursorView2?.show()
                binding?.cursorView3?.hide()
                binding?.cursorView4?.hide()
                binding?.viewLine1?.setBackgroundColor(normalColor)
                binding?.viewLine2?.setBackgroundColor(selectedColor)
                binding?.viewLine3?.setBackgroundColor(normalColor)
                binding?.viewLine4?.setBackgroundColor(normalColor)
            }

            3 -> {
                binding?.number3?.text = ""
                binding?.cursorView1?.hide()
                binding?.cursorView2?.hide()
                binding?.cursorView3?.show()
                binding?.cursorView4?.hide()
                binding?.viewLine1?.setBackgroundColor(normalColor)
                binding?.viewLine2?.setBackgroundColor(normalColor)
                binding?.viewLine3?.setBackgroundColor(selectedColor)
                binding?.viewLine4?.setBackgroundColor(normalColor)
            }

            4 -> {
                binding?.number4?.text = ""
                binding?.cursorView1?.hide()
                binding?.cursorView2?.hide()
                binding?.cursorView3?.hide()
                binding?.cursorView4?.show()
                binding?.viewLine1?.setBackgroundColor(normalColor)
                binding?.viewLine2?.setBackgroundColor(normalColor)
                binding?.viewLine3?.setBackgroundColor(normalColor)
                binding?.viewLine4?.setBackgroundColor(selectedColor)
            }
        }
    }

}
