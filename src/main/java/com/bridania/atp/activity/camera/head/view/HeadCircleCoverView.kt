/*
 * Draws a dark backdrop over the whole view and erases a hole in it, either a circle or a
 * rectangle, so that the camera preview behind shows through the crop area. setPageFrom picks the
 * shape mode. It must be called before layout, because onLayout recomputes cropRect for that mode
 * from the view size. onDraw fills the backdrop, then clears the hole with a CLEAR transfer mode.
 * stopCrop switches to a darker background and a different circle radius, then redraws.
 */
package com.bridania.atp.activity.camera.head.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.util.dpToPx
import app.util.logChat
import com.bridania.atp.utils.DisplayUtils
import com.dradenor.camera.R

class HeadCircleCoverView @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyle: Int = 0
) : View(context, attr, defStyle) {

    private val mCropBgColor: Int = Color.parseColor("#E7010305")
    private val mNormalBgColor: Int = Color.parseColor("#FF010305")
    private val mBgPaint = Paint().apply {
        color = mCropBgColor
        isAntiAlias = true
        style = Paint.Style.FILL
    }

    private val circleColor: Int = Color.parseColor("#00ffffff")
    private var circleRadius: Float = resources.getDimension(R.dimen.camera_crop_circle_radius)
    private val circleToTop: Float = resources.getDimension(R.dimen.camera_crop_circle_to_top)

    private var pageFrom: Int = 0
    private var mXfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    private val circlePaint = Paint().apply {
        xfermode = mXfermode
        color = circleColor
    }
    private val cropRect: RectF = RectF()

    /**
     * A software layer gives the view its own offscreen bitmap, so CLEAR erases only the backdrop
     * drawn here and leaves a transparent hole.
     */
    init {
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    private fun configCircleCrop(){
        logChat("configCircleCrop")
        // Centres the circle horizontally; width / 2 is integer division. Example: width 1080 and
        // radius 300 give left 240 and right 840, with bottom at circleToTop + 600.
        cropRect.left =  (width / 2) - circleRadius
        cropRect.right = cropRect.left + 2 * circleRadius
        cropRect.top = circleToTop
        cropRect.bottom = cropRect.top + 2 * circleRadius
    }

    private fun configRectCrop() {
        logChat("configRectCrop")
        // A square crop as wide as the view, starting 176.5 dp from the top.
        val top = dpToPx(176.5f, context)
        cropRect.set(
            0f,
            top,
            width.toFloat(),
            top + width,
        )
    }

    private fun configSpringFestivalRectCrop(){
        logChat("configSpringFestivalRectCrop")
        val space = 20.5f.dpToPx().toFloat()
        // Uses the screen width, not the view width, and anchors the rect to the view's bottom.
        // Example: a 1080 px screen and 61.5 px space give (1080 - 123) / 319 * 525 = 1575, so the
        // rect covers the bottom 1575 px.
        val imageHeight = (DisplayUtils.getScreenWidthWithContext(context) - space * 2).div(319)*525
        cropRect.set(
            space,
            height - imageHeight,
            width - space,
            height.toFloat()
        )
    }

    /**
     * Returns the live internal RectF, not a copy. Its values exist only after onLayout and change
     * on every later layout.
     */
    fun getCropRectF(): RectF {
        logChat("getCropRectF")
        return cropRect
    }

    override fun onDraw(canvas: Canvas) {
        canvas.drawColor(mBgPaint.color)
        circlePaint.xfermode = mXfermode
        // Mode 0 draws the circle from circleRadius directly, so a radius changed by stopCrop
        // shows on the next draw. Other modes clear cropRect as last set; it starts empty and is
        // never set for modes without a branch in onLayout.
        if (pageFrom == 0) {
            canvas.drawCircle(width / 2f, circleToTop + circleRadius, circleRadius, circlePaint)
        } else {
            canvas.drawRect(cropRect, circlePaint)
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        when (pageFrom) {
            0 -> {
                configCircleCrop()
            }
            1, 4 -> {
                configRectCrop()
            }
            3 -> {
                configSpringFestivalRectCrop()
            }
        }
    }

    fun setPageFrom(from: Int) {
        this.pageFrom = from
    }

    fun stopCrop() {
        // 松开之后背景颜色加重
        mBgPaint.color = mNormalBgColor
        // 是否使用默认的半径 or 扩大半径？
        circleRadius = resources.getDimension(R.dimen.camera_crop_circle_radius_with_valid)
        invalidate()
    }
}
