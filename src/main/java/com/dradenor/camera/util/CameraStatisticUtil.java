package com.dradenor.camera.util;

import com.dradenor.nlog.statistics.Statistics;

/**
 * Camera events into the nlog statistics.
 */
public class CameraStatisticUtil {

    public static void onCameraNlogStatEvent(String name, String... params) {
        Statistics.onNlogStatEvent(name, params);
    }

    /**
     * The given key/value array followed by more key/value pairs.
     */
    public static String[] mergeNLogParam(String[] args, String... more) {
        if (args == null) {
            args = new String[0];
        }
        String[] merged = new String[args.length + more.length];
        System.arraycopy(args, 0, merged, 0, args.length);
        System.arraycopy(more, 0, merged, args.length, more.length);
        return merged;
    }
}
