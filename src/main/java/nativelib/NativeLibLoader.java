package nativelib;

import android.content.Context;

/** Loads a native library of the app by its short name. */
public final class NativeLibLoader {
    private NativeLibLoader() {
    }

    public static void load(Context context, String libName) {
        System.loadLibrary(libName);
    }
}
