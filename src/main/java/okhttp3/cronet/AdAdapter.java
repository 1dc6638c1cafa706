package okhttp3.cronet;

/**
 * Whether the Chromium network engine can be used. Its native library is not in this build, so it
 * never can: requests go through OkHttp.
 */
public class AdAdapter {

    public static boolean isCronetAvailable() {
        return false;
    }
}
