/*
 * Draws text in a faux bold by stroking glyph outlines as well as filling them. The three-argument
 * constructor reads a stroke thickness from the BoldTextView styleable, and every measure pass
 * applies it to the paint through DensityUtils.toPx.
 */
package com.bridania.atp.views

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Paint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.bridania.atp.R
import display.DensityUtils

class BoldTextView : AppCompatTextView {
    constructor(context: Context) : this(context, null) {}
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        var a: TypedArray? = null
        try {
            a = context.obtainStyledAttributes(attrs, R.styleable.BoldTextView)
            // Index 0 is the styleable's first attribute, which gives 0.4 when absent. The field
            // initializer runs before this constructor body, so this value overrides it.
            mBold = a.getFloat(0, 0.4f)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            a?.recycle()
        }
    }

    private var mBold = 0.4f
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        paint?.style = Paint.Style.FILL_AND_STROKE
        paint?.strokeWidth = DensityUtils.toPx(context, mBold)
    }
}
