package com.bridania.atp.activity.search.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of search result pages, one web page per question.
 */
public class SearchResultPager extends ViewPager {

    public SearchResultPager(Context context) {
        super(context);
    }

    public SearchResultPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
