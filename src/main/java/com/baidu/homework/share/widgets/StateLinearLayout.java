/*
 * Ties the layout's opacity to its pressed state: each setPressed call first records the state,
 * then sets alpha to half while pressed.
 */
package com.baidu.homework.share.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A share item's container: dimmed while pressed.
 */
public class StateLinearLayout extends LinearLayout {
    public StateLinearLayout(Context context) {
        super(context);
    }

    public StateLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // On release the alpha returns to 1, which overrides any alpha set elsewhere on this view.
        setAlpha(pressed ? 0.5f : 1f);
    }
}
