/*
 * A shared instance whose isEnabled returns true on every call; flutterSwitchKey is a mutable
 * static string.
 */
package app.flutter;

public final class FlutterSwitch {
    public static final FlutterSwitch instance = new FlutterSwitch();
    public static String flutterSwitchKey = "Flutter_Switch";

    public final boolean isEnabled() {
        return true;
    }
}
