package com.bridania.atp.activity.search.fragment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends androidx.recyclerview.widget.RecyclerView.ItemDecoration {
    public final Drawable divider;

    public DividerItemDecoration(Context context, int resId) {
        divider = ContextCompat.getDrawable(context, resId);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, @NonNull RecyclerView.State state) {
        try {
            // the divider spans the parent's width between its paddings
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            // the divider should be one for each list View pair, which is child count - 1
            int childCount = parent.getChildCount() - 1;
            // goes for all views but the last
            for (int i = 0; i < childCount; i++) {
                // getChildAt only indexes attached children, so dividers follow the visible rows,
                // not adapter positions; with zero or one child nothing is drawn.
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // margin including the layout param margin
                int top = child.getBottom() + params.bottomMargin;
                // the divider height is the drawable's intrinsic height
                int bottom = top + divider.getIntrinsicHeight();
                divider.setBounds(left, top, right, bottom);
                divider.draw(c);
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
