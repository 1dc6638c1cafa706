/*
 * Draws only the four corner brackets of a rectangle that fills the view, each leg cornerLength
 * long but capped at half the view's shorter side. getPreviewRect reports the view's whole area as
 * the target region, so callers get the same rectangle the corners outline.
 */
package com.bridania.atp.activity.search.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The frame of the barcode scan mode: four corner marks round the area to hold the code in.
 */
public class ScanCodeFocusView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float cornerLength;

    public ScanCodeFocusView(Context context) {
        this(context, null);
    }

    public ScanCodeFocusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanCodeFocusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * density);
        paint.setStrokeCap(Paint.Cap.SQUARE);
        // Twenty density-independent pixels, the leg length before onDraw's cap.
        cornerLength = 20 * density;
    }

    /**
     * The area to hold the code in, in this view's coordinates: the whole frame.
     */
    public RectF getPreviewRect() {
        // A new RectF on each call, sized from the current layout; before layout it is empty
        // because width and height are zero.
        return new RectF(0, 0, getWidth(), getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Lines are stroked centred on their coordinates, so insetting every edge by half the
        // stroke keeps the whole stroke inside the view.
        float s = paint.getStrokeWidth() / 2;
        float l = s;
        float t = s;
        float r = getWidth() - s;
        float b = getHeight() - s;
        // Example: in a 30-pixel-tall view at density 2, cornerLength is 40 but c becomes 15, so
        // short views get short legs.
        float c = Math.min(cornerLength, Math.min(getWidth(), getHeight()) / 2f);
        canvas.drawLine(l, t, l + c, t, paint);
        canvas.drawLine(l, t, l, t + c, paint);
        canvas.drawLine(r, t, r - c, t, paint);
        canvas.drawLine(r, t, r, t + c, paint);
        canvas.drawLine(l, b, l + c, b, paint);
        canvas.drawLine(l, b, l, b - c, paint);
        canvas.drawLine(r, b, r - c, b, paint);
        canvas.drawLine(r, b, r, b - c, paint);
    }
}
