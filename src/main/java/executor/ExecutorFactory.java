package executor;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * The app's executors: the main thread, a shared background thread, and named threads of their own.
 */
public class ExecutorFactory {

    private static volatile TaskExecutor main;
    private static volatile TaskExecutor background;

    private static class HandlerExecutor implements TaskExecutor {
        private final Handler handler;

        HandlerExecutor(Looper looper) {
            this.handler = new Handler(looper);
        }

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }

        @Override
        public void postDelayed(Runnable task, long delayMillis) {
            handler.postDelayed(task, delayMillis);
        }

        @Override
        public void remove(Runnable task) {
            handler.removeCallbacks(task);
        }
    }

    /** Runs tasks on the main thread. */
    public static TaskExecutor getMain() {
        if (main == null) {
            synchronized (ExecutorFactory.class) {
                if (main == null) {
                    main = new HandlerExecutor(Looper.getMainLooper());
                }
            }
        }
        return main;
    }

    /** Runs tasks one after another on the shared background thread. */
    public static TaskExecutor getExecutor() {
        if (background == null) {
            synchronized (ExecutorFactory.class) {
                if (background == null) {
                    background = create("ExecutorFactory");
                }
            }
        }
        return background;
    }

    /** A new background thread of its own with the name; tasks run one after another. */
    public static TaskExecutor create(String name) {
        HandlerThread thread = new HandlerThread(name);
        thread.start();
        return new HandlerExecutor(thread.getLooper());
    }
}
