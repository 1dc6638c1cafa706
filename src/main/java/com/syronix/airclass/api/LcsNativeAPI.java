/*
 * Thin Java front for a native library loaded once in the static initializer. The wrappers launch,
 * destroy, registerConfig, setListener, setSignalId and setStorePath each check the loaded flag
 * first and return silently if loading failed. registerConfig, setSignalId and setStorePath also
 * log failures of the native call instead of throwing them.
 */
package com.syronix.airclass.api;

import app.util2.Logger2;

public class LcsNativeAPI {

    /**
     * Set only when System.loadLibrary succeeds; it stays false after a link error, which turns
     * every guarded wrapper into a no-op.
     */
    public static boolean loaded = false;

    static {
        try {
            System.loadLibrary ("_lcs");
            loaded = true;
        } catch (UnsatisfiedLinkError e) {
            Logger2.logInfo ("==lcs LcsAPI==", "loadLCS: failed");
        }
    }

    public static void launch() {
        if (!loaded) {
            return;
        }
        lcsLaunch();
    }

    public static void destroy() {
        if (!loaded) {
            return;
        }
        lcsDestroy();
    }

    public static void registerConfig(String configString) {
        if (!loaded) {
            return;
        }
        try {
            setLcsCfgJson (configString);
        } catch (Exception e) {
            Logger2.logInfo("==lcs LcsAPI==", "registerParameters: " + e);
        }
    }

    public static void setListener(LcsListener listener) {
        if (!loaded) {
            return;
        }
        setLcsSdkListener (listener);
    }

    public static void setSignalId(long signalId) {
        if (!loaded) {
            return;
        }
        try {
            setLcsSignalId (signalId);
        } catch (Throwable throwable) {
            Logger2.logInfo ("==lcs LcsAPI==", "setLcsSignalId: " + throwable);
        }
    }

    public static void setStorePath(String path) {
        if (!loaded) {
            return;
        }
        try {
            setLcsStorePath (path);
        } catch (Exception e) {
            Logger2.logInfo("==lcs LcsAPI==", "setStorePath: " + e);
        }
    }

    private static native void lcsLaunch ();
    private static native void lcsDestroy ();
    public static native void testRust2Biz();
    private static native void setLcsCfgJson(String cfgJson);
    private static native void setLcsSdkListener(LcsListener pointer);
    private static native void setLcsSignalId(long signalId);
    private static native void setLcsStorePath(String storePath);

    public static native void testLcsSendText(String text);
}
