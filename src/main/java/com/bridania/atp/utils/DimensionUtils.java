package com.bridania.atp.utils;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import app.net.config.AppContextHolder;
import display.DensityUtils;

import com.baidu.homework.common.utils.RomUtils;

/**
 * 尺寸工具类
 * 使用 display.DensityUtils 进行尺寸转换
 */
public class DimensionUtils {

    public static int screenHeight;
    public static int screenWidth;
    public static float density;


    /**
     * dp 转 px
     */
    public static int dpToPx(float dp) {
        return dpToPxWithContext(AppContextHolder.getContext(), dp);
    }

    /**
     * dp 转 px（使用指定 Context）
     */
    public static int dpToPxWithContext(@NonNull Context context, float dp) {
        return DensityUtils.dpToPx(context, dp);
    }

    /**
     * 获取屏幕密度
     *
     * @return 屏幕密度（1.0, 1.5, 2.0, 2.5, 3.0 等）
     */
    public static float getDensity() {
        return getDensityWithContext(AppContextHolder.getContext());
    }

    /**
     * 获取屏幕密度（使用指定 Context）
     *
     * @param context Context
     * @return 屏幕密度
     */
    public static float getDensityWithContext(@NonNull Context context) {
        if (density > 0) {
            return density;
        }

        try {
            // 尝试从 RomUtils 获取
            density = RomUtils.getDensity(RomUtils.getDisplayMetrics(context));

        } catch (Exception e) {

            // 降级方案：从 context.getResources() 获取
            density = context.getResources().getDisplayMetrics().density;
        }

        return density;
    }

    /**
     * 获取屏幕高度（像素）
     *
     * @return 屏幕高度（像素）
     */
    public static int getScreenHeight() {
        return getScreenHeightWithContext(AppContextHolder.getContext());
    }

    /**
     * 获取屏幕高度（使用指定 Context）
     *
     * @param context Context
     * @return 屏幕高度（像素）
     */
    public static int getScreenHeightWithContext(@NonNull Context context) {
        if (screenHeight > 0) {
            return screenHeight;
        }

        try {
            // 尝试从 RomUtils 获取
            screenHeight = RomUtils.getHeight(RomUtils.getDisplayMetrics(context));
        } catch (Exception e) {
            // 降级方案：从 context.getResources() 获取
            screenHeight = context.getResources().getDisplayMetrics().heightPixels;
        }

        return screenHeight;
    }

    /**
     * 获取屏幕宽度（像素）
     *
     * @return 屏幕宽度（像素）
     */
    public static int getScreenWidth() {
        return getScreenWidthWithContext(AppContextHolder.getContext());
    }

    /**
     * 获取屏幕宽度（使用指定 Context）
     *
     * @param context Context
     * @return 屏幕宽度（像素）
     */
    public static int getScreenWidthWithContext(@NonNull Context context) {
        if (screenWidth > 0 && !"TAH-AN00m".equals(Build.MODEL)) {
            return screenWidth;
        }

        try {
            // 尝试从 RomUtils 获取
            screenWidth = RomUtils.getWidth(RomUtils.getDisplayMetrics(context));
        } catch (Exception e) {
            // 降级方案：从 context.getResources() 获取
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        }

        return screenWidth;
    }


    
}
