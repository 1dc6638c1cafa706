/*
 * Defines an area a guide overlay exposes: its rectangle for a given view, shape, radius, view id
 * and optional options.
 */
package highlight;

import android.graphics.RectF;
import android.view.View;

import androidx.annotation.Nullable;

public interface Highlight {
    RectF getHighlightRect(View view);

    @Nullable
    HighlightOptions getOptions();

    float getRadius();

    HighlightShape getShape();

    int getViewId();

    public enum HighlightShape {
        CIRCLE,
        RECTANGLE,
        OVAL,
        ROUND_RECTANGLE
    }
}
