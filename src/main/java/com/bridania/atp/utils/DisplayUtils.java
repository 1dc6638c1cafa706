/*
 * Reads screen and system-bar sizes from the window manager and resources, and decides whether the
 * device counts as a tablet. The tablet answer has two stores. One is a static int. The other is a
 * preference value, which is read only when a user is logged in. On a miss, a physical-diagonal
 * check, then a screen-layout check, decides, and the result is written back to both stores. Most
 * methods dereference the given context directly; getRealScreenHeight instead falls back to the
 * application context when handed null.
 */
package com.bridania.atp.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import app.AppContext;
import app.session.UserSession;

import com.baidu.homework.common.utils.PreferenceUtils;
import com.bridania.atp.core.perference.CommonPreference;

public class DisplayUtils {

    /**
     * -1 means not yet decided; otherwise 1 means tablet and 0 means phone.
     */
    public static int cachedTabletFlag = -1;

    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        // Looks up the platform dimen by name. If it is absent, getIdentifier yields 0 and
        // getDimensionPixelSize throws.
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    /**
     * Fills a Point with the full display size including system decorations; on any exception the
     * point stays at 0,0.
     */
    public static Point getRealSize2(Context context) {
        Point point = new Point();

        try {
            WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            display.getRealSize(point);
        } catch (Exception e) {

        }
        return point;
    }

    public static String getScreenResolution(Context context) {
        final Point p = getRealSize2(context);
        // Height comes first: a 1080 by 2400 portrait display reports 2400x1080.
        return p.y + "x" + p.x;
    }

    public static int getScreenHeight(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // getMetrics reports the app-usable area, which can leave out decorations such as the
        // navigation bar, unlike the getRealMetrics call in getRealScreenHeight.
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.heightPixels;
    }

    public static double getScreenInches(Context context) {
        double screenInches = 0;
        try {
            DisplayMetrics dm = new DisplayMetrics();
            Display display = ((WindowManager)
                    context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            display.getMetrics(dm);
            // Diagonal in inches comes from pixels divided by dots per inch on each axis. For
            // example, 1080/420 and 2400/420 give about 2.57 and 5.71, so roughly 6.27 inches.
            double x = Math.pow(dm.widthPixels/dm.xdpi, 2);
            double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
            screenInches = Math.sqrt(x + y);
            Log.e("DensityUtil:","screenInches " + screenInches);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Stays 0 if anything in the measurement throws.
        return screenInches;
    }

    public static int getRealScreenHeight(Context context) {

        if (context == null) {
            context = AppContext.getApplication();
        }
        if (context != null) {
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics outMetrics = new DisplayMetrics();
            wm.getDefaultDisplay().getRealMetrics(outMetrics);
            return outMetrics.heightPixels;
        } else {
            return 0;
        }
    }

    public static String getRealScreenInches(Context context) {
        try {
            Point  point = getRealSize2(context);

            DisplayMetrics dm = context.getResources().getDisplayMetrics();

            // Uses the real size including decorations, so this diagonal can exceed
            // getScreenInches; any exception returns an empty string.
            double x = Math.pow(point.x / dm.xdpi, 2);

            double y = Math.pow(point.y / dm.ydpi, 2);

            double screenInches = Math.sqrt(x + y);

            return  screenInches + "";

        } catch (Exception e) {

        }

        return "";
    }

    public static int getScreenWidth() {
        return getScreenWidthWithContext(AppContext.getApplication());
    }

    public static int getScreenWidthWithContext(Context context) {
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }


    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    public static boolean isTablet(Context context) {
        if (cachedTabletFlag != -1) {
            return cachedTabletFlag == 1;
        }

        // The stored flag is consulted only for logged-in users, and a stored value of -1 falls
        // through to a fresh measurement.
        if (UserSession.INSTANCE.isLoggedIn()) {
            int flag = PreferenceUtils.getInt(CommonPreference.KEY_IS_TABLET);
            if (flag != -1) {
                cachedTabletFlag = flag;
                return flag == 1;
            }
        }

        // A diagonal of 7.5 inches or more counts as a tablet whatever the layout size class says.
        if (getScreenInches(context) >= 7.5) {
            cachedTabletFlag = 1;
            PreferenceUtils.setInt(CommonPreference.KEY_IS_TABLET, 1);
            return true;
        }

        // Otherwise the configuration's size class decides, with large or xlarge meaning tablet,
        // and the result goes into both the static and the preference.
        cachedTabletFlag = (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE ? 1 : 0;

        PreferenceUtils.setInt(CommonPreference.KEY_IS_TABLET, cachedTabletFlag);
        return cachedTabletFlag == 1;
    }

}
