/*
 * Keeps the crop rectangle in photo coordinates and maps it through a copy of the image matrix for
 * drawing and hit tests, while finger moves are mapped back through the inverse, so the stored
 * rectangle stays in photo units at any zoom. initDefaultRect clamps only to bounds already given
 * to setMaxRectFAndMatrix. A gesture runs down, move, up: down picks a corner or the inside, each
 * move reshapes the rectangle, and lifting reports either the new rectangle or an unchanged state
 * to the listener.
 */
package com.bridania.atp.activity.search.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The crop frame over a search photo. The frame is kept in the photo's own coordinates and drawn
 * through the image view's matrix; dragging a corner resizes it, dragging inside moves it, both
 * within the photo.
 */
public class SimplePhotoCropView extends View {

    /** The finger went down on the frame. */
    public static final int CROP_STATE_START = 0;
    /** The frame is being dragged. */
    public static final int CROP_STATE_MOVING = 1;
    /** The finger lifted without changing the frame. */
    public static final int CROP_STATE_UNCHANGED = 2;

    /**
     * onCropMove carries the CROP_STATE constants; onCropUp and then onCropDone each get their own
     * copy of the rectangle in photo coordinates, and only when a move changed it.
     */
    public interface OnCropListener {
        void onCropDone(RectF cropRect);

        void onCropMove(int cropState);

        void onCropUp(RectF cropRect);
    }

    /**
     * Drag modes chosen by hitTest on finger down: NONE ignores the gesture, MOVE shifts the whole
     * frame, the corner modes move two edges.
     */
    private static final int NONE = 0;
    private static final int MOVE = 1;
    private static final int LEFT_TOP = 2;
    private static final int RIGHT_TOP = 3;
    private static final int LEFT_BOTTOM = 4;
    private static final int RIGHT_BOTTOM = 5;

    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint maskPaint = new Paint();
    /**
     * matrix maps photo to view coordinates for drawing and hit tests; inverse maps finger
     * positions back to photo coordinates in drag.
     */
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();
    /**
     * Photo bounds the frame is kept within; while empty, no clamping is done.
     */
    private final RectF maxRect = new RectF();
    private final RectF cropRect = new RectF();
    /**
     * Scratch rectangle reused by onDraw and hitTest for the frame in view coordinates.
     */
    private final RectF drawRect = new RectF();
    /**
     * touchRadius (24 dp) is both the half-side of each corner's grab square and the longest drawn
     * corner leg; minSize (40 dp) is the smallest frame side in view pixels, turned into photo
     * units on each move.
     */
    private final float touchRadius;
    private final float minSize;
    private OnCropListener listener;
    private int dragMode = NONE;
    /**
     * Set by the first move that alters the frame; on lift it decides between reporting the
     * rectangle and reporting CROP_STATE_UNCHANGED.
     */
    private boolean changed;
    /**
     * Last finger position in view coordinates; each move measures its step from here.
     */
    private float lastX;
    private float lastY;

    public SimplePhotoCropView(Context context) {
        this(context, null);
    }

