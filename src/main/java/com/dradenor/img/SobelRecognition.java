/*
 * Declares a native pixel-processing routine and loads its library when the class initialises,
 * first from the system path and then through NativeLibLoader.
 */
package com.dradenor.img;

import app.net.config.AppContextHolder;

import nativelib.NativeLibLoader;

public class SobelRecognition {
    public static native void recognitionReturn(int[] pixels, int[] output, int width, int height, double firstValue, double secondValue, double thirdValue, int option);

    static {
        try {
            System.loadLibrary("sobel_recognition");
        } catch (Throwable e) {
            // If this fallback also fails, the error is swallowed, and later calls to
            // recognitionReturn throw UnsatisfiedLinkError.
            try {
                NativeLibLoader.load(AppContextHolder.getContext(), "sobel_recognition");
            } catch (Throwable ignored) {
            }
        }
    }
}
