/*
 * Static entry point for registering a SplashVipListener for splash screens.
 */
package com.homework.fastad.splash;

public final class SplashCallbackRegistry {
    public static void register(SplashVipListener splashVipListener) {
    }
}
