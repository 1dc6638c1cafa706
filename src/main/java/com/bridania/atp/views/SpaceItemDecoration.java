/*
 * Gives each RecyclerView item a right and bottom gap of spacing pixels, leaving its left and top
 * offsets unset.
 */
package com.bridania.atp.views;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 用于在 RecyclerView 的 Item 右侧和底部填充空隙
 */

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Zero unless assigned, which adds no gap.
     */
    public int spacing;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {


        outRect.right = spacing;
        outRect.bottom = spacing;
    }

}
