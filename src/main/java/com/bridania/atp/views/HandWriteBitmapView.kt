/*
 * Draws finger handwriting as white 6dp round strokes, with undo and redo. Each gesture extends
 * two paths: `path` holds everything visible, and `stepPath` holds only the current stroke. On
 * ACTION_UP a moved stroke is pushed to undoSteps as its Path, and a still tap is pushed as a Pair
 * of Floats. Undo and redo move entries between the two stacks, and mergePath rebuilds `path` and
 * `points` from undoSteps, so after undo, redo or cancel the stack is the source of truth.
 * judgmentOperate reports content, undo and redo availability after each change, and touches that
 * begin inside skip areas are declined.
 */
package com.bridania.atp.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import app.AppContext
import logging.Logger2
import java.util.Stack

//手写画笔
class HandWriteBitmapView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {


    /**
     * Shared by strokes and dots; its round cap makes drawPoints render each dot as a filled
     * circle of the stroke width.
     */
    private val paint = Paint()
    /**
     * Gates the red outlines of skip areas in onDraw.
     */
    private val isDebug = AppContext.isQaOrDebug()

    private val debugPaint = Paint().apply {
        color = Color.RED
        strokeWidth = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            1f,
            resources.displayMetrics
        )
        style = Paint.Style.STROKE
        strokeJoin = Paint.Join.ROUND    // 设置线段连接处的样式为圆角
        strokeCap = Paint.Cap.ROUND      //设置画笔结束点的形状为圆形
    }

    private var mOnWriteCompleteListener: OnWriteCompleteListener? = null
    private var mOperateListener: OperateListener? = null
    private val path = Path()

    // 添加单个点
    private var points = mutableListOf<Float>()

    private var currentX = 0f
    private var currentY = 0f
    /**
     * Position of ACTION_DOWN, compared on ACTION_UP to tell a tap from a stroke.
     */
    private var startX = 0f
    private var startY = 0f
    /**
     * Set by any ACTION_MOVE; it decides whether ACTION_UP records a stroke or a dot.
     */
    private var isMove = false

    private var mSkipViews: MutableList<View?> = ArrayList<View?>()
    private var mSkipRects: MutableList<Rect> = ArrayList<Rect>()
    /**
     * Keyed by each skip view's hashCode and rebuilt on every ACTION_DOWN in this view's
     * coordinates; a null view maps to a null rect, which is ignored.
     */
    private val skipRectMap = LinkedHashMap<Int, Rect?>()


    private var enableDraw = true

    /**
     * Holds Path entries (strokes) and Pair<Float, Float> entries (dots) in drawing order;
     * mergePath handles only these two types.
     */
    private val undoSteps: Stack<Any> = Stack()
    private val redoSteps: Stack<Any> = Stack()

    /**
     * Replaced rather than reset after a stroke, because the old instance is now held in undoSteps
     * and resetting it would erase the stored stroke.
     */
    private var stepPath: Path = Path()

    init {
        mSkipViews.clear()
        mSkipRects.clear()

        paint.setColor(Color.WHITE) // 设置颜色为白色
        paint.setStrokeWidth(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                6f,
                getResources().getDisplayMetrics()
            )
        ) // 设置线宽

        paint.setStyle(Paint.Style.STROKE)
        paint.setStrokeJoin(Paint.Join.ROUND) // 设置线段连接处的样式为圆角
        paint.setStrokeCap(Paint.Cap.ROUND) // 设置画笔结束点的形状为圆形
    }


    //裁剪笔迹
    private fun cutBitmap(bitmap: Bitmap): Bitmap {
        // Crops the bitmap to the stroke bounds plus mPadding (20 px) on each side, clamped to the
        // bitmap: a left bound of 50 becomes 30, while 15 becomes 0. Dots in `points` are not part
        // of `path` and do not widen the crop.
        val bounds = RectF()
        path.computeBounds(
            bounds,
            false
        )
        if (bounds.top > mPadding) {
            bounds.top -= mPadding
        } else {
            bounds.top = 0F
        }

        if (bitmap.height - bounds.bottom > mPadding) {
            bounds.bottom += mPadding
        } else {
            // Clamping to height − 1 keeps top + height inside the bitmap, as createBitmap
            // requires.
            bounds.bottom = bitmap.height - 1F
        }

        if (bounds.left > mPadding) {
            bounds.left -= mPadding
        } else {
            bounds.left = 0F
        }

        if (bitmap.width - bounds.right > mPadding) {
            bounds.right += mPadding
        } else {
            bounds.right = bitmap.width - 1F
        }

        val width = bounds.width()
        val height = bounds.height()
        return Bitmap.createBitmap(
            bitmap,
            bounds.left.toInt(),
            bounds.top.toInt(),
            width.toInt(),
            height.toInt()
        )
    }


    //判断有没有画
    private fun judgmentOperate() {
        // A board whose strokes are all undone still reports content while redo entries remain.
        mOperateListener?.onContentStateChanged(!path.isEmpty || undoSteps.isNotEmpty() || redoSteps.isNotEmpty())
        mOperateListener?.onUndoStateChanged(undoSteps.isNotEmpty())
        mOperateListener?.onRedoStateChanged(redoSteps.isNotEmpty())
    }


    /**
     * 合并path
     */
    private fun mergePath() {
        // Replays undoSteps from oldest to newest, so the visible drawing always matches the undo
        // stack.
        path.reset()
        points.clear()
        undoSteps.forEach {
            if (it is Path) {
                path.addPath(it)
            }

            if (it is Pair<*, *>) {
                // These casts rely on every Pair in undoSteps being a Float pair, as pushed in
                // ACTION_UP.
                points.add(it.first as Float)
                points.add(it.second as Float)
            }
        }
    }


    fun clean() {
        path.reset()
        path.isEmpty
        points.clear()
        stepPath.reset()
        redoSteps.clear()
        undoSteps.clear()
        judgmentOperate()
        invalidate()
    }


    /**
     * 回退
     */
    fun goBackPath() {
        // With nothing to undo, the listener is still notified and the view still redraws.
        if (undoSteps.isNotEmpty()) {
            redoSteps.add(undoSteps.pop())
        }
        judgmentOperate()

        mergePath()

        invalidate()
    }


    /**
     * 前进
     */
    fun goForwardPath() {
        if (redoSteps.isNotEmpty()) {
            undoSteps.add(redoSteps.pop())
        }
        judgmentOperate()
        mergePath()
        invalidate()
    }


    /**
     * 手写画板是否为空
     */
    fun isEmpty(): Boolean {
        // Only strokes count here; a board that holds only tap dots reports empty.
        return path.isEmpty
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawPath(path, paint)

        // Dots are drawn after strokes, so they appear on top.
        canvas.drawPoints(points.toFloatArray(), paint)

        if (isDebug) {
            mSkipRects.forEach {
                canvas.drawRect(it, debugPaint)
            }
            skipRectMap.forEach {
                it.value?.let { rect -> canvas.drawRect(rect, debugPaint) }
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        val x = event.x
        val y = event.y



        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // Returning false on ACTION_DOWN means this view receives no further events of
                // that gesture.
                if (!enableDraw) return false
                // A touch that starts on a skip rect or skip view is left to what lies below.
                val origin = IntArray(2).also { getLocationOnScreen(it) }
                // Converts each skip view into local coordinates by subtracting screen origins: a
                // view at screen (100, 300) over this view at (0, 200) gives a rect offset by
                // (100, 100).
                mSkipViews.forEach { skipView ->
                    skipRectMap[skipView.hashCode()] = skipView?.let { v ->
                        val at = IntArray(2).also { v.getLocationOnScreen(it) }
                        Rect(0, 0, v.width, v.height).apply { offset(at[0] - origin[0], at[1] - origin[1]) }
                    }
                }
                // Event coordinates are local to this view, matching both rect lists;
                // Rect.contains excludes the right and bottom edges.
                if ((mSkipRects + skipRectMap.values.filterNotNull()).any { it.contains(x.toInt(), y.toInt()) }) return false

                currentX = x
                currentY = y

                startX = x
                startY = y

                path.moveTo(x, y)

                stepPath.moveTo(x, y)

            }

            MotionEvent.ACTION_MOVE -> {

                currentX = x
                currentY = y
                isMove = true
                if (path.isEmpty) {
                    path.moveTo(x, y)
                } else {
                    path.lineTo(currentX, currentY)
                }

                if (stepPath.isEmpty) {
                    stepPath.moveTo(x, y)
                } else {
                    stepPath.lineTo(currentX, currentY)
                }

            }

            MotionEvent.ACTION_UP -> {

                // A new stroke or dot clears redoSteps, so redo can't follow a fresh edit.
                if (isMove) {
                    //有移动时才记录本次笔画
                    if (stepPath.isEmpty.not()) {
                        undoSteps.add(stepPath)
                        redoSteps.clear()
                    }
                    stepPath = Path()
                } else {
                    // Exact float equality: an ACTION_UP away from the down point without any
                    // ACTION_MOVE records nothing.
                    if (x.equals(startX) && y.equals(startY)) {
                        points.add(startX)
                        points.add(startY)
                        undoSteps.add(Pair(startX, startY))
                        redoSteps.clear()
                    }
                }

                isMove = false
                judgmentOperate()
            }

            MotionEvent.ACTION_CANCEL -> {
                // The unfinished stroke is dropped and the drawing is rebuilt from the recorded steps.
                stepPath = Path()
                isMove = false
                mergePath()
                judgmentOperate()
            }
        }

        // Every handled event redraws and returns true, so the rest of the gesture keeps arriving.
        invalidate()
        return true
    }


    interface OnWriteCompleteListener {
    }


    /**
     * judgmentOperate calls all three callbacks together after each change.
     */
    interface OperateListener {
        fun onContentStateChanged(hasContent: Boolean)
        fun onUndoStateChanged(hasContent: Boolean)
        fun onRedoStateChanged(hasContent: Boolean)
    }


    /**
     * Checked only on ACTION_DOWN, so a stroke already in progress continues.
     */
    fun setDrawEnable(enableDraw: Boolean) {
        this.enableDraw = enableDraw
    }


    fun setOperateListener(lister: OperateListener) {
        mOperateListener = lister
    }


    /**
     * Rects are copied and are taken in this view's local coordinates.
     */
    fun setSkipTouchRect(rects: MutableList<Rect>) {
        mSkipRects!!.clear()
        mSkipRects.addAll(rects)
    }

    fun setSkipTouchView(views: List<View>) {
        mSkipViews!!.clear()
        // Cached rects are dropped here and rebuilt on the next ACTION_DOWN.
        skipRectMap!!.clear()

        mSkipViews.addAll(views)
    }

    fun setOnWriteCompleteListener(listener: OnWriteCompleteListener) {
        // 目前不保存该监听
    }


    companion object {
        /**
         * Margin in pixels that cutBitmap adds around the stroke bounds.
         */
        private var mPadding = 20
        private var log = Logger2.getLogger("HandWriteBitmapView")
    }


}
