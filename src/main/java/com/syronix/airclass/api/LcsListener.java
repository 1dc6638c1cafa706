/*
 * Callbacks handed to the native layer through LcsNativeAPI.setListener; @Keep stops code
 * shrinking from renaming or removing these methods.
 */
package com.syronix.airclass.api;

import androidx.annotation.Keep;

@Keep
public interface LcsListener {
    void onLogCallback(int level, String tag);
    void onStatusCallback(int level, String tag);
    void onDotCallback(int level, String tag);
    void onSignalDataCallback(int level, String tag);
    void onLcsCfgUpdate(int level, String tag);
}
