package okhttp3.cronet;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

/**
 * The network layer's shared threads: a worker for bookkeeping (stats, host parsing) and a
 * scheduler for periodic jobs. Both use daemon threads.
 */
public class CronetFactory {
    private static final CronetFactory INSTANCE = new CronetFactory();
    private static final CronetExecutors EXECUTORS = new CronetExecutors();

    public static CronetFactory getInstance() {
        return INSTANCE;
    }

    public static CronetExecutors getExecutors() {
        return EXECUTORS;
    }

    public Executor getExecutor() {
        return EXECUTORS.getWorker();
    }

    /** A web socket for the request: without the Chromium engine, the client's own (OkHttp). */
    public zyb.okhttp3.WebSocket newWebSocket(zyb.okhttp3.OkHttpClient client, zyb.okhttp3.Request request,
            zyb.okhttp3.WebSocketListener listener) {
        return client.newWebSocket(request, listener);
    }

    public static class CronetExecutors {
        private final ExecutorService worker = Executors.newSingleThreadExecutor(daemon("cronet-worker"));
        private final ScheduledExecutorService scheduler =
                Executors.newSingleThreadScheduledExecutor(daemon("cronet-scheduler"));

        public ExecutorService getWorker() {
            return worker;
        }

        public ScheduledExecutorService getScheduler() {
            return scheduler;
        }

        private static ThreadFactory daemon(final String name) {
            return runnable -> {
                Thread thread = new Thread(runnable, name);
                thread.setDaemon(true);
                return thread;
            };
        }
    }
}
