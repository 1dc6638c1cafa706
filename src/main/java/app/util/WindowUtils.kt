/*
 * Switches an activity's window to a full-screen immersive layout.
 */
package app.util

import android.app.Activity
import android.os.Build
import android.view.View
import android.view.WindowManager

fun Any.setImmersiveMode(activity: Activity?) {
    activity?.window?.run {
        this.clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN)
        setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        // Content lays out behind the status bar with dark status-bar icons. From API 28 it also
        // extends into short-edge cutouts, and attributes is reassigned so the window applies the
        // changed params.
        this.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
        val lp = attributes
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
        attributes = lp
    }
}
