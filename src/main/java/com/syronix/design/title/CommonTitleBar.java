/*
 * Builds a title bar in code as a RelativeLayout with four children: a left container holding a
 * back image button, a centred container holding a single-line title, a right row of image
 * buttons, and a 1-pixel line along the bottom. The bar's height is kept in dp and applied either
 * as a minimum height, as the layout-params height or, while the params wrap their content, as an
 * exact measure spec in onMeasure. Custom left or centre views replace the default button or title
 * inside their container. setRightArrayButton replaces the right row each time it is called.
 */
package com.syronix.design.title;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A screen's title bar: a back button on the left, the title in the middle and a line at the
 * bottom. The left and middle parts can be replaced by custom views.
 */
public class CommonTitleBar extends RelativeLayout {

    /**
     * Used both as the starting bar height and as the width of every left and right button.
     */
    private static final int DEFAULT_HEIGHT_DP = 48;

    /**
     * The last height set, in dp, kept so that onMeasure can rebuild the exact height.
     */
    private int titleBarHeightDp = DEFAULT_HEIGHT_DP;

    private final FrameLayout leftContainer;
    private final FrameLayout centerContainer;
    private final LinearLayout rightContainer;
    private final ImageButton leftButton;
    private final TextView titleTextView;
    private final View lineView;

    public CommonTitleBar(Context context) {
        this(context, null);
    }

    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.WHITE);

        leftContainer = new FrameLayout(context);
        leftButton = new ImageButton(context);
        leftButton.setBackgroundColor(Color.TRANSPARENT);
        // The back button is as wide as the default bar height and as tall as the bar, so it is
        // square at the default height.
        leftContainer.addView(leftButton, new FrameLayout.LayoutParams(dp(DEFAULT_HEIGHT_DP), ViewGroup.LayoutParams.MATCH_PARENT));
        LayoutParams leftParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        leftParams.addRule(ALIGN_PARENT_LEFT);
        addView(leftContainer, leftParams);

        centerContainer = new FrameLayout(context);
        titleTextView = new TextView(context);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleTextView.setTextColor(Color.BLACK);
        titleTextView.setSingleLine(true);
        titleTextView.setGravity(Gravity.CENTER);
        centerContainer.addView(titleTextView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        LayoutParams centerParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The title is centred on the whole bar, not between the side containers, so a long title
        // can overlap the side buttons.
        centerParams.addRule(CENTER_IN_PARENT);
        addView(centerContainer, centerParams);

        rightContainer = new LinearLayout(context);
        rightContainer.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams rightParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(rightContainer, rightParams);

        lineView = new View(context);
        lineView.setBackgroundColor(0xFFE5E5E5);
        // The line is 1 raw pixel high, not 1 dp. Because it is added last, it draws over the
        // bottom of the other parts.
        LayoutParams lineParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
        lineParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(lineView, lineParams);

        // The view has no layout params yet at this point, so this call only sets the minimum
        // height.
        setTitleBarHeight(DEFAULT_HEIGHT_DP);
    }

    public ImageButton getLeftButton() {
        return leftButton;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public View getLineView() {
        return lineView;
    }

    public void setTitle(CharSequence title) {
        titleTextView.setText(title);
    }

    public void setLeftCustomView(View view) {
        // This removes the back button too. getLeftButton() still returns it, but the button is no
        // longer shown.
        leftContainer.removeAllViews();
        leftContainer.addView(view);
    }

    /**
     * Puts one image button per icon at the right end, in order, replacing any there before.
     * Returns this bar, whose getFirstButton() gives the first of them.
     */
    public CommonTitleBar setRightArrayButton(int[] iconResIds) {
        // Replaces, not appends. Passing an empty array leaves no right buttons, and
        // getFirstButton() then returns null.
        rightContainer.removeAllViews();
        for (int iconResId : iconResIds) {
            ImageButton button = new ImageButton(getContext());
            button.setBackgroundColor(Color.TRANSPARENT);
            button.setImageResource(iconResId);
            rightContainer.addView(button, new LinearLayout.LayoutParams(dp(DEFAULT_HEIGHT_DP), ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return this;
    }

    /**
     * The first right-end button, null when there is none.
     */
    public ImageButton getFirstButton() {
        // The cast holds because only setRightArrayButton adds children to this container, and it
        // adds only image buttons.
        return rightContainer.getChildCount() > 0 ? (ImageButton) rightContainer.getChildAt(0) : null;
    }

    public void setCenterCustomView(View view) {
        // This detaches the title view, so setTitle then changes text that is not shown.
        centerContainer.removeAllViews();
        centerContainer.addView(view);
    }

    /**
     * The bar's height in dp, without any top padding.
     */
    public void setTitleBarHeight(int heightDp) {
        titleBarHeightDp = heightDp;
        ViewGroup.LayoutParams params = getLayoutParams();
        // Example: 48 dp at a density of 2 is 96 px, and with a top padding of 20 px the height is
        // 116 px. The padding is read now, so later padding changes do not update this value.
        int height = dp(heightDp) + getPaddingTop();
        if (params == null) {
            setMinimumHeight(height);
        } else {
            // This writes a fixed pixel height into the params, so from then on the wrap-content
            // branch in onMeasure no longer applies.
            params.height = height;
            setLayoutParams(params);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Wrapping its content, the bar keeps its set height instead of all the room its full-height parts could take.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null && params.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(dp(titleBarHeightDp) + getPaddingTop(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int dp(int value) {
        // The cast drops the fraction. For example, 17 dp at a density of 1.5 gives 25.5, which
        // becomes 25 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
