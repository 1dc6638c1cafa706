/*
 * Converts dp to pixels by multiplying by screen density and truncating, e.g. 10 dp at 2.75 gives
 * 27; a null context falls back to the application.
 */
package app.util2;

import android.content.Context;

import app.AppContext;

/**
 * 像素工具类
 */
public class DisplayUtils {
    public static int dpToPx(Context context, int dp) {
        if (context == null) {
            context = AppContext.getApplication();
        }
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }
}
