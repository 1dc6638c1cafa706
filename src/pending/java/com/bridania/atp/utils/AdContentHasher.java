/*
 * Downloads a URL into a file on the AsyncTask thread pool and reports start, progress and result
 * through DownloadListener2. download cancels any task still registered for the same absolute path
 * before starting a new one. runningTasks maps each path to a weak reference to its current task.
 * The background step streams the response body to the file, and the UI-thread callbacks turn byte
 * counts into a percentage and remove the map entry when the task ends or is cancelled.
 */
package com.bridania.atp.utils;

import android.os.AsyncTask;
import android.os.SystemClock;

import com.baidu.homework.common.statistics.StatisticsBase;
import com.dradenor.net.OkHttpClientFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import zyb.okhttp3.CacheControl;
import zyb.okhttp3.OkHttpClient;
import zyb.okhttp3.Request;
import zyb.okhttp3.Response;
import zyb.okhttp3.ResponseBody;

public class AdContentHasher {

    /**
     * Keyed by absolute file path. It is read and changed both from the thread that calls download
     * and from the tasks' UI-thread callbacks. Because the references are weak, get() can return
     * null.
     */
    public static Map<String, WeakReference<DownloadTask>> runningTasks = new HashMap<>();

    public static void download(File file, String url, DownloadListener2 downloadListener) {
        // Only one download runs per target path. The older task is cancelled, so its onCancelled
        // runs instead of onPostExecute, and the new task's entry replaces it.
        if (runningTasks.containsKey(file.getAbsolutePath())) {
            DownloadTask task = runningTasks.remove(file.getAbsolutePath()).get();
            if (task != null) {
                task.cancel(true);
            }
        }
        DownloadTask downloadTask = new DownloadTask(file, url, downloadListener);
        downloadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        runningTasks.put(file.getAbsolutePath(), new WeakReference<>(downloadTask));
    }

    public static class DownloadTask extends AsyncTask<String, Integer, Boolean> {
        public int totalBytes;
        public File targetFile;
        public String url;
        public DownloadListener2 listener;

        public DownloadTask(File file, String url, DownloadListener2 downloadListener) {
            this.targetFile = file;
            this.url = url;
            this.listener = downloadListener;
        }

        @Override
        public Boolean doInBackground(String... params) {
            InputStream inputStream = null;
            OutputStream outputStream = null;
            try {
                // Sending (-1, -1) before connecting makes onProgressUpdate report 0 right away.
                publishProgress(-1, -1);
                URL uri = new URL(url);
                long startTime = SystemClock.elapsedRealtime();
                OkHttpClient client = OkHttpClientFactory.getInstance()
                        .createClientBuilder()
                        .e(30, TimeUnit.SECONDS)
                        .connectTimeout(30, TimeUnit.SECONDS)
                        .i(true).build();

                Request.Builder builder = new Request.Builder()
                        .cacheControl(new CacheControl.Builder().c().build())
                        .addHeader("Accept-Encoding", "");
                Request request = builder
                        .addHeader("Connection", "close")
                        .url(uri).build();
                Response response = client.newCall(request).execute();
                // A non-2xx response skips the copy, closes the response and falls through to
                // return false.
                if (response.isSuccessful()) {
                    ResponseBody body = response.body();
                    inputStream = body.byteStream();
                    if (!targetFile.exists()) {
                        targetFile.createNewFile();
                    }
                    outputStream = new FileOutputStream(targetFile);
                    // contentLength is -1 when the length is unknown, and onProgressUpdate treats
                    // that as 0 percent.
                    totalBytes = (int) body.contentLength();
                    byte[] buffer = new byte[1024];
                    int len;
                    int downloaded = 0;
                    long lastPublishTime = SystemClock.elapsedRealtime();
                    // The loop also stops on cancel; progress is published at most about once a
                    // second.
                    while (!isCancelled() && (len = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, len);
                        downloaded += len;
                        long now = SystemClock.elapsedRealtime();
                        if (now - lastPublishTime > 1000) {
                            lastPublishTime = now;
                            publishProgress(totalBytes, downloaded);
                        }
                    }
                    long costTime = SystemClock.elapsedRealtime() - startTime;
                    // Speed is bytes per second based on the reported length: 2,000,000 bytes in
                    // 4,000 ms gives 500,000.
                    float speed = (float)totalBytes / ((float)costTime / 1000);
                    if (StatisticsBase.isLogEnabled()) {
                        StatisticsBase.logEvent("DOWNLOAD", "url", url, "duration", String.valueOf(costTime), "speed", String.valueOf(speed));
                    }
                    return true;
                }
                response.close();
            } catch (Exception e) {
                e.printStackTrace();
                if (StatisticsBase.isLogEnabled()) {
                    StatisticsBase.logEvent("DOWNLOAD", "url", url, "error", e.getMessage());
                }
                return false;
            } finally {
                // Both streams are closed here on every exit path.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }
            }
            return false;
        }

        @Override
        public void onPostExecute(Boolean aBoolean) {
            // Removing the entry lets a later download for this path start without a cancel;
            // exceptions from the listener are swallowed.
            runningTasks.remove(targetFile.getAbsolutePath());
            if (!isCancelled()) {
                try {
                    if (listener != null) {
                        listener.onResult(aBoolean);
                    }
                } catch (Exception e) {
                }
            }
        }

        @Override
        public void onProgressUpdate(Integer... values) {
            int total = values[0];
            int current = values[1];
            int progress;
            if (total > 0) {
                // Multiplying as a long avoids int overflow past about 21 MB; for example, 500,000
                // of 2,000,000 bytes gives 25.
                progress = (int) (current * 100L / total);
            } else {
                progress = 0;
            }
            listener.onProgress(progress);
        }

        @Override
        public void onCancelled() {
            super.onCancelled();
            WeakReference<DownloadTask> ref = runningTasks.get(targetFile.getAbsolutePath());
            // The entry is removed only if it still points at this task, so a newer download for
            // the same path keeps its entry.
            if (ref != null && ref.get() == this) {
                runningTasks.remove(targetFile.getAbsolutePath());
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // This runs on the UI thread before doInBackground, so onStart comes before the first
            // progress report.
            listener.onStart();
        }
    }


    public static final Map<String, Long> lastRequestTimes = new HashMap<>();

    public interface DownloadListener2 {
        void onStart();

        void onProgress(Integer value);

        void onResult(Boolean result);
    }
}
