/*
 * Describes one tip view shown beside a highlight: a layout resource, a side to place it on and an
 * extra gap in marginOffset. inflate2 inflates the layout, runs the inflate hooks, gets position
 * values from computeMargins using the linked highlight's rectangle, lets onLayoutInfo adjust them
 * and writes them into the view's FrameLayout parameters. The highlight field must be set, as
 * GuideBuilder does, before inflate2 runs.
 */
package highlight;

import android.graphics.RectF;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.LayoutRes;

import app.util2.Logger2;
import com.bridania.atp.views.com.app.hubert.guide.core.GuideController;

public class GuideTip {
    public Highlight highlight;

    @LayoutRes
    public int layoutRes;
    public int marginOffset;
    public int gravity;

    public GuideTip(@LayoutRes int layoutRes, int pos) {
        this.layoutRes = layoutRes;
        this.gravity = pos;
    }

    // places the tip on the given side of the highlighted area
    public final MarginInfo computeMargins(int gravity, ViewGroup parent, View anchor) {
        MarginInfo marginInfo = new MarginInfo();
        RectF rectField = this.highlight.getHighlightRect(parent);
        // Matches exact values only, so START, END, CENTER or combined flags fall to default and
        // return all zeros. Example: parent width 1080, rect.left 300 and offset 20 on LEFT give
        // rightMargin 800 with gravity RIGHT, ending the tip 20 px left of the area.
        switch (gravity) {
            case Gravity.LEFT:
                marginInfo.gravity = Gravity.RIGHT;
                marginInfo.rightMargin = (int) ((parent.getWidth() - rectField.left) + this.marginOffset);
                marginInfo.topMargin = (int) rectField.top;
                return marginInfo;
            // RIGHT and BOTTOM leave gravity at 0, which FrameLayout lays out from the top-left,
            // so the margins act as plain offsets.
            case Gravity.RIGHT:
                marginInfo.leftMargin = (int) (rectField.right + this.marginOffset);
                marginInfo.topMargin = (int) rectField.top;
                return marginInfo;
            case Gravity.TOP:
                marginInfo.gravity = Gravity.BOTTOM;
                marginInfo.bottomMargin = (int) ((parent.getHeight() - rectField.top) + this.marginOffset);
                marginInfo.leftMargin = (int) rectField.left;
                return marginInfo;
            case Gravity.BOTTOM:
                marginInfo.topMargin = (int) (rectField.bottom + this.marginOffset);
                marginInfo.leftMargin = (int) rectField.left;
                return marginInfo;
            default:
                return marginInfo;
        }
    }

    public void onLayoutInfo(MarginInfo marginInfo, ViewGroup parent, View tipView) {
    }

    @Deprecated
    public void onInflate(View view) {
    }

    public void onInflateWithController(View view, GuideController controller) {
    }

    public final View inflate2(ViewGroup guideLayout, GuideController guideController) {
        // Inflating with attachToRoot false gives the view parameters from guideLayout without
        // adding it; the caller must add the returned view, and guideLayout must produce
        // FrameLayout.LayoutParams for the cast below.
        View tipView = LayoutInflater.from(guideLayout.getContext()).inflate(this.layoutRes, guideLayout, false);
        onInflate(tipView);
        onInflateWithController(tipView, guideController);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tipView.getLayoutParams();
        MarginInfo marginInfo = computeMargins(this.gravity, guideLayout, tipView);
        Logger2.logWarn(marginInfo.toString());
        // Runs after computeMargins and before the values are applied, so a subclass can change
        // the MarginInfo in place.
        onLayoutInfo(marginInfo, guideLayout, tipView);
        layoutParams.gravity = marginInfo.gravity;
        // Margins are added to those set in the layout XML, while gravity replaces the XML one.
        layoutParams.leftMargin += marginInfo.leftMargin;
        layoutParams.topMargin += marginInfo.topMargin;
        layoutParams.rightMargin += marginInfo.rightMargin;
        layoutParams.bottomMargin += marginInfo.bottomMargin;
        tipView.setLayoutParams(layoutParams);
        return tipView;
    }

    public static class MarginInfo {
        public int leftMargin;
        public int topMargin;
        public int rightMargin;
        public int bottomMargin;
        public int gravity;

        @Override
        public String toString() {
            return "MarginInfo{leftMargin=" + this.leftMargin + ", topMargin=" + this.topMargin + ", rightMargin=" + this.rightMargin + ", bottomMargin=" + this.bottomMargin + ", gravity=" + this.gravity + '}';
        }
    }
}
