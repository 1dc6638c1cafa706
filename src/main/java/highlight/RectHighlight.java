/*
 * Highlights a fixed rectangle: getHighlightRect returns the stored RectF itself for any view, so
 * changes to that object move the highlight.
 */
package highlight;

import android.graphics.RectF;
import android.view.View;

import androidx.annotation.NonNull;

public class RectHighlight implements Highlight {
    public HighlightOptions options;
    public RectF rect;
    public HighlightShape shape;
    public int viewId;

    /**
     * The NonNull marks are annotations only; nothing here checks them.
     */
    public RectHighlight(@NonNull RectF rect, @NonNull HighlightShape shape, int viewId) {
        this.rect = rect;
        this.shape = shape;
        this.viewId = viewId;
    }

    @Override
    public RectF getHighlightRect(View targetView) {
        return this.rect;
    }

    @Override
    public int getViewId() {
        return this.viewId;
    }

    @Override
    public HighlightShape getShape() {
        return this.shape;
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
        // Half the shorter side, so a 200 by 100 rectangle gives radius 50; an empty rect gives 0.
        return Math.min(this.rect.width() / 2.0f, this.rect.height() / 2.0f);
    }
}
