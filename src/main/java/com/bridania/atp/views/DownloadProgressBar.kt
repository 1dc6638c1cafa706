/*
 * Draws a rounded download button whose fill and label follow setProgress. setProgress stores the
 * percent, sizes the filled rectangle from the current width, picks the label and invalidates.
 * onDraw then paints either a solid primary-colored pill or a light track with the primary fill
 * clipped to the pill's corners, and centers the label in bold white text on top.
 */
package com.bridania.atp.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import app.util.dpToPx
import com.bridania.atp.R

class DownloadProgressBar : View {
    constructor(context: Context) : this(context, null) {}
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // SRC_IN in onDraw needs the view's own bitmap as its destination, so the progress
        // rectangle keeps only the pixels the rounded track already covers instead of blending
        // with whatever lies under the view.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        mBgPaint.color = mColor
        mBgPaint.style = Paint.Style.FILL
        mTextPaint.color = Color.parseColor("#ffffff")
        mTextPaint.style = Paint.Style.FILL_AND_STROKE
        mTextPaint.textSize = dpToPx(16f, context)
        mTextPaint.isFakeBoldText = true
        mRectRoundedCorners = dpToPx(22f, context)
    }

    private var mShader : LinearGradient?= null
    private val mBgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mProgressBgColor by lazy { Color.parseColor("#F5F7F7") }
    private val mColor by lazy { context.resources.getColor(R.color.foundation_color_primary) }

    private var mPercent = 0 //  进度百分比
    private var mProgressRectF = RectF()

    private var mText = "立即更新"
    private var mTextRect = Rect()
    private var mXFermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    private var mRectRoundedCorners = 0f

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // At 0 and 100 the whole pill is primary-colored. Between them the light track shows with
        // the fill over it, so 40 on a 300px view fills the left 120px.
        if (mPercent != 0 && mPercent != 100) {
            mBgPaint.color = mProgressBgColor
            canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(),
                mRectRoundedCorners, mRectRoundedCorners, mBgPaint)

            // 绘制内容
            mBgPaint.setXfermode(mXFermode)

            mBgPaint.color = mColor
            canvas.drawRect(mProgressRectF, mBgPaint)

            mBgPaint.setXfermode(null)
        } else {
            // mBgPaint is mColor here because the constructor sets it and the other branch ends by
            // restoring it.
            canvas.drawRoundRect(0f, 0f, width.toFloat(), height.toFloat(),
                mRectRoundedCorners, mRectRoundedCorners, mBgPaint)
        }

        // 绘制文字
        mTextPaint.getTextBounds(mText, 0, mText.length, mTextRect)
        val x = (width - mTextRect.width()) / 2f
        // Uses the bounds' height as the baseline offset, so a 100x20 text in a 300x44 view starts
        // at x 100 with its baseline at y 32.
        val y = (height + mTextRect.height()) / 2f
        // 重新居中
        canvas.drawText(mText, x, y, mTextPaint)
    }

    @SuppressLint("DrawAllocation")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        // Takes the spec sizes whatever their mode, so wrap_content fills the space the parent
        // offers.
        setMeasuredDimension(width, height)

        // 创建渐变色
        mShader = LinearGradient(
            0F,
            0F,
            measuredWidth.toFloat(),
            0F,
            intArrayOf(
                Color.parseColor("#99FFF7"), Color.parseColor("#80E6FF"),
                Color.parseColor("#99D1FF")
            ),
            floatArrayOf(0F, .5F, 1F),
            Shader.TileMode.CLAMP
        )
    }

    fun setProgress(p: Int) {
        // 最好是在 ui 线程运行
        mPercent = p
        // Uses the width at call time. Before layout that width is 0, so the rectangle stays empty
        // until the next call.
        val pw = (width * p) / 100f
        mProgressRectF.set(0f, 0f, pw, height.toFloat())

        mText = if (p == 100) "立即进入" else "已下载$p%"

        invalidate()
    }
}
