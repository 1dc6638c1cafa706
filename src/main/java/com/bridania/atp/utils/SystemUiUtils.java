/*
 * Sets an activity's navigation bar color and hides the status and navigation bars for immersive
 * full-screen display.
 */
package com.bridania.atp.utils;

import android.app.Activity;
import android.view.View;

public class SystemUiUtils {

    public static void setNavigationBarColor2(Activity mActivity, int color) {
        // Skips the call when the activity is null or the bar already has this color.
        if (mActivity != null && mActivity.getWindow().getNavigationBarColor() != color) {
            mActivity.getWindow().setNavigationBarColor(color);

        }
    }

    public static void hideSystemUi(Activity activity){
        View decorView = activity.getWindow().getDecorView();
        // The layout flags let content extend under the hidden bars, and IMMERSIVE keeps them
        // hidden until the user swipes in from an edge.
        int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
    }

}
