/*
 * Runs code on the Android main thread. On the first post, post creates a Handler bound to the
 * main Looper, and later posts reuse it. Each runnable is wrapped in a SafeRunnable, which runs it
 * only if the wrapped reference is non-null.
 */
package app.threading;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadPoster {

    public static volatile MainHandler handler;

    public static void post(Runnable runnable) {
        // The handler is created lazily, so nothing touches the main Looper until something is
        // posted.
        if (handler == null) {
            handler = new MainHandler();
        }

        // A strong reference to the runnable is kept until the main thread gets to it.
        handler.post(new SafeRunnable(runnable));
    }

    public static final class SafeRunnable implements Runnable {

        private final Runnable strongRunnable;

        public SafeRunnable(Runnable runnable) {
            strongRunnable = runnable;
        }

        @Override
        public final void run() {
            Runnable runnable = strongRunnable;
            // A null runnable passed to post is quietly skipped instead of throwing on the main
            // thread.
            if (runnable != null) {
                runnable.run();
            }
        }
    }

    public static final class MainHandler extends Handler {
        public MainHandler() {
            super(Looper.getMainLooper());
        }
    }
}
