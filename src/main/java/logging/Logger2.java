package logging;

import android.util.Log;

import app.net.config.AppContextHolder;

/**
 * A logger bound to a tag. It writes to the log only while the app's logging is enabled.
 */
public class Logger2 {

    private final String tag;

    private Logger2(String tag) {
        this.tag = tag;
    }

    public static Logger2 getLogger(String tag) {
        return new Logger2(tag);
    }

    public static Logger2 create(String tag) {
        return new Logger2(tag);
    }

    public void debug(String msg) {
        if (AppContextHolder.isLogEnabled()) {
            Log.d(tag, msg);
        }
    }

    public void info(String msg) {
        if (AppContextHolder.isLogEnabled()) {
            Log.i(tag, msg);
        }
    }
}
