package com.bridania.atp.views

import android.text.InputFilter
import android.text.Spanned
import app.util.showToastForObject

class MaxLengthInputFilter(@JvmField val maxLength: Int) :
    InputFilter {
    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned,
        dstart: Int,
        dend: Int,
    ): CharSequence {
        try {
            // Example: maxLength 10, dest length 8, replacing 2 chars: keep = 10 - (8 - 2) = 4.
            var keep = maxLength - (dest.length - (dend - dstart))
            if (keep <= 0) { //No room left, the whole input is rejected
                // The toast appears only when nothing fits, not when input is truncated.
                showToastForObject("字数不能超过$maxLength")
                return ""
            } else if (keep >= end - start) { //If the maxLength limit is not reached, all will be received
                return source
            } else {
                keep += start
                if (Character.isHighSurrogate(source[keep - 1])) { //Do not split a surrogate pair such as an emoji
                    --keep
                    if (keep == start) {
                        return ""
                    }
                }
                return source.subSequence(start, keep)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // If filtering throws, the input is accepted unfiltered.
        return source
    }

}
