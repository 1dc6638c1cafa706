/*
 * Finds a cutout through the decor view's root window insets. It reports none before Android P,
 * without an activity or window, or while those insets are still null.
 */
package sl;

import android.app.Activity;
import android.os.Build;
import android.view.WindowInsets;

/**
 * Whether the screen has a cutout (notch) at the top.
 */
public final class NotchUtils {

    private NotchUtils() {
    }

    public static boolean hasNotch(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || activity == null || activity.getWindow() == null) {
            return false;
        }
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        return insets != null && insets.getDisplayCutout() != null;
    }
}
