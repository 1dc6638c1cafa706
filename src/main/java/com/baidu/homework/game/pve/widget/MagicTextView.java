/*
 * Adds nothing to AppCompatTextView. Its three constructors pass the context, the attributes and
 * the default style attribute straight to the superclass, so it inflates and styles exactly like
 * the base view.
 */
package com.baidu.homework.game.pve.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The text view of the topics share dialog's layout (ui_topics_share, tv_content).
 */
public class MagicTextView extends AppCompatTextView {

    public MagicTextView(Context context) {
        super(context);
    }

    public MagicTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MagicTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
