/*
 * Callbacks the splash manager uses to leave the page, with or without a reason code, and to
 * report load and show.
 */
package app.splash;

public interface SplashPageListener {
    void goNextByHandler(int reason);

    void goNextImmediately();

    void onSplashLoaded();

    void onSplashShown();
}
