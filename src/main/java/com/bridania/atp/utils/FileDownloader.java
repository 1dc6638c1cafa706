/*
 * download starts one transfer to the file's path through the shared Net file downloader. It maps
 * that downloader's callbacks onto DownloadListener2, calling onStart first and reporting progress
 * as percentages.
 */
package com.bridania.atp.utils;

import com.android.volley.VolleyError;
import com.android.volley.VolleyFileDownloader;
import com.baidu.homework.common.net.Net;

import java.io.File;

/**
 * Downloads a URL into a file on the app's request queue, reporting start, progress (0-100) and
 * the result on the main thread.
 */
public class FileDownloader {

    public interface DownloadListener2 {
        void onStart();

        void onProgress(Integer progress);

        void onResult(Boolean result);
    }

    public static void download(File file, String url, final DownloadListener2 listener) {
        // A null or empty url fails at once, without calling onStart.
        if (url == null || url.isEmpty()) {
            listener.onResult(false);
            return;
        }
        listener.onStart();
        Net.getFileDownloader().download(file.getAbsolutePath(), url, new VolleyFileDownloader.Listener() {
            @Override
            public void onResponse(File downloaded) {
                listener.onResult(true);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onResult(false);
            }

            @Override
            public void onProgress(long transferred, long total) {
                // Skipped when the length is not known (zero or less). For example, 512 of 2048
                // bytes gives 512*100/2048 = 25.
                if (total > 0) {
                    listener.onProgress((int) (transferred * 100 / total));
                }
            }
        });
    }
}
