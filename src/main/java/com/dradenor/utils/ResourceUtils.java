package com.dradenor.utils;

import app.net.config.AppContextHolder;

/** Reads resources through the application context. */
public class ResourceUtils {
    public static String getString(int resId) {
        return AppContextHolder.getContext().getString(resId);
    }
}
