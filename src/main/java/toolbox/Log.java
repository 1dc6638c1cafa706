package toolbox;

import com.android.volley.LogListener;

/** Holds the listener Volley's log lines go to. */
public class Log {
    private static LogListener sListener;

    public static void setListener(LogListener listener) {
        sListener = listener;
    }

    public static LogListener getListener() {
        return sListener;
    }
}
