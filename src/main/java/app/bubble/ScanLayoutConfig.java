/*
 * Holds the fixed look of the scan overlay: a green primary colour, pixel sizes converted from dp
 * once when the class loads, and three coordinate tables for drawn shapes. The getters on INSTANCE
 * return the same static values, so code can use either the fields or the singleton.
 */
package app.bubble;

import android.graphics.Color;

import display.DensityUtils;

/**
 * 扫描视图配置常量
 */
public final class ScanLayoutConfig {
    public static final ScanLayoutConfig INSTANCE = new ScanLayoutConfig();

    public static final int primaryColor = Color.parseColor("#10C772");
    /**
     * Computed through DensityUtils.dp2px during class initialisation, so every size here reflects
     * the display density at the time the class first loads.
     */
    public static final float cornerRadius = DensityUtils.dp2px(14f);
    public static final float padding = DensityUtils.dp2px(8.5f);

    public static final float scanWidth = DensityUtils.dp2px(150f);
    public static final float scanHeight = DensityUtils.dp2px(60f);
    public static final float lineWidth = DensityUtils.dp2px(1.5f);
    /**
     * Converted with a different helper than the other sizes, AndroidKt.dpToPxNumber, and unboxed
     * through floatValue.
     */
    public static final float dashGap = app.util.AndroidKt.dpToPxNumber(2f).floatValue();
    public static final float hairline = DensityUtils.dp2px(0.5f);

    public static final float margin = DensityUtils.dp2px(30f);
    public static final float iconSize = DensityUtils.dp2px(16f);
    public static final float spacing = DensityUtils.dp2px(5f);

    // Path坐标数据
    public static final float[][] upperPath = {
            {566.09f, 180.07f},
            {671.69f, -22.11f, 1737.91f, -22.11f, 1989.1f, 228.46f},
            {2240.29f, 479.03f, 1903.38f, 866.0f, 1022.19f, 866.0f},
            {-282.18f, 866.0f, -37.93f, 55.73f, 286.81f, 165.91f}
    };

    /**
     * Has the same row layout as upperPath: one pair, then three rows of six.
     */
    public static final float[][] lowerPath = {
            {318.66f, 172.92f},
            {451.67f, -32.39f, 892.13f, -7.23f, 1036.45f, 251.29f},
            {1180.77f, 509.8f, 1036.45f, 1005f, 566.2f, 1005f},
            {-42.18f, 1005f, -67f, 231.38f, 167.02f, 152.12f}
    };

    /**
     * Has the same layout at a much smaller scale: one pair, then two rows of six.
     */
    public static final float[][] checkPath = {
            {3f, 19f},
            {4f, 21f, 6f, 26f, 12f, 26f},
            {18f, 26f, 33f, 11f, 43f, 3f}
    };

    // 公共访问方法
    public final float getCornerRadius() { return cornerRadius; }
    public final int getPrimaryColor() { return primaryColor; }
    public final float getPadding() { return padding; }
    public final float getScanWidth() { return scanWidth; }
    public final float getScanHeight() { return scanHeight; }
    public final float getMargin() { return margin; }
    public final float getIconSize() { return iconSize; }
    public final float getSpacing() { return spacing; }

    /**
     * Returns the shared array itself, so a caller that writes into it changes the table for every
     * other user.
     */
    public final float[][] getUpperPath() { return upperPath; }
    public final float[][] getLowerPath() { return lowerPath; }
    public final float[][] getCheckPath() { return checkPath; }
}
