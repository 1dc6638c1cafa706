package highlight;

import android.graphics.RectF;
import android.view.View;

import androidx.annotation.NonNull;

/**
 * Highlights a view. The area is the view's bounds, relative to the guide layout it is drawn in,
 * grown by the paddings: widthPadding on the left and right, heightPadding on top and bottom, plus
 * heightPaddingRatio percent of the view's height on top and bottom.
 */
public class ViewHighlight implements Highlight {
    public HighlightOptions options;
    public View view;
    public HighlightShape shape;
    public int radius;
    public int viewId;
    public int heightPaddingRatio;
    public int widthPadding;
    public int heightPadding;

    public ViewHighlight(@NonNull View view, @NonNull HighlightShape shape, int radius, int viewId) {
        this(view, shape, radius, viewId, 0, 0, 0);
    }

    public ViewHighlight(@NonNull View view, @NonNull HighlightShape shape, int radius, int viewId,
                         int heightPaddingRatio, int widthPadding, int heightPadding) {
        this.view = view;
        this.shape = shape;
        this.radius = radius;
        this.viewId = viewId;
        this.heightPaddingRatio = heightPaddingRatio;
        this.widthPadding = widthPadding;
        this.heightPadding = heightPadding;
    }

    @Override
    public RectF getHighlightRect(View parent) {
        int[] viewLocation = new int[2];
        view.getLocationInWindow(viewLocation);
        int[] parentLocation = new int[2];
        if (parent != null) {
            parent.getLocationInWindow(parentLocation);
        }
        float left = viewLocation[0] - parentLocation[0];
        float top = viewLocation[1] - parentLocation[1];
        float extraHeight = view.getHeight() * heightPaddingRatio / 100f + heightPadding;
        return new RectF(left - widthPadding, top - extraHeight,
                left + view.getWidth() + widthPadding, top + view.getHeight() + extraHeight);
    }

    public void setOptions(HighlightOptions options) {
        this.options = options;
    }

    @Override
    public HighlightOptions getOptions() {
        return this.options;
    }

    @Override
    public float getRadius() {
        return this.radius;
    }

    @Override
    public HighlightShape getShape() {
        return this.shape;
    }

    @Override
    public int getViewId() {
        return this.viewId;
    }
}
