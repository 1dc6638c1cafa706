// Stand-in for the Douyin open SDK (com.bytedance.sdk.open.aweme, with the relocated douyinapi /
// douyinsdk entry points); the SDK is not served. Douyin counts as not installed and nothing is shared.
package com.bytedance.sdk.open.aweme.adapter.openevent;

public class OpenTrackerManager {
    private OpenTrackerManager() {
    }

    /** Starts the SDK's event tracker; the stand-in tracks nothing. */
    public static void d() {
    }
}
