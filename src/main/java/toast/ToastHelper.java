/*
 * Shows a short toast with the application context from any thread: on the main thread it shows at
 * once, and elsewhere the same work is posted to a main-looper Handler, because a toast needs a
 * looper thread.
 */
package toast;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import app.net.config.AppContextHolder;

/**
 * Shows a short toast from any thread.
 */
public class ToastHelper {

    /**
     * Bound to the main looper, so each posted runnable runs on the UI thread.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void show(final CharSequence text) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(AppContextHolder.getContext(), text, Toast.LENGTH_SHORT).show();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AppContextHolder.getContext(), text, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    public static void showToast(CharSequence text) {
        show(text);
    }
}
