/*
 * Image view for a paging picker that draws its bitmap through a matrix and lets the user pan,
 * double-tap zoom and pinch zoom. onTouchEvent passes each event to a zoom detector and a gesture
 * detector, then decides whether the enclosing ViewPager2 may take the swipe, then records the
 * position for the next delta. mCurMatrix is the displayed transform, and mSavedMatrix holds it
 * from pinch start so each onZoom rescales from that baseline. Scale is kept between mMinScale
 * (fit to view) and mMaxScale, both set in calculateWidthHeightMatrix, which needs a measured
 * view.
 */
package com.bridania.atp.activity.imagepicker

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.Matrix.MSCALE_X
import android.graphics.Matrix.MSKEW_X
import android.graphics.Matrix.MTRANS_X
import android.graphics.Matrix.MTRANS_Y
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.viewpager2.widget.ViewPager2
import com.bridania.atp.common.photo.ZoomGestureDetector
import app.util.logDebug
import kotlin.math.abs

class ViewPickerTouchImageView@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    AppCompatImageView(context, attrs, defStyleAttr), GestureDetector.OnGestureListener,
    GestureDetector.OnDoubleTapListener,
    ZoomGestureDetector.ZoomListener {

    /**
     * Set only through setImageBitmap. While it is null or recycled, touch handling and zooming
     * return early.
     */
    private var mBitmap: Bitmap? = null
    private var mCurMatrix: Matrix = Matrix()

    /**
     * Both bounds are overwritten by calculateWidthHeightMatrix for each shown bitmap.
     */
    private var mMinScale: Float = 1f
    private var mMaxScale: Float = 5f

    /**
     * These scratch objects are reused by the getters below, so currentRect returns the same
     * shared RectF, refilled on each read.
     */
    private val tempMatrix = Matrix()
    private val tempRectF = RectF()
    private val tempFloatArray = FloatArray(9)

    /**
     * center() recomputes only the axes it is asked for and re-applies the stored offset for the
     * other axis.
     */
    private var centerTranslateX: Float = 0f
    private var centerTranslateY: Float = 0f
    private var centerAfterZoom: Boolean = false//双指zoom需要调整

    private var preX: Float = 0f
    private var preY: Float = 0f
    /**
     * These are the vertical pan bounds. The top stays 0 and the bottom follows the view height
     * after each layout.
     */
    private var offTopHeight = 0
    private var offBottomHeight = 0
    private var statusCallback: (Int) -> Unit = {}
    var viewPager2: ViewPager2? = null

    private val mSavedMatrix: Matrix = Matrix()

    private lateinit var mGestureDetector: GestureDetector
    private lateinit var mZoomDetector: ZoomGestureDetector

    companion object {
        const val VIEW_PICKER_SINGLE_TAP: Int = 1
    }

    init {
        // MATRIX is required for the imageMatrix assignments below to take effect.
        scaleType = ImageView.ScaleType.MATRIX
        mGestureDetector = GestureDetector(context, this)
        mGestureDetector.setIsLongpressEnabled(false)
        mZoomDetector = ZoomGestureDetector(context, this)
    }

    /**
     * 初始化时，根据不同的情况设置缩放比例
     * 图片比view更瘦长时按view高度缩放，否则按view宽度缩放
     */
    private fun calculateWidthHeightMatrix() {
        val bm = mBitmap
        if (bm != null) {
            val bmHeight = bm.height
            val bmWidth = bm.width
            val minWH: Float

            // Example with a 1080x1920 view: a 1000x4000 bitmap is thin (0.5625 > 0.25), so the
            // scale is 1920/4000 = 0.48. A 2000x1000 bitmap is not thin, so the scale is 1080/2000
            // = 0.54.
            minWH = if (isPicThin) {
                height * 1.0f / bmHeight
            } else {
                width * 1.0f / bmWidth
            }

            mMinScale = minWH
            mMaxScale = 5f
            // A small bitmap can need a fit scale of at least 5. For example, 100px wide in a 1080
            // view gives 10.8, so the max becomes 21.6 and zooming can still enlarge it.
            if (minWH >= mMaxScale) {
                mMaxScale = 2 * minWH
            }
            // setScale replaces the whole matrix, so any earlier pan or zoom is discarded.
            mCurMatrix!!.setScale(minWH, minWH)
            //将图片设置在中心
            center(true, true)
        }
    }

    /**
     * 对图片进行居中平移
     */
    private fun center(horizontal: Boolean, vertical: Boolean) {
        val currentRect: RectF = this.currentRect

        if (horizontal) {
            // width/2 is integer division, so odd widths lose half a pixel. The offset is
            // post-applied, moving the image from where it currently is.
            centerTranslateX = width / 2 - currentRect.centerX()
        }
        if (vertical) {
            centerTranslateY = height / 2 - currentRect.centerY()
        }
        mCurMatrix!!.postTranslate(centerTranslateX, centerTranslateY)
        imageMatrix = mCurMatrix
    }

    /**
     * 获取当前图像的区域，即mCurMatrix对应的RectF对象
     */
    private val currentRect: RectF
        get() {
            // Maps the bitmap bounds through the matrix to get the on-screen rectangle in view
            // coordinates. With no bitmap, this is an empty rect at the mapped origin.
            tempMatrix.set(mCurMatrix)
            tempRectF.set(
                0f, 0f,
                if (mBitmap != null) mBitmap!!.width.toFloat() else 0f,
                if (mBitmap != null) mBitmap!!.height.toFloat() else 0f
            )
            tempMatrix.mapRect(tempRectF)
            return tempRectF
        }

    private val currentScale: Float
        /**
         * 获取当前的缩放尺度
         */
        get() {
            mCurMatrix!!.getValues(tempFloatArray)
            // A matrix rotated by 90 degrees has zero in its x-scale slot and keeps the magnitude
            // in the skew slot, so the skew value is used instead.
            var curScale = abs(tempFloatArray[MSCALE_X])
            if (curScale == 0f) {
                curScale = abs(tempFloatArray[MSKEW_X])
            }
            return curScale
        }

    private val currentTransX: Float
        /**
         * 获取当前x方向上的平移量
         */
        get() {
            mCurMatrix!!.getValues(tempFloatArray)
            return tempFloatArray[MTRANS_X]
        }

    private val currentTransY: Float
        /**
         * 获取当前y方向上的平移量
         */
        get() {
            mCurMatrix!!.getValues(tempFloatArray)
            return tempFloatArray[MTRANS_Y]
        }

    override fun onDoubleTap(e: MotionEvent): Boolean {
        logDebug("""onDoubleTap ----${e?.action}""")
        zoomImage(e)
        return true
    }

    override fun onDoubleTapEvent(e: MotionEvent): Boolean {
        logDebug("""onDoubleTapEvent ----${e?.action}""")
        return false
    }

    override fun onDown(e: MotionEvent): Boolean {
        logDebug("""onDown ----${e?.action}""")
        return false
    }

    override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
        return false
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Re-applies the matrix after layout, because the bottom pan bound depends on the new
        // height.
        offBottomHeight = height
        imageMatrix = mCurMatrix
    }

    override fun onLongPress(e: MotionEvent) {
    }

    override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
        val a1 = e1?.action
        val a2 = e2?.action
        val isZoom = mZoomDetector?.isZooming
        logDebug("""onScroll--- $a1-------$a2---$isZoom""")
        if (mZoomDetector.isZooming) {
            return false
        }
        val currentRect: RectF = this.currentRect
        //已到达滑动方向上的边界时交给父view处理
        if (abs(distanceX) > abs(distanceY)) {
            if ((currentRect.left > -1.0f && distanceX < 0.0f)
                || (currentRect.right < (width + 1) && distanceX > 0.0f)
            ) {
                parent.requestDisallowInterceptTouchEvent(false)
                return false
            }
        } else if (abs(distanceY) > abs(distanceX)) {
            // Same hand-off for a mostly vertical drag, using offTopHeight and offBottomHeight as
            // the bounds.
            if ((currentRect.top > offTopHeight && distanceY < 0.0f)
                || currentRect.bottom < (offBottomHeight + 1) && distanceY > 0.0f
            ) {
                parent.requestDisallowInterceptTouchEvent(false)
                return false
            }
        }

        //判断当前view是否可用
        if (!isEnabled) {
            return false
        }

        //判断bitmap是否存在
        if (isBitmapNotExists) {
            return false
        }

        //缩放图片平移上下左右
        if ((currentRect.left > -1.0f && distanceX < 0.0f) || (currentRect.right < (width + 1) && distanceX > 0.0f)) {
            //水平方向上有空隙，不需要水平方向上改变，垂直方向上改变距离
            mCurMatrix.postTranslate(0f, -distanceY)
        } else if ((currentRect.top > -1.0f && distanceY < 0.0f) || (currentRect.bottom < offBottomHeight && distanceY > 0.0f)) {
            //垂直方向上有空隙，不需要垂直方向上改变，水平方向上改变距离
            mCurMatrix.postTranslate(-distanceX, 0f)
        } else {
            mCurMatrix.postTranslate(-distanceX, -distanceY)
        }
        imageMatrix = mCurMatrix
        return true
    }

    override fun onShowPress(e: MotionEvent) {
    }

    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
        logDebug("""onSingleTapConfirmed ----${e?.action}""")
        // The constant is non-null, so every confirmed single tap calls the callback with 1.
        VIEW_PICKER_SINGLE_TAP?.let { statusCallback.invoke(it) }
        return true
    }

    override fun onSingleTapUp(e: MotionEvent): Boolean {
        logDebug("""onSingleTapUp ----${e?.action}""")
        return false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        logDebug("""onTouchEvent ----- ${event?.action}""")
        if (isBitmapNotExists) {
            return false
        }
        // The method always returns true, so this view keeps getting the whole gesture stream.
        // handled is only logged.
        var handled = false
        if (isEnabled) {
            handled = mZoomDetector?.onTouchEvent(event) ?: false
        }
        mGestureDetector?.onTouchEvent(event)
        // The pager check must run before recordLastEvent, because it measures this event against
        // preX/preY from the previous event.
        this.handleViewpagerEnable(event)
        this.recordLastEvent(event)
        logDebug("""onTouchEvent ----- return $handled""")
        return true
    }

    private fun handleViewpagerEnable(event: MotionEvent?) {
        if (event == null || event.action == MotionEvent.ACTION_CANCEL || viewPager2 == null) {
            return
        }
        val deltaScrollX = event.x - preX
        val deltaScrollY = event.y - preY

        // A mostly vertical move disables paging, so vertical panning is not taken by the pager.
        if (abs(deltaScrollY) > abs(deltaScrollX)) {
            viewPager2?.setUserInputEnabled(false)
            return
        } else {
            val isSinglePointer = event.pointerCount == 1
            val isAtHorizontalEdge =
                currentRect.left >= -1.0f && deltaScrollX >= 0.0f || currentRect.right <= width + 1 && deltaScrollX <= 0.0f
            // Paging is allowed only with one pointer, and only at fit scale or when the image
            // edge in the drag direction is already reached. For example, zoomed with left at 0
            // and the finger moving right allows it.
            val isScrollableEnabled =
                isSinglePointer && (currentScale == mMinScale || currentScale != mMinScale && isAtHorizontalEdge)
            viewPager2?.setUserInputEnabled(isScrollableEnabled)
            logDebug("""handleViewpagerEnable----$isAtHorizontalEdge""")
        }
    }

    private val isBitmapNotExists: Boolean get() = mBitmap == null || (mBitmap != null && mBitmap!!.isRecycled)

    /**
     * True when the view's width/height ratio exceeds the bitmap's, meaning the bitmap fills the
     * height first.
     */
    private val isPicThin: Boolean get() = mBitmap != null && width * 1.0f / height > mBitmap!!.width * 1.0f / mBitmap!!.height

    private fun recordLastEvent(event: MotionEvent?) {
        if (event != null) {
            // event.action is compared unmasked, so pointer-down and pointer-up actions with an
            // index fall into the else branch and reset the stored position.
            when (event.action) {
                MotionEvent.ACTION_DOWN,
                MotionEvent.ACTION_MOVE -> {
                    preX = event.x
                    preY = event.y
                }

                else -> {
                    preX = 0f
                    preY = 0f
                }
            }
        }
    }

    /**
     * Called after a pinch ends. It shifts the image so no gap remains along the axis it fills,
     * and recenters the other axis. Example: a thin image whose top is at 50 with offTopHeight 0
     * gets delY = -50 and a horizontal recenter.
     */
    private fun resetBound() {
        var delY = 0f
        var delX = 0f

        if (isPicThin) {
            if (centerAfterZoom) {
                delX = width / 2 - currentRect.centerX()
            }
            if (currentRect.top > offTopHeight || currentRect.bottom < offBottomHeight) {
                delY =
                    if (currentRect.top > offTopHeight) offTopHeight - currentRect.top else offBottomHeight - currentRect.bottom
                delX = width / 2 - currentRect.centerX()
            }
        } else {
            if (centerAfterZoom) {
                delY = height / 2 - currentRect.centerY()
            }
            if (currentRect.left > 0.0f || currentRect.right < width) {
                delX =
                    if (currentRect.left > 0.0f) -currentRect.left else width - currentRect.right
                delY = height / 2 - currentRect.centerY()
            }
        }
        logDebug("""resetBound----$delX------$delY""")
        if (delX != 0f || delY != 0f) {
            mCurMatrix!!.postTranslate(delX, delY)
            imageMatrix = mCurMatrix
        }
    }

    /**
     * 双击缩放：已放大时复原，否则放大到最大比例
     */
    private fun zoomImage(e: MotionEvent?) {

        if (isBitmapNotExists) {
            return
        }
        //如果当前已放大则复原
        if (currentScale > mMinScale) {
            resetImage()
            return
        }
        val scale = mMaxScale / currentScale
        val px = e?.x ?: (width / 2f)
        val py = e?.y ?: (height / 2f)
        mCurMatrix!!.postScale(scale, scale, px, py)
        this.imageMatrix = mCurMatrix
    }

    override fun onZoom(
        e1: MotionEvent?,
        e2: MotionEvent?,
        e3: MotionEvent?,
        pt: PointF?,
        scaleFactor: Float
    ): Boolean {
        val ac1 = e1?.action
        val ac2 = e2?.action
        val ac3 = e3?.action
        logDebug("""onZoom ----$ac1-------$ac2------$ac3""")
        //保证image不能为空
        if (isBitmapNotExists) {
            return false
        }
        //重置为缩放开始时保存的矩阵
        mCurMatrix!!.set(mSavedMatrix)

        val currentScale: Float = this.currentScale
        val targetScale: Float = currentScale * scaleFactor
        var scale: Float = scaleFactor
        //保证当前缩放系数在最小和最大之间
        logDebug("""ZOOM----$currentScale---$targetScale----$scaleFactor""")
        // Clamp example with current 0.48, min 0.48 and max 5: factor 0.5 gives target 0.24, so
        // scale becomes 1 and the size stays. Factor 20 gives target 9.6, so scale becomes 5/0.48.
        if (targetScale < mMinScale) {
            scale = (mMinScale / currentScale)
        } else if (targetScale > mMaxScale) {
            scale = (mMaxScale / currentScale)
        }
        if (scale == Float.POSITIVE_INFINITY) {
            scale = (mMinScale / currentScale)
        }
        logDebug("""ZOOM----$scale----${pt?.x}----${pt?.y}""")
        mCurMatrix!!.postScale(scale, scale, pt?.x ?: (width / 2.0F), pt?.y ?: (height / 2.0F))
        this.imageMatrix = mCurMatrix
        return true
    }

    override fun onZoomEnd(e1: MotionEvent?, e2: MotionEvent?, e3: MotionEvent?): Boolean {
        val ac1 = e1?.action
        val ac2 = e2?.action
        val ac3 = e3?.action
        logDebug("""onZoomEnd ----$ac1-----$ac2------$ac3""")
        resetBound()
        // The baseline is saved after the bound correction, so the next pinch starts from the
        // corrected position.
        mSavedMatrix!!.set(mCurMatrix)
        return true
    }

    override fun onZoomStart(e1: MotionEvent?, e2: MotionEvent?): Boolean {
        val ac1 = e1?.action
        val ac2 = e2?.action
        logDebug("""onZoomStart ----$ac1-------$ac2""")
        mSavedMatrix!!.set(mCurMatrix)
        return true
    }

    /**
     * 重置图片
     */
    fun resetImage() {
        // 验证
        if (isBitmapNotExists) {
            return
        }
        // center() then moves the scaled image's center to the view center, whatever pivot
        // setScale used.
        mCurMatrix!!.setScale(mMinScale, mMinScale, width / 2F, height / 2F)
        center(true, true)
    }

    override fun setImageBitmap(bm: Bitmap) {
        // The reference is stored before super so the bitmap checks see it. This does not
        // recompute the matrix; showBitmapCenterInside does that.
        mBitmap = bm
        super.setImageBitmap(bm)
    }

    fun setStatusCallBack(statusCallback: (Int) -> Unit) {
        this.statusCallback = statusCallback
    }

    fun showBitmapCenterInside(bitmap: Bitmap) {
        // Re-setting an identical bitmap is skipped, but the fit matrix is always recomputed,
        // which discards the current zoom.
        if (mBitmap != bitmap) {
            this.setImageBitmap(bitmap)
        }
        // Before layout the size is 0, which would give a zero or infinite fit scale. post defers
        // the calculation until after the current pass, when the view normally has its size.
        if (this.width == 0 || this.height == 0) {
            post { calculateWidthHeightMatrix() }
        } else {
            calculateWidthHeightMatrix()
        }
    }
}
