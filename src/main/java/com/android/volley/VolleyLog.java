/*
 * Holds a global debug flag and forwards a log listener to toolbox.Log.
 */
package com.android.volley;

import toolbox.Log;

/**
 * Logging helper class.
 */
@SuppressWarnings("unused")
public class VolleyLog {
    public static boolean DEBUG;

    public static void setLogListener(LogListener listener){
        Log.setListener(listener);
    }

}
