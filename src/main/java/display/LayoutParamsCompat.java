package display;

import android.os.Build;
import android.view.WindowManager;

/**
 * Window layout settings that only newer platforms have.
 */
public final class LayoutParamsCompat {

    private LayoutParamsCompat() {
    }

    /**
     * How the window lays out around a display cutout; ignored before Android 9.
     */
    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams lp, int mode) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp.layoutInDisplayCutoutMode = mode;
        }
    }
}
