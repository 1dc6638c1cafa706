/*
 * Returns the same singleton that ShareConfig.getInstance gives.
 */
package com.baidu.homework.share;

public class ShareConfigHelper {
    public static ShareConfig getShareConfig() {
        return ShareConfig.getInstance();
    }
}
