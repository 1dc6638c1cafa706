/*
 * Lazily creates one shared TaskManager holding a cache, download, upload, prefetch and sync task.
 * All five are built with the same application context, TaskListener, executor and strict flag.
 * getInstance uses double-checked locking on a volatile field and always passes true for both
 * create and strict. startTask builds a new RequestTask on every call, sets mode 1 and returns
 * whatever execute reports.
 */
package app.task;

import android.content.Context;

import java.util.concurrent.ScheduledExecutorService;

import j6.ExecutorHolder;
import n5.CacheTask;
import n5.DownloadTask;
import n5.PrefetchTask;
import n5.RequestTask;
import n5.SyncTask;
import n5.UploadTask2;

public class TaskManager {

    /**
     * volatile makes the double-checked read below see a fully constructed instance.
     */
    public static volatile TaskManager instance;

    public final boolean strict;
    public final CacheTask cache;
    public final DownloadTask downloader;
    public final UploadTask2 uploader;
    public final PrefetchTask prefetcher;
    public final SyncTask sync;

    public final Context appContext;
    public final TaskListener listener;

    public ScheduledExecutorService executor;

    /**
     * The context is only used on the first call; later calls ignore their argument.
     */
    public static TaskManager getInstance(Context context) {
        if (instance == null) {
            synchronized (TaskManager.class) {
                if (instance == null) {
                    instance = new TaskManager(context, true, true);
                }
            }
        }
        return instance;
    }

    public TaskManager(Context context, boolean create, boolean strict) {
        // Keeping the application context means the instance holds no reference to a caller's
        // Activity.
        appContext = context.getApplicationContext();
        listener = new TaskListener();
        // When create is false, executor stays null and every task below receives null.
        if (create) {
            executor = (ScheduledExecutorService) ExecutorHolder.getExecutor();
        }
        this.strict = strict;
        cache = new CacheTask(appContext, listener, executor, strict);
        downloader = new DownloadTask(appContext, listener, executor, strict);
        uploader = new UploadTask2(appContext, listener, executor, strict);
        prefetcher = new PrefetchTask(appContext, listener, executor, strict);
        sync = new SyncTask(appContext, listener, executor, strict);
    }

    public boolean startTask(String taskName, int... types) {
        RequestTask task = new RequestTask(appContext, executor, strict);
        task.types = types;
        task.taskName = taskName;
        task.mode = 1;
        return task.execute();
    }

}
