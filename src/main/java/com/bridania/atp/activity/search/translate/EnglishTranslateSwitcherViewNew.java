/*
 * Adds nothing to EnglishTranslateSwitcherView. Each constructor passes straight to the parent's,
 * so tabs, taps, callback and enabling behave exactly as in the parent.
 */
package com.bridania.atp.activity.search.translate;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The translate result screens' English/Chinese switch; the same switch as the camera's.
 */
public class EnglishTranslateSwitcherViewNew extends EnglishTranslateSwitcherView {

    public EnglishTranslateSwitcherViewNew(Context context) {
        super(context);
    }

    public EnglishTranslateSwitcherViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnglishTranslateSwitcherViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
