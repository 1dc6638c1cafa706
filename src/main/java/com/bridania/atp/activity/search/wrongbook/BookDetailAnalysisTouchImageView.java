package com.bridania.atp.activity.search.wrongbook;

import android.content.Context;
import android.util.AttributeSet;

import com.bridania.atp.activity.index.fragment.camera.SearchResultTouchImageView;

/**
 * The zoomable photo of the mistake-book detail page, with its question bubbles over it.
 */
public class BookDetailAnalysisTouchImageView extends SearchResultTouchImageView {

    public BookDetailAnalysisTouchImageView(Context context) {
        super(context);
    }

    public BookDetailAnalysisTouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BookDetailAnalysisTouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
