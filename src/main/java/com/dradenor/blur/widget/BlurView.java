package com.dradenor.blur.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dradenor.blur.utils.DefaultBlurController;

/**
 * A layout that shows a blur of what lies under it, made by its controller (setupWith).
 */
public class BlurView extends FrameLayout {

    /** Makes the next draw blur again, whatever the controller holds. */
    public boolean mForceBlur;

    private DefaultBlurController controller;

    public BlurView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public BlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public BlurView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    public DefaultBlurController setupWith(DefaultBlurController controller) {
        if (this.controller != null && this.controller != controller) {
            this.controller.destroy();
        }
        this.controller = controller;
        invalidate();
        return controller;
    }

    @Override
    public void draw(Canvas canvas) {
        if (controller != null && controller.isCapturing()) {
            return;
        }
        if (controller != null) {
            controller.draw(canvas);
        }
        super.draw(canvas);
        if (controller != null) {
            controller.onDrawEnd(canvas);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (controller != null) {
            controller.destroy();
        }
    }
}
