/*
 * Reads MotionEvent action constants and per-pointer coordinates through ReflectUtils rather than
 * direct calls. The constants are resolved once, when the class loads. The coordinate methods
 * return -1.0f when no value comes back, and ZoomGestureDetector calls them when direct pointer
 * access throws.
 */
package com.bridania.atp.common.photo;

import android.view.MotionEvent;

import com.baidu.homework.common.utils.ReflectUtils;

public class MotionEventHelper {
    public static int ACTION_POINTER_DOWN;
    public static int ACTION_POINTER_UP;
    public static int ACTION_MASK;

    // Resolve the MotionEvent constants reflectively; fall back to fixed values on failure
    static {
        try {
            ACTION_POINTER_DOWN = ((Integer) ReflectUtils.getStaticField(MotionEvent.class.getName(), "ACTION_POINTER_DOWN")).intValue();
            ACTION_POINTER_UP = ((Integer) ReflectUtils.getStaticField(MotionEvent.class.getName(), "ACTION_POINTER_UP")).intValue();
            ACTION_MASK = ((Integer) ReflectUtils.getStaticField(MotionEvent.class.getName(), "ACTION_MASK")).intValue();
        } catch (Exception e) {
            e.printStackTrace();
            ACTION_POINTER_DOWN = -1;
            ACTION_POINTER_UP = -1;
            ACTION_MASK = 255;
        }
    }

    public static float getEventX(MotionEvent event, int index) {
        Object result = null;
        try {
            result = ReflectUtils.invokeMethod(event, "getX", new Class[]{Integer.TYPE}, new Object[]{Integer.valueOf(index)});
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (result != null) {
            return ((Float) result).floatValue();
        }
        return -1.0f;
    }

    /**
     * Unlike getEventX, an exception from the reflective call is not caught here and reaches the
     * caller.
     */
    public static float getEventY(MotionEvent event, int index) {
        Float result = (Float) ReflectUtils.invokeMethod(event, "getY", new Class[]{Integer.TYPE}, new Object[]{Integer.valueOf(index)});
        if (result != null) {
            return result.floatValue();
        }
        return -1.0f;
    }
}
