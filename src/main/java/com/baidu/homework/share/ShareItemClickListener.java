/*
 * Called when a share entry is tapped, with its view and position.
 */
package com.baidu.homework.share;

import android.view.View;

public interface ShareItemClickListener {
    void onItemClick(View view, int position);
}
