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

        // A strong reference to the runnable is kept until the main thread gets to it.
        handler.post(new SafeRunnable(runnable));
    }

    public static final class SafeRunnable implements Runnable {

        public final SoftReference<Runnable> runnableRef;
        private final Runnable strongRunnable;

        public SafeRunnable(Runnable runnable) {
            runnableRef = new SoftReference<>(runnable);
            strongRunnable = runnable;
        }

        @Override
        public final void run() {
            Runnable runnable = strongRunnable;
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
