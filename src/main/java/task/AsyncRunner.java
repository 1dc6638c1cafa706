package task;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread, and posts results and delayed tasks to the main thread.
 */
public class AsyncRunner {

    private static final ExecutorService executor = Executors.newCachedThreadPool();
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Work whose result is handed to post() on the main thread. */
    public abstract static class AsyncWorker<T> {
        public abstract T work();

        public void post(T result) {
        }
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    /** Runs the task on a background thread. */
    public static void execute(BackgroundTask task) {
        executor.execute(task);
    }

    /** Runs work on a background thread, then then on the main thread. */
    public static void execute(final BackgroundTask work, final BackgroundTask then) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                work.run();
                mainHandler.post(then);
            }
        });
    }

    /** Runs worker.work() on a background thread and hands its result to post() on the main thread. */
    public static <T> void execute(final AsyncWorker<T> worker) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final T result = worker.work();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        worker.post(result);
                    }
                });
            }
        });
    }

    /** Runs the task on the main thread after the delay. */
    public static void postDelayed(BackgroundTask task, long delayMillis) {
        mainHandler.postDelayed(task, delayMillis);
    }

    /** Drops the task if it is still waiting in postDelayed. */
    public static void remove(BackgroundTask task) {
        mainHandler.removeCallbacks(task);
    }
}
