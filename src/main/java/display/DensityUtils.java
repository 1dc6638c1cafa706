/*
 * Converts dp and sp lengths to whole pixels, pixels back to dp, and reports the screen size. Each
 * form uses either the given Context's display metrics or, when no Context is passed, the metrics
 * from metrics(). Several methods are aliases that forward to dp2px or to the screen getters, so
 * they always give the same result.
 */
package display;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

import app.net.config.AppContextHolder;

/**
 * dp/sp to pixel conversion and screen size. The forms without a Context use the application's
 * display metrics.
 */
public class DensityUtils {

    /**
     * When AppContextHolder has no context yet, this falls back to Resources.getSystem(), so the
     * Context-free forms still work but read the system's metrics instead.
     */
    private static DisplayMetrics metrics() {
        Context context = AppContextHolder.getContext();
        return (context != null ? context.getResources() : Resources.getSystem()).getDisplayMetrics();
    }

    /**
     * Adds 0.5 and then truncates, which rounds half up for positive values. For example, density
     * 2.5 × 1.3 dp = 3.25 gives 3, and density 1.5 × 3 dp = 4.5 gives 5.
     */
    private static int round(float px) {
        return (int) (px + 0.5f);
    }

    public static int dp2px(float dp) {
        return round(dp * metrics().density);
    }

    public static int dp2px(Context context, float dp) {
        return round(dp * context.getResources().getDisplayMetrics().density);
    }

    /**
     * dpToPx, dip2px and dp only forward to dp2px.
     */
    public static int dpToPx(float dp) {
        return dp2px(dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dp(Context context, float dp) {
        return dp2px(context, dp);
    }

    /** Pixels of a dp length, unrounded. */
    public static float toPx(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /**
     * Uses scaledDensity rather than density, so the result also follows the user's font size
     * setting.
     */
    public static int spToPx(float sp) {
        return round(sp * metrics().scaledDensity);
    }

    /**
     * Divides by density and then rounds. For example, 100 px at density 3 is 33.33, which gives
     * 33.
     */
    public static int pxToDp(Context context, int px) {
        return round(px / context.getResources().getDisplayMetrics().density);
    }

    public static int getScreenWidth() {
        return metrics().widthPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return metrics().heightPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * screenWidth and screenHeight forward to the Context-free getters.
     */
    public static int screenWidth() {
        return getScreenWidth();
    }

    public static int screenHeight() {
        return getScreenHeight();
    }
}
