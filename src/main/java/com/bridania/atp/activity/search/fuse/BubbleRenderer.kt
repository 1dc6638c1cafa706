/*
 * Draws a correction overlay on a camera image. It dims the whole view, cuts the selected
 * highlight areas back out of the dimming, outlines each bubble by its type, then draws labels,
 * status icons, arrows and guide images. draw is the entry point: it runs drawShadows for every
 * bubble before any drawBubble, so the cut-outs happen before outlines go on top. The shape
 * builders all write into one shared path, so each path must be drawn before the next build resets
 * it. strokePaint, shadowPaint and paint are recoloured during drawing, so each step sets the
 * colour it needs just before drawing.
 */
package com.bridania.atp.activity.search.fuse

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import app.bubble.BubbleAnimator
import app.bubble.ScanLayoutConfig
import app.util.spToPx
import com.baidu.homework.common.utils.BitmapUtils
import com.bridania.atp.R
import com.bridania.atp.activity.index.fragment.camera.CameraContainer
import com.bridania.atp.activity.search.base.DrawHelper
import com.bridania.atp.di.ServiceLocator
import display.DensityUtils

class BubbleRenderer(context: Context, container: CameraContainer) :
    DrawHelper<CorrectGuideImpl, CorrectBubble>(context, container) {
    /**
     * Starts at stroke width 0, which Android draws as a hairline. drawShape and the handwriting
     * loop in draw overwrite its colour and width, and a width stays in effect until something
     * sets it again.
     */
    private val strokePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.RED
        strokeWidth = 0.0f
        strokeCap = Paint.Cap.ROUND
    }
    private val bitmapPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * The lazy values are created on first access, so their bitmaps are decoded only when a draw
     * path first needs them.
     */
    private val overlayPaint by lazy { loadOverlayPaint() }
    private val textPaint by lazy { loadTextPaint() }
    private val textBaseline by lazy { loadTextBaseline(this) }
    private val tagBitmap by lazy { loadTagBitmap(this) }
    private val cornerRadii by lazy { loadCornerRadii() }
    private val path = Path()
    private val bubbleBitmapOne by lazy { loadBubbleBitmapOne(this) }
    private val bubbleBitmapTwo by lazy { loadBubbleBitmapTwo(this) }
    private val dotBitmap by lazy { loadDotBitmap(this) }
    private val darkColor by lazy { loadDarkColor() }
    private val lightColor by lazy { loadLightColor() }
    /**
     * DST_OUT erases what is already on the canvas wherever the source paints, which is how
     * drawShadows punches highlight areas out of the dimming.
     */
    private val clearMode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
    /**
     * Holds the last non-null bounds given to draw, so a call with null bounds dims the same area
     * as the previous call.
     */
    private var bounds = Rect()
    private var scaleMatrix = Matrix()
    private val textBounds = Rect()
    private var labelBackgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var selectionPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.parseColor("#6675A1FA")
        strokeWidth = 0f
    }

    /**
     * Compared against each bubble's shapeId in drawBubble. drawShadows also overwrites it, so
     * after a frame it holds the shapeId of the last selected bubble.
     */
    private var selectedState: Int = 0
    @JvmField
    var drawExtras = false
    /**
     * These stay null if decoding runs out of memory in init. A null arrowBitmap makes
     * drawBubbleIcons return before drawing any icon, arrow or dot.
     */
    private var arrowBitmap: Bitmap? = null
    private var highIconTwo: Bitmap? = null
    private var lowIconTwo: Bitmap? = null
    private var highIconOne: Bitmap? = null
    private var lowIconOne: Bitmap? = null
    @JvmField
    var arrowDrawer: BubbleAnimator? = null

    /**
     * The loads run in order, so an OutOfMemoryError part way through leaves every later bitmap
     * and arrowDrawer null. The error is printed and construction still succeeds.
     */
    init {
        guide = CorrectGuideImpl()
        // drawLabels later lowers this to 9sp. drawBubbleIcons sets it back to 14sp only for
        // selected bubbles.
        paint.textSize = DensityUtils.spToPx(14.0f).toFloat()
        try {
            arrowBitmap = BitmapUtils.loadBitmap(this.context, R.drawable.ic_fuse_arrow, DensityUtils.dpToPx(36.0f), DensityUtils.dpToPx(16.0f))
            highIconTwo = BitmapUtils.loadBitmap(this.context, R.drawable.ic_bubble_high, DensityUtils.dpToPx(28.0f), DensityUtils.dpToPx(23.0f))
            lowIconTwo = BitmapUtils.loadBitmap(this.context, R.drawable.ic_bubble_low, DensityUtils.dpToPx(28.0f), DensityUtils.dpToPx(23.0f))
            highIconOne = BitmapUtils.loadBitmap(this.context, R.drawable.ic_bubble_high_two, DensityUtils.dpToPx(28.0f), DensityUtils.dpToPx(23.0f))
            lowIconOne = BitmapUtils.loadBitmap(this.context, R.drawable.ic_bubble_low_two, DensityUtils.dpToPx(28.0f), DensityUtils.dpToPx(23.0f))
            arrowDrawer = BubbleAnimator(this.context)
        } catch (e: OutOfMemoryError) {
            e.printStackTrace()
        }
    }

    fun setSelectedState(selected: Int) {
        selectedState = selected
    }

    override fun draw(canvas: Canvas, bounds: Rect?) {
        if (bounds != null) {
            this.bounds.set(bounds)
        }

        // The dim layer covers from the origin to the right and bottom of the stored bounds.
        // drawShadows then removes parts of it.
        shadowPaint.color = 0x55000000
        val targetBounds = this.bounds
        canvas.drawRect(0f, 0f, targetBounds.right.toFloat(), targetBounds.bottom.toFloat(), shadowPaint)

        val fuseMatrix = container.getDrawableMatrix()
        // Without a drawable matrix the scale is 1, so the inverse scale applied further down is
        // skipped and coordinates pass through unchanged.
        val scaleValue = if (fuseMatrix != null) container.getScaleX(fuseMatrix) else 1.0f
        val offsetX = 1.0f
        val offsetY = 1.0f

        // All cut-outs run before any outline. If the two passes were merged, a later bubble's
        // DST_OUT could erase an outline already drawn for an earlier bubble.
        bubbles.forEach { bubble ->
            drawShadows(canvas, bubble, offsetX, offsetY)
        }

        bubbles.forEach { bubble ->
            drawBubble(canvas, bubble, scaleValue)
            // Each handwriting rect is stroked with the check-mark path in the primary colour at
            // 2sp.
            bubble.handwriteRects.forEach { rect ->
                this.strokePaint.color = ScanLayoutConfig.INSTANCE.getPrimaryColor()
                this.strokePaint.strokeWidth = spToPx(2.0f, this.context)
                this.buildPlainPath(rect)
                canvas.drawPath(this.path, this.strokePaint)
            }
        }

        // Everything below is drawn in unscaled screen units
        scaleMatrix.reset()
        if (fuseMatrix != null) {
            // After concatenating 1/s, positions are passed multiplied by s so they land where
            // they did before. Bitmaps and text are not multiplied, so they shrink by the same
            // factor: with s = 2, an anchor at 50 is passed as 100 and lands at 50, but a 28px
            // icon spans 14 units.
            this.scaleMatrix.postScale(1f / scaleValue, 1f / scaleValue)
        }

        canvas.concat(this.scaleMatrix)

        // Only the first bubble that is both selected and of type 1 gets labels.
        val primaryBubble = bubbles.find { bubble ->
            bubble.selected && bubble.grapType == 1
        }
        if (primaryBubble != null) {
            this.drawLabels(canvas, primaryBubble, scaleValue, scaleValue)
        }

        this.drawBubbleIcons(canvas, scaleValue, scaleValue)
        if (bounds != null) {
            this.drawGuides(canvas, bounds, scaleValue, scaleValue)
        }
    }

    fun buildBubblePath(rect: RectF) {
        path.reset()
        val rectWidth = rect.right - rect.left
        val rectHeight = rect.bottom - rect.top
        // The aspect ratio picks the reference shape. A 300x150 rect (ratio 2.0) takes the upper
        // path scaled by 300/2041 and 150/832, and a 100x100 rect takes the lower path. With zero
        // height and nonzero width the ratio is infinite, so the rect counts as horizontal; with
        // both zero it is NaN, so it does not.
        val isHorizontal = rectWidth / rectHeight > 1.5f
        val pathData = if (isHorizontal) ScanLayoutConfig.INSTANCE.getUpperPath() else ScanLayoutConfig.INSTANCE.getLowerPath()
        // Size of the reference shape the path data was drawn in
        val refWidth = if (isHorizontal) 2041f else 1060f
        val refHeight = if (isHorizontal) 832f else 969f
        appendCurves(pathData, rect.left, rect.top, rectWidth / refWidth, rectHeight / refHeight)
    }

    fun buildPlainPath(rect: RectF) {
        path.reset()
        val width = rect.width()
        val height = rect.height()
        // The check path is scaled from a 46x28 reference, so a 92x56 rect doubles it on both
        // axes.
        appendCurves(ScanLayoutConfig.INSTANCE.getCheckPath(), rect.left, rect.top, width / 46.0f, height / 28.0f)
    }

    // The first point starts the path, each following entry is one cubic segment
    fun appendCurves(points: Array<FloatArray>, baseX: Float, baseY: Float, scaleX: Float, scaleY: Float) {
        // Every point maps to base plus value times scale. Entries after the first need six
        // values: two control points and an end point. An empty array adds nothing, and a shorter
        // later entry throws an index exception.
        for (index in points.indices) {
            val point = points[index]
            if (index == 0) {
                path.moveTo(baseX + point[0] * scaleX, baseY + point[1] * scaleY)
            } else {
                path.cubicTo(
                    baseX + point[0] * scaleX,
                    baseY + point[1] * scaleY,
                    baseX + point[2] * scaleX,
                    baseY + point[3] * scaleY,
                    baseX + point[4] * scaleX,
                    baseY + point[5] * scaleY
                )
            }
        }
    }

    fun drawBubble(canvas: Canvas, bubble: CorrectBubble, scale: Float) {
        // A bubble is drawn as selected when its flag is set or its shapeId equals selectedState,
        // which drawShadows may have just updated.
        drawShape(
            bubble.bounds,
            bubble.grapType,
            canvas,
            strokePaint,
            bubble.shapeId == selectedState || bubble.selected
        )
        drawTag(canvas, bubble)
    }

    fun drawTag(canvas: Canvas, bubble: CorrectBubble) {
        // The tag bitmap is stretched into commentRect, and only for bubbles marked with a
        // comment.
        if (!bubble.commentMarked) {
            return
        }
        canvas.drawBitmap(tagBitmap, null, bubble.commentRect, paint)
    }

    fun drawShadows(canvas: Canvas, bubble: CorrectBubble, scale: Float, stroke: Float) {
        // Only selected bubbles get cut-outs. Each highlight area goes through drawShape with
        // selected true, so the erasing happens where drawShape uses the passed paint (types 2, 3
        // and 5). Type 1 strokes with strokePaint instead.
        if (bubble.selected) {
            selectedState = bubble.shapeId
            shadowPaint.color = Color.parseColor("#55000000")
            shadowPaint.xfermode = clearMode
            bubble.highlightAreas.forEach { area ->
                drawShape(area.area, area.type, canvas, shadowPaint, true)
            }
            // Clearing the transfer mode restores normal drawing for the later shadowPaint fills
            // in drawShape.
            shadowPaint.xfermode = null

            // For a selected type-1 bubble, each of its multi-bubbles is filled with the
            // translucent selection colour.
            if (bubble.grapType == 1 && bubble.manyBubbles.isNotEmpty()) {
                bubble.manyBubbles.forEach { multiBubble ->
                    canvas.drawRoundRect(multiBubble.bounds, CORNER_RADIUS, CORNER_RADIUS, selectionPaint)
                }
            }
        }
    }

    /**
     * Each label is a 33x16dp pill centred horizontally on offsetX*scale. At a density of 2 with
     * anchor (100,200) and scale 1, the box runs from (67,176) to (133,208). The text baseline is
     * placed so the glyphs' vertical centre matches the pill's centre, 4dp above the anchor. This
     * leaves paint at 9sp in the dark colour.
     */
    fun drawLabels(canvas: Canvas, bubble: CorrectBubble, scale: Float, stroke: Float) {
        if (bubble.manyBubbles.isNotEmpty()) {
            paint.textSize = DensityUtils.spToPx(9.0f).toFloat()
            paint.typeface = Typeface.DEFAULT

            bubble.manyBubbles.forEach { label ->
                val text = label.text
                paint.getTextBounds(text, 0, text.length, textBounds)
                val textHeight = textBounds.height().toFloat()
                textBounds.width()
                val labelWidth = DensityUtils.dpToPx(33.0f).toFloat()
                val labelHeight = DensityUtils.dpToPx(16.0f).toFloat()
                labelBackgroundPaint.color = lightColor
                // Radii of labelHeight/2 give fully rounded ends.
                val left = label.offsetX * scale - labelWidth / 2.0f
                val halfHeight = labelHeight / 2.0f
                // The label box is centred 4dp above its anchor point
                val top = label.offsetY * stroke - halfHeight - DensityUtils.dpToPx(4.0f)
                canvas.drawRoundRect(
                    left,
                    top,
                    left + labelWidth,
                    top + labelHeight,
                    labelHeight / 2.0f,
                    halfHeight,
                    labelBackgroundPaint
                )
                paint.color = darkColor
                canvas.drawText(
                    text,
                    label.offsetX * scale,
                    label.offsetY * stroke + textHeight / 2.0f - DensityUtils.dpToPx(4.0f).toFloat() - textBounds.bottom,
                    paint
                )
            }
        }
    }

    fun drawShape(rect: RectF, type: Int, canvas: Canvas, paint: Paint, selected: Boolean) {
        // Type 1 draws a rounded rect, types 2 and 5 the bubble path, and type 3 the check path.
        // Any other type draws nothing.
        when (type) {
            1 -> {
                if (selected) {
                    strokePaint.color = Color.parseColor("#d6ffffff")
                    canvas.drawRoundRect(rect, CORNER_RADIUS, CORNER_RADIUS, strokePaint)
                } else {
                    // An unselected type 1 gets a faint dark shadowPaint draw, then a 0.25sp white
                    // outline. That width stays on strokePaint and applies to later outlines until
                    // it is reset.
                    shadowPaint.color = Color.parseColor("#19141414")
                    canvas.drawRoundRect(rect, CORNER_RADIUS, CORNER_RADIUS, shadowPaint)
                    strokePaint.color = Color.parseColor("#d6ffffff")
                    val ctx = ServiceLocator.getAppContext()
                    strokePaint.strokeWidth = spToPx(0.25f, ctx)
                    canvas.drawRoundRect(rect, CORNER_RADIUS, CORNER_RADIUS, strokePaint)
                }
            }
            5, 2 -> {
                buildBubblePath(rect)
                // Selected bubbles are drawn with the passed paint and then a red outline.
                // Unselected ones get a faint red shadowPaint layer and then the passed paint.
                strokePaint.color = Color.parseColor("#FE5347")
                if (selected) {
                    canvas.drawPath(path, paint)
                    canvas.drawPath(path, strokePaint)
                } else {
                    shadowPaint.color = Color.parseColor("#14FE4033")
                    canvas.drawPath(path, shadowPaint)
                    canvas.drawPath(path, paint)
                }
            }
            3 -> {
                // The stroke settings are updated here, but the path itself is drawn with the
                // passed paint.
                strokePaint.color = ScanLayoutConfig.INSTANCE.getPrimaryColor()
                strokePaint.strokeWidth = spToPx(2.0f, this.context)
                buildPlainPath(rect)
                canvas.drawPath(path, paint)
            }
        }
    }

    fun drawBubbleIcons(canvas: Canvas, scale: Float, stroke: Float) {
        if (bubbles.isEmpty()) {
            return
        }
        // The filter adds antialiasing and bitmap filtering and stays on the canvas after this
        // method returns.
        canvas.drawFilter = PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
        val arrow = arrowBitmap ?: return
        val arrowWidth = arrow.getScaledWidth(canvas)
        val arrowHeight = arrow.getScaledHeight(canvas)
        val textRect = Rect()
        val margin = DensityUtils.dpToPx(2.0f)
        val bounds = RectF()

        bubbles.forEach { bubble ->
            if (bubble.selected) {
                paint.textSize = DensityUtils.spToPx(14.0f).toFloat()
                val text = bubble.text
                paint.getTextBounds(text, 0, text.length, textRect)
                // selectedIndex is used directly as the colour int for the icon and its text.
                paint.color = bubble.selectedIndex
                val textHeight = textRect.height().toFloat()
                val rect = bubble.bubbleRect
                // The icon goes above the bubble when there is room, otherwise below it
                if (1 == bubble.status) {
                    highIconOne?.let { icon ->
                        if (rect.top > icon.height) {
                            canvas.drawBitmap(icon, rect.centerX() * scale - icon.width / 2, bubble.radius * stroke - icon.height, paint)
                            canvas.drawText(bubble.text, rect.centerX() * scale, bubble.positionY * stroke - textHeight / 2 - textRect.bottom - margin, paint)
                        } else {
                            lowIconOne?.let { lowIcon ->
                                canvas.drawBitmap(lowIcon, rect.centerX() * scale - lowIcon.width / 2, bubble.strokeWidth * stroke, paint)
                                canvas.drawText(bubble.text, rect.centerX() * scale, bubble.strokeWidth * stroke + lowIcon.height / 2 + textHeight / 2, paint)
                            }
                        }
                    }
                } else {
                    highIconTwo?.let { icon ->
                        if (rect.top > icon.height) {
                            canvas.drawBitmap(icon, rect.centerX() * scale - icon.width / 2, bubble.radius * stroke - icon.height, paint)
                            canvas.drawText(bubble.text, rect.centerX() * scale, bubble.positionY * stroke - textHeight / 2 - textRect.bottom - margin, paint)
                        } else {
                            lowIconTwo?.let { lowIcon ->
                                canvas.drawBitmap(lowIcon, rect.centerX() * scale - lowIcon.width / 2, bubble.strokeWidth * stroke, paint)
                                canvas.drawText(bubble.text, rect.centerX() * scale, bubble.strokeWidth * stroke + lowIcon.height / 2 + textHeight / 2, paint)
                            }
                        }
                    }
                }
            }

            if (bubble.grapType == 1 && this.drawExtras) {
                // padding 1 hands the arrow to the animator. Otherwise the static arrow is drawn
                // only if both gaps exceed the arrow size plus margin, and it is placed
                // margin-inset from positionX and strokeWidth.
                if (bubble.padding == 1) {
                    arrowDrawer?.drawBubble(bubble.bounds, canvas, paint, scale, stroke)
                } else if (bubble.strokeWidth - bubble.radius > arrowHeight + margin && bubble.paddingTop - bubble.paddingLeft > arrowWidth + margin) {
                    canvas.drawBitmap(arrow, bubble.positionX * scale - arrowWidth - margin, bubble.strokeWidth * stroke - margin - arrowHeight, paint)
                }
            }

            // Type 5 bubbles get the dot bitmap centred on their bounds.
            if (bubble.grapType == 5) {
                canvas.drawBitmap(dotBitmap, bubble.bounds.centerX() * scale - dotBitmap.width / 2, bubble.bounds.centerY() * stroke - dotBitmap.height / 2, paint)
            }
        }
    }

    fun drawGuides(canvas: Canvas, bounds: Rect, scale: Float, stroke: Float) {
        // Only clickable bubbles with bubbleFlag 1 get a guide. At a density of 2 the lower bitmap
        // is 74px tall, so the gap below must exceed 90px: view bottom 1000 with bubble bottom 900
        // picks STYLE_TWO, and with bubble bottom 950 picks STYLE_ONE. A null guide draws nothing.
        bubbles.forEach { bubble ->
            if (bubble.supportClick && bubble.bubbleFlag == 1) {
                val bitmap = bubbleBitmapTwo
                // Use the lower guide when it fits below the bubble
                if (bounds.bottom - bubble.bounds.bottom > bitmap.height + DensityUtils.dpToPx(8.0f)) {
                    guide?.drawGuide(canvas, bubble, bitmap, bitmapPaint, scale, stroke, STYLE_TWO)
                } else {
                    guide?.drawGuide(canvas, bubble, bubbleBitmapOne, bitmapPaint, scale, stroke, STYLE_ONE)
                }
            }
        }
    }

    companion object {
        /**
         * These pixel sizes are computed once, when the companion object is first used.
         */
        private val CORNER_RADIUS = DensityUtils.dpToPx(4.0f).toFloat()
        private val ARROW_SIZE = DensityUtils.dpToPx(7.0f).toFloat()
        private val MIN_WIDTH = DensityUtils.dpToPx(20.0f).toFloat()
        private val STYLE_ONE = 1
        val STYLE_TWO = 2

        @JvmStatic
        private fun loadCornerRadii(): FloatArray = floatArrayOf(
            CORNER_RADIUS, CORNER_RADIUS, 0f, 0f,
            ARROW_SIZE, ARROW_SIZE, 0f, 0f
        )

        @JvmStatic
        private fun loadTextBaseline(renderer: BubbleRenderer): Float {
            val metrics = renderer.textPaint.fontMetrics
            // This is half the text size plus the distance from the text's vertical centre down to
            // its baseline. With textSize 24, top -25 and bottom 7, the result is 12 + (16 - 7) =
            // 21.
            return renderer.textPaint.textSize / 2.0f + ((metrics.bottom - metrics.top) / 2.0f - metrics.bottom)
        }

        @JvmStatic
        private fun loadTextPaint(): Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = Color.parseColor("#FFFFFF")
            textSize = DensityUtils.dpToPx(12.0f).toFloat()
            strokeWidth = 0f
        }

        @JvmStatic
        private fun loadOverlayPaint(): Paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.FILL
            color = Color.parseColor("#66000000")
            strokeWidth = 0f
        }

        @JvmStatic
        private fun loadTagBitmap(renderer: BubbleRenderer): Bitmap =
            BitmapUtils.loadBitmap(renderer.context, R.drawable.ic_fuse_dot, DensityUtils.dpToPx(30.0f), DensityUtils.dpToPx(16.0f))

        @JvmStatic
        private fun loadBubbleBitmapTwo(renderer: BubbleRenderer): Bitmap =
            BitmapUtils.loadBitmap(renderer.context, R.drawable.ic_fuse_bottom_image_two, DensityUtils.dpToPx(120.0f), DensityUtils.dpToPx(37.0f))

        @JvmStatic
        private fun loadBubbleBitmapOne(renderer: BubbleRenderer): Bitmap =
            BitmapUtils.loadBitmap(renderer.context, R.drawable.ic_fuse_bottom_image, DensityUtils.dpToPx(120.0f), DensityUtils.dpToPx(37.0f))

        @JvmStatic
        private fun loadDotBitmap(renderer: BubbleRenderer): Bitmap =
            BitmapUtils.loadBitmap(renderer.context, R.drawable.ic_fuse_point, DensityUtils.dpToPx(16.0f), DensityUtils.dpToPx(16.0f))

        @JvmStatic
        private fun loadDarkColor(): Int = Color.parseColor("#141414")

        @JvmStatic
        private fun loadLightColor(): Int = Color.parseColor("#66ffffff")
    }
}
