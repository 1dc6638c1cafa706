/*
 * Draws a rounded download button that doubles as a progress bar. onMeasure builds a horizontal
 * three-color gradient across the measured width. setProgress stores the percent, sizes
 * mProgressRectF to that share of the width and replaces the label. onDraw paints either the full
 * gradient at 0 and 100, or a grey rounded track with the gradient blended into it up to the
 * progress, then centers the label.
 */
package com.bridania.atp.core.update.newupdate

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
import com.bridania.atp.R
import app.util.dpToPx

class DownloadProgressBarNew :View{
    private var mShader:LinearGradient?=null
    private var mPercent=0
    private val mBgPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val mTextPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var mProgressRectF= RectF()
    private var mTextRect= Rect()
    private var mText="立即升级"
    private var mXFermode=PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    private val mProgressBgColor by lazy { Color.parseColor("#F5F7F7") }
    private var mRectRoundedCorners=0f
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        // The SRC_IN blend in onDraw composites against the track already drawn on this view's
        // canvas, so drawing uses a software layer.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        mBgPaint.color = context.resources.getColor(R.color.color_main_theme)
        mBgPaint.style = Paint.Style.FILL;

        mTextPaint.color = Color.parseColor("#141414")
        mTextPaint.style = Paint.Style.FILL_AND_STROKE;
        mTextPaint.textSize=dpToPx(16f, context)
        mTextPaint.isFakeBoldText=true
        mRectRoundedCorners=dpToPx(22f, context)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        //100时显示渐变事 0时的背景图~
        if (mPercent==0 || mPercent==100){
            //设置渐变色
            mBgPaint.shader=mShader
            // At 0 and 100 the whole rounded rect takes the gradient, so the button looks the same
            // before a download starts and when it ends.
            canvas.drawRoundRect(0f,0f,this.width.toFloat(),this.height.toFloat(),mRectRoundedCorners,mRectRoundedCorners,mBgPaint)
        }else {
            // The shader is cleared so the grey color, not the gradient, fills the track.
            mBgPaint.shader=null
            mBgPaint.color=mProgressBgColor
            canvas.drawRoundRect(0f,0f,width.toFloat(),height.toFloat(),mRectRoundedCorners,mRectRoundedCorners,mBgPaint)

            mBgPaint.shader=mShader
            //设置混合
            mBgPaint.xfermode=mXFermode
            // SRC_IN keeps the gradient only where the track already has pixels, so this
            // square-cornered rect inherits the track's rounded left corners; e.g. at 40% of a
            // 300px wide view it covers x 0 to 120.
            canvas.drawRect(mProgressRectF,mBgPaint)
            mBgPaint.xfermode=null
        }
        mTextPaint.getTextBounds(mText,0,mText.length,mTextRect)
        // Text bounds are measured from the baseline, so subtracting their center from half the
        // height centers the glyphs; e.g. height 88 and bounds top -30, bottom 6 give centerY -12
        // and baseline 56.
        val baseline:Int= (height/2 - mTextRect.centerY())
        canvas.drawText(mText,(width-mTextRect.width()) / 2f,baseline.toFloat(),mTextPaint)
    }

    @SuppressLint("DrawAllocation")
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Takes both sizes straight from the measure specs whatever their mode, then rebuilds the
        // gradient on every measure pass so it spans the current width.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec))
        //绘制渐变
        mShader = LinearGradient(
            0f,
            0f,
            measuredWidth.toFloat(),
            0f,
            intArrayOf(Color.parseColor("#99FFF7"),Color.parseColor("#80E6FF"),Color.parseColor("#99D1FF")),
            floatArrayOf(0f,0.5f,1f),
            Shader.TileMode.CLAMP)
    }

    fun setProgress(percent: Int){
        mPercent=percent
        // Uses the current width, so a call before layout (width 0) leaves an empty rect until the
        // next call; e.g. 300px wide at 40 gives a right edge of 120.
        mProgressRectF.set(0f, 0f, (width*percent/100f), height.toFloat())
        mText = "已下载 $percent%"
        invalidate()
    }
}
