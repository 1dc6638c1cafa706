/*
 * Applies a typeface loaded from the assets folder, taken from the fontPath attribute on inflation
 * or passed to setCustomFont later.
 */
package com.bridania.atp.views

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.bridania.atp.R

class FontTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : AppCompatTextView(context, attrs, defStyle) {

    init {

        val typedArray = context.theme.obtainStyledAttributes(attrs,R.styleable.HomeWorFontTextView,0,0)
        try {
            typedArray.getString(
                com.bridania.atp.R.styleable.HomeWorFontTextView_fontPath,
            )?.let { fontPath ->
                setCustomFont(fontPath)
            }
        }finally {
            typedArray.recycle()
        }
    }

      /**
       * Builds a new Typeface on each call. If the asset is missing or unreadable, the exception
       * is printed and the current typeface stays.
       */
      fun setCustomFont(fontPath: String) {
        try {
            val typeface = Typeface.createFromAsset(context.assets, fontPath)
            setTypeface(typeface)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
