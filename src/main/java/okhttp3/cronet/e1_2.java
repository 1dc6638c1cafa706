package okhttp3.cronet;

/** Switches of the Cronet layer: e = HTTP over Cronet, f = web sockets over Cronet. */
public class e1_2 {
    private static boolean sHttpEnabled;
    private static boolean sWebSocketEnabled;

    public static void e(boolean enabled) {
        sHttpEnabled = enabled;
    }

    public static void f(boolean enabled) {
        sWebSocketEnabled = enabled;
    }

    public static boolean isHttpEnabled() {
        return sHttpEnabled;
    }

    public static boolean isWebSocketEnabled() {
        return sWebSocketEnabled;
    }
}
