package device;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/**
 * Screen checks for screens that follow the device's rotation themselves.
 */
public final class ScreenChecker {

    private ScreenChecker() {
    }

    /**
     * A configuration change needs the rotation recomputed only when the activity is not fixed to
     * portrait or landscape, so that the system could really have turned it.
     */
    public static boolean shouldUpdateRotation(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        int requested = activity.getRequestedOrientation();
        return requested != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                && requested != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                && requested != ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                && requested != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                && requested != ActivityInfo.SCREEN_ORIENTATION_LOCKED;
    }
}
