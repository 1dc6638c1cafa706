/*
 * Shows a toast from any thread with a chosen length: true picks LENGTH_LONG and false picks
 * LENGTH_SHORT. The caller's context is turned into its application context first, so a posted
 * toast does not hold an activity, and off the main thread the toast is posted to a main-looper
 * handler.
 */
package toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows a toast from any thread, short or long.
 */
public class ToastUtils {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void show(final Context context, final CharSequence text, final boolean longDuration) {
        final Context appContext = context.getApplicationContext();
        final int duration = longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(appContext, text, duration).show();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(appContext, text, duration).show();
                }
            });
        }
    }
}
