/*
 * Draws an image view's content clipped to a circle or to a rectangle with rounded corners. Both
 * settings are read once, from XML attributes, in the three-argument constructor. The other two
 * constructors chain into it with null attributes, so a view made in code keeps radius 0 and no
 * circle, and draws like a plain image view. onDraw rebuilds the clip from the current width and
 * height on every draw, so size changes need no extra handling.
 */
package com.syronix.design.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bridania.atp.R;

/**
 * An image view drawn with rounded corners (corner_radius) or as a circle (is_circle).
 */
public class RoundRecyclingImageView extends AppCompatImageView {

    /**
     * clipPath and bounds are reset and refilled on each draw instead of being allocated inside
     * onDraw.
     */
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private float cornerRadius;
    private boolean isCircle;

    public RoundRecyclingImageView(Context context) {
        this(context, null);
    }

    public RoundRecyclingImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRecyclingImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundRecyclingImageView);
            cornerRadius = a.getDimension(R.styleable.RoundRecyclingImageView_corner_radius, 0f);
            isCircle = a.getBoolean(R.styleable.RoundRecyclingImageView_is_circle, false);
            a.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A zero or negative radius with no circle skips clipping entirely. When isCircle is set
        // it wins over any radius.
        if (!isCircle && cornerRadius <= 0f) {
            super.onDraw(canvas);
            return;
        }
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        if (isCircle) {
            // The circle is centred with radius half the shorter side. For example, a 200x100 view
            // gets centre (100, 50) and radius 50: a centred circle, not an ellipse.
            clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        } else {
            clipPath.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        }
        // Saving and restoring to this count confines the clip to this view's own drawing.
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
    }
}
