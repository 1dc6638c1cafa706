/*
 * Logging helpers gated by isDebugEnabled, which is true when DebugSwitch.enabled is set or the
 * DATAREPORT tag is loggable at verbose level.
 */
package app.debug;

import android.util.Log;

public class LogUtil2 {
    public static void trace(String tag,String msg){
        if (!isDebugEnabled()){
            return;
        }
    }

    public static void logError(String tag, String errorStr) {
        if(isDebugEnabled()){
            Log.e(tag, errorStr);
        }
    }

    public static boolean isDebugEnabled(){
        return DebugSwitch.enabled || Log.isLoggable("DATAREPORT",Log.VERBOSE);
    }
}
