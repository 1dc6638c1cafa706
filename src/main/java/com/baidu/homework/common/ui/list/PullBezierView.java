/*
 * Draws a white filled shape whose top edge is a quadratic Bézier curve running from the left edge
 * to the right edge and sagging toward a control point below the view, closed by straight lines to
 * the two bottom corners. onMeasure recomputes the five points from the measured size, and onDraw
 * rebuilds the path from them on every draw. Nothing is drawn until the first measure has created
 * the points.
 */
package com.baidu.homework.common.ui.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

class PullBezierView extends View {
    Path path;
    private Paint mPaint;
    private Point pBLeft; // 底点
    private Point pBRight; // 底点
    private Point pLeft; // 顶点
    private Point pRight; // 顶点
    private Point pTop; // 非端点

    public PullBezierView(Context context) {
        this(context, null);
    }

    public PullBezierView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public PullBezierView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.path = new Path();
        init();
    }

    private void init() {
        this.mPaint = new Paint();
        this.mPaint.setAntiAlias(true);
        this.mPaint.setDither(true);
        this.mPaint.setColor(Color.WHITE);
        this.mPaint.setStyle(Paint.Style.FILL);
    }

    @Override // android.view.View
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        int measuredHeight = getMeasuredHeight();
        // The points are allocated only on the first measure and reused afterwards; pLeft keeps
        // its fixed (0, 10) because it does not depend on size.
        if (this.pLeft == null) {
            this.pLeft = new Point(0, 10);
            this.pRight = new Point();
            this.pTop = new Point();
            this.pBLeft = new Point();
            this.pBRight = new Point();
        }
        this.pRight.set(measuredWidth, 10);
        // The control point sits at 1.5 times the height, below the bottom edge, so the curve bows
        // downward: for a 400x100 view the control point is (200, 150), and the curve's midpoint
        // is 0.25*10 + 0.5*150 + 0.25*10 = 80, still above the bottom at 100.
        this.pTop.set(measuredWidth / 2, (int) (measuredHeight * 1.5));
        this.pBLeft.set(0, measuredHeight);
        this.pBRight.set(measuredWidth, measuredHeight);
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        // pLeft stays null until onMeasure has run, so an unmeasured view draws nothing.
        if (this.pLeft != null) {
            // Clearing first stops segments from the previous draw from piling up in the reused
            // path.
            this.path.reset();
            this.path.moveTo((float) this.pLeft.x, (float) this.pLeft.y);
            this.path.quadTo((float) this.pTop.x, (float) this.pTop.y, (float) this.pRight.x, (float) this.pRight.y);
            this.path.lineTo((float) this.pBRight.x, (float) this.pBRight.y);
            this.path.lineTo((float) this.pBLeft.x, (float) this.pBLeft.y);
            this.path.close();
            canvas.drawPath(this.path, this.mPaint);
        }
    }
}