    public SimplePhotoCropView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimplePhotoCropView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);
        cornerPaint.setStyle(Paint.Style.STROKE);
        cornerPaint.setStrokeWidth(4 * density);
        cornerPaint.setColor(Color.WHITE);
        maskPaint.setColor(0x66000000);
        touchRadius = 24 * density;
        minSize = 40 * density;
    }

    public void setOnCropListener(OnCropListener listener) {
        this.listener = listener;
    }

    /**
     * The photo's bounds (its drawable bounds) and the matrix that places it on screen.
     */
    public void setMaxRectFAndMatrix(Rect bounds, Matrix imageMatrix) {
        // Drawable bounds are integers; they are widened to a RectF and passed on, null included.
        setMaxRectFAndMatrix(bounds == null ? null : new RectF(bounds), imageMatrix);
    }

    public void setMaxRectFAndMatrix(RectF bounds, Matrix imageMatrix) {
        // A null argument keeps the earlier value, so either part can be updated alone.
        if (bounds != null) {
            maxRect.set(bounds);
        }
        if (imageMatrix != null) {
            matrix.set(imageMatrix);
            // If the matrix can't be inverted, invert returns false and leaves inverse as it was.
            matrix.invert(inverse);
        }
        invalidate();
    }

    /**
     * Puts the frame on the given rectangle of the photo (a question's bounds).
     */
    public void initDefaultRect(RectF rect) {
        if (rect != null) {
            cropRect.set(rect);
            // intersect leaves cropRect unchanged when it doesn't overlap the photo, so such a
            // rectangle is kept as given.
            if (!maxRect.isEmpty()) {
                cropRect.intersect(maxRect);
            }
        }
        invalidate();
    }

    public RectF getCropRect() {
        // Returns a copy, so changes by the caller don't reach the frame.
        return new RectF(cropRect);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // With no frame nothing is drawn, not even the mask.
        if (cropRect.isEmpty()) {
            return;
        }
        drawRect.set(cropRect);
        matrix.mapRect(drawRect);
        // Four bands dim everything outside the frame: full-width strips above and below, then
        // left and right pieces between top and bottom, so no area is shaded twice.
        canvas.drawRect(0, 0, getWidth(), drawRect.top, maskPaint);
        canvas.drawRect(0, drawRect.bottom, getWidth(), getHeight(), maskPaint);
        canvas.drawRect(0, drawRect.top, drawRect.left, drawRect.bottom, maskPaint);
        canvas.drawRect(drawRect.right, drawRect.top, getWidth(), drawRect.bottom, maskPaint);
        canvas.drawRect(drawRect, framePaint);
        // Corner legs are touchRadius long but at most a third of the shorter side; at density 2 a
        // 60×90-pixel frame gets 20-pixel legs instead of 48.
        float c = Math.min(touchRadius, Math.min(drawRect.width(), drawRect.height()) / 3);
        drawCorner(canvas, drawRect.left, drawRect.top, c, c);
        drawCorner(canvas, drawRect.right, drawRect.top, -c, c);
        drawCorner(canvas, drawRect.left, drawRect.bottom, c, -c);
        drawCorner(canvas, drawRect.right, drawRect.bottom, -c, -c);
    }

    /**
     * dx and dy carry the inward sign for that corner, so one method draws all four L shapes.
     */
    private void drawCorner(Canvas canvas, float x, float y, float dx, float dy) {
        canvas.drawLine(x, y, x + dx, y, cornerPaint);
        canvas.drawLine(x, y, x, y + dy, cornerPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a frame the view passes touches on to whatever lies below.
        if (cropRect.isEmpty()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning false on down for a touch outside the frame leaves the whole gesture
                // to the views beneath.
                dragMode = hitTest(x, y);
                if (dragMode == NONE) {
                    return false;
                }
                // Reset per gesture, so a touch that moves nothing ends as CROP_STATE_UNCHANGED.
                changed = false;
                lastX = x;
                lastY = y;
                if (listener != null) {
                    listener.onCropMove(CROP_STATE_START);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // CROP_STATE_MOVING is sent for each move event, even one drag finds to be a zero
                // step.
                drag(x, y);
                if (listener != null) {
                    listener.onCropMove(CROP_STATE_MOVING);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragMode = NONE;
                if (listener != null) {
                    // onCropUp comes before onCropDone, each with its own copy.
                    if (changed) {
                        listener.onCropUp(new RectF(cropRect));
                        listener.onCropDone(new RectF(cropRect));
                    } else {
                        listener.onCropMove(CROP_STATE_UNCHANGED);
                    }
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * Corners are tried in a fixed order before the inside, so where grab squares overlap on a
     * small frame the earlier corner wins, top-left first.
     */
    private int hitTest(float x, float y) {
        drawRect.set(cropRect);
        matrix.mapRect(drawRect);
        if (near(x, y, drawRect.left, drawRect.top)) return LEFT_TOP;
        if (near(x, y, drawRect.right, drawRect.top)) return RIGHT_TOP;
        if (near(x, y, drawRect.left, drawRect.bottom)) return LEFT_BOTTOM;
        if (near(x, y, drawRect.right, drawRect.bottom)) return RIGHT_BOTTOM;
        return drawRect.contains(x, y) ? MOVE : NONE;
    }

    private boolean near(float x, float y, float px, float py) {
        // A square hit zone, not a circle: with touchRadius 24, a touch 20 pixels off in both axes
        // still counts.
        return Math.abs(x - px) <= touchRadius && Math.abs(y - py) <= touchRadius;
    }

    /**
     * Moves the dragged corner (or the whole frame) by the finger's move, in photo coordinates.
     */
    private void drag(float x, float y) {
        // Both ends of the step are mapped into photo coordinates, so the difference is the step
        // in photo units at the current zoom.
        float[] points = {lastX, lastY, x, y};
        inverse.mapPoints(points);
        float dx = points[2] - points[0];
        float dy = points[3] - points[1];
        lastX = x;
        lastY = y;
        if (dx == 0 && dy == 0) {
            return;
        }
        // minSize is a view-pixel length; mapVectors ignores translation, so at zoom 2 and density
        // 2 the 80-pixel minimum becomes 40 photo units.
        float[] scale = {minSize, 0};
        inverse.mapVectors(scale);
        float min = Math.abs(scale[0]);
        // Works on a copy and writes it back once all limits are applied.
        RectF r = new RectF(cropRect);
        switch (dragMode) {
            case MOVE:
                r.offset(dx, dy);
                // The moved frame is pushed back inside one edge at a time, which keeps its size
                // unchanged.
                if (!maxRect.isEmpty()) {
                    if (r.left < maxRect.left) r.offset(maxRect.left - r.left, 0);
                    if (r.right > maxRect.right) r.offset(maxRect.right - r.right, 0);
                    if (r.top < maxRect.top) r.offset(0, maxRect.top - r.top);
                    if (r.bottom > maxRect.bottom) r.offset(0, maxRect.bottom - r.bottom);
                }
                break;
            case LEFT_TOP:
                // Each corner drag stops its edges min short of the opposite edges: with right at
                // 300 and min 40, left can't pass 260.
                r.left = Math.min(r.left + dx, r.right - min);
                r.top = Math.min(r.top + dy, r.bottom - min);
                break;
            case RIGHT_TOP:
                r.right = Math.max(r.right + dx, r.left + min);
                r.top = Math.min(r.top + dy, r.bottom - min);
                break;
            case LEFT_BOTTOM:
                r.left = Math.min(r.left + dx, r.right - min);
                r.bottom = Math.max(r.bottom + dy, r.top + min);
                break;
            case RIGHT_BOTTOM:
                r.right = Math.max(r.right + dx, r.left + min);
                r.bottom = Math.max(r.bottom + dy, r.top + min);
                break;
            default:
                return;
        }
        // Corner drags are then clipped to the photo; moves were already shifted inside above.
        if (!maxRect.isEmpty() && dragMode != MOVE) {
            r.intersect(maxRect);
        }
        cropRect.set(r);
        // Marks the gesture as changed so lifting reports the new rectangle.
        changed = true;
        invalidate();
    }
}
