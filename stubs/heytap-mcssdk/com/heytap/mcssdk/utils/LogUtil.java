// Stand-in for the HeyTap push SDK's (com.heytap.mcssdk) LogUtil, which is not public: logs to
// android.util.Log.
package com.heytap.mcssdk.utils;

import android.util.Log;

public class LogUtil {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
