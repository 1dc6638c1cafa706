// Stand-in for Material Components' AppBarLayout (com.google.android.material:material). The
// library is served, but its resources clash with the project's own copies of its attributes
// (behavior_peekHeight, behavior_hideable ...), so only the called members stand here: a vertical
// LinearLayout that records whether it is expanded.
package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class AppBarLayout extends LinearLayout {
    private boolean expanded = true;

    public AppBarLayout(Context context) {
        this(context, null);
    }

    public AppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }
}
