package app.threading;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.SoftReference;

public final class MainThreadPoster {

    public static volatile MainHandler handler;

    public static void post(Runnable runnable) {
        if (handler == null) {
            handler = new MainHandler();
        }

        // Only a soft reference to the runnable is kept. If nothing else holds it, it may be
        // cleared before the main thread gets to it, and then the post does nothing.
        handler.post(new SafeRunnable(runnable));
    }

    public static final class SafeRunnable implements Runnable {

        public final SoftReference<Runnable> runnableRef;

        public SafeRunnable(Runnable runnable) {
            runnableRef = new SoftReference<>(runnable);
        }

        @Override
        public final void run() {
            Runnable runnable = runnableRef.get();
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
