/*
 * Holds a highlight's click-through flag, click listener and tip.
 */
package highlight;

import android.view.View;

public class HighlightOptions {
    public boolean clickThrough;
    public View.OnClickListener onClickListener;
    public GuideTip tip;

    public static class HighlightOptionsBuilder {
        /**
         * build returns this same instance, so setter calls after build still change the built
         * options; clickThrough has no setter.
         */
        public HighlightOptions options = new HighlightOptions();

        public HighlightOptions build() {
            return this.options;
        }

        public HighlightOptionsBuilder setOnClickListener(View.OnClickListener onClickListener) {
            this.options.onClickListener = onClickListener;
            return this;
        }

        public HighlightOptionsBuilder setTip(GuideTip tip) {
            this.options.tip = tip;
            return this;
        }
    }
}
