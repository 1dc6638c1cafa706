package com.bridania.atp.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The camera's guide: for a whole page, two vertical and two horizontal lines in thirds; for a
 * single question (setNewLine(true)), a frame around the middle band. The content rectangle is the
 * part of the view the photo's subject should fill.
 */
public class CameraGuideLineView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF contentRect = new RectF();
    private boolean newLine;
    private View contentRectChangeView;

    public CameraGuideLineView(Context context) {
        this(context, null);
    }

    public CameraGuideLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraGuideLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(0x66FFFFFF);
        paint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    /**
     * true shows the single-question frame, false the whole-page grid.
     */
    public void setNewLine(boolean newLine) {
        this.newLine = newLine;
        updateContentRect();
    }

    public RectF getContentRectF() {
        return new RectF(contentRect);
    }

    /**
     * The view (the shooting hint) that is kept centred on the content rectangle.
     */
    public void bindContentRectChangeView(View view) {
        contentRectChangeView = view;
        updateContentRect();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateContentRect();
    }

    private void updateContentRect() {
        float w = getWidth();
        float h = getHeight();
        if (newLine) {
            contentRect.set(w * 0.05f, h / 3, w * 0.95f, h * 2 / 3);
        } else {
            contentRect.set(0, 0, w, h);
        }
        if (contentRectChangeView != null) {
            contentRectChangeView.setTranslationY(contentRect.centerY() - h / 2);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (newLine) {
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRect(contentRect, paint);
            return;
        }
        float w = getWidth();
        float h = getHeight();
        for (int i = 1; i <= 2; i++) {
            canvas.drawLine(w * i / 3, 0, w * i / 3, h, paint);
            canvas.drawLine(0, h * i / 3, w, h * i / 3, paint);
        }
    }
}
