/*
 * Keeps two global boolean flags, both false until set. The fields are public static, so the
 * instance setters and direct writes to the fields change the same value.
 */
package app.flutter;

public final class ToggleState {
    public static boolean enabledFirst = false;
    public static boolean enabledSecond = false;
    public static final ToggleState instance = new ToggleState();

    public final boolean getEnabledFirst() {
        return enabledFirst;
    }

    public final void setEnabledFirst(boolean enabled) {
        enabledFirst = enabled;
    }

    public final boolean getEnabledSecond() {
        return enabledSecond;
    }

    public final void setEnabledSecond(boolean enabled) {
        enabledSecond = enabled;
    }
}
