/*
 * Collects the settings for a guide overlay, such as animations, overlay color, dismiss on touch
 * and tip gravity, plus an ordered list of highlighted areas. Each add method builds a
 * RectHighlight or ViewHighlight, links its tip back to that highlight so GuideTip can later read
 * the highlight's rectangle, wraps the tip in options and appends the highlight. Setters return
 * the builder for chaining, and getTips gathers the tips back out in insertion order.
 */
package highlight;

import android.graphics.RectF;
import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import overlay.OverlayOptions;

public class GuideBuilder {
    public Animation enterAnimation;
    public Animation exitAnimation;
    /**
     * Has no setter here, so it stays null unless the public field is assigned directly.
     */
    public int[] padding;
    public int overlayColor = 0;
    public boolean dismissOnTouch = true;
    public List<Highlight> highlights = new ArrayList<>();
    public int tipGravity = 0;

    public static GuideBuilder create() {
        return new GuideBuilder();
    }

    public int getOverlayColor() {
        return this.overlayColor;
    }

    public int[] getPadding() {
        return this.padding;
    }

    public Animation getEnterAnimation() {
        return this.enterAnimation;
    }

    public Animation getExitAnimation() {
        return this.exitAnimation;
    }

    public List<Highlight> getHighlights() {
        return this.highlights;
    }

    public int getTipGravity() {
        return this.tipGravity;
    }

    /**
     * Always returns null; callers must handle a null result.
     */
    public OverlayOptions getOverlayOptions() {
        return null;
    }

    /**
     * Keeps highlight order and skips any highlight whose options or tip is null, so with three
     * highlights where only the second has a tip, the list holds one entry.
     */
    public List<GuideTip> getTips() {
        List<GuideTip> arrayList = new ArrayList<>();
        for (Highlight highlight : this.highlights) {
            HighlightOptions options = highlight.getOptions();
            if (options != null) {
                GuideTip tip = options.tip;
                if (tip != null) {
                    arrayList.add(tip);
                }
            }
        }
        return arrayList;
    }

    public boolean isDismissOnTouch() {
        return this.dismissOnTouch;
    }

    public GuideBuilder setOverlayColor(@ColorInt int overlayColor) {
        this.overlayColor = overlayColor;
        return this;
    }

    public GuideBuilder setEnterAnimation(Animation enterAnimation) {
        this.enterAnimation = enterAnimation;
        return this;
    }

    public GuideBuilder setDismissOnTouch(boolean dismissOnTouch) {
        this.dismissOnTouch = dismissOnTouch;
        return this;
    }

    public GuideBuilder setExitAnimation(Animation exitAnimation) {
        this.exitAnimation = exitAnimation;
        return this;
    }

    public GuideBuilder addRectHighlight(RectF rect, Highlight.HighlightShape shape, int viewId, GuideTip tip) {
        RectHighlight highlight = new RectHighlight(rect, shape, viewId);
        // Without a tip, options stay unset and getTips leaves this highlight out.
        if (tip != null) {
            tip.highlight = highlight;
            highlight.setOptions(new HighlightOptions.HighlightOptionsBuilder().setTip(tip).build());
        }
        this.highlights.add(highlight);
        return this;
    }

    public GuideBuilder addViewHighlight(View highlightView, Highlight.HighlightShape shape, int radius, int viewId, @Nullable GuideTip tip) {
        ViewHighlight highlight = new ViewHighlight(highlightView, shape, radius, viewId);
        if (tip != null) {
            tip.highlight = highlight;
            highlight.setOptions(new HighlightOptions.HighlightOptionsBuilder().setTip(tip).build());
        }
        this.highlights.add(highlight);
        return this;
    }

    /**
     * Unlike the other add methods, options are stored even when null, and may carry a click
     * listener besides the tip; the tip is linked back only if present.
     */
    public GuideBuilder addViewHighlightWithOptions(View highlightView, Highlight.HighlightShape shape, int radius, int viewId, int heightPaddingRatio, int widthPadding, int heightPadding, HighlightOptions options) {
        ViewHighlight highlight = new ViewHighlight(highlightView, shape, radius, viewId, heightPaddingRatio, widthPadding, heightPadding);
        if (options != null) {
            GuideTip tip = options.tip;
            if (tip != null) {
                tip.highlight = highlight;
            }
        }
        highlight.setOptions(options);
        this.highlights.add(highlight);
        return this;
    }
}
