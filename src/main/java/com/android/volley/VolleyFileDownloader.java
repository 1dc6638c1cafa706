/*
 * Wraps a listener in a GET request that never uses the cache and adds it to the given queue. The
 * request's preHandleResponse streams the HTTP entity straight to disk and posts progress as it
 * goes. parseNetworkResponse then reports the target file, which the delivery passes to
 * listener.onResponse. Errors reach listener.onErrorResponse through the error listener built in
 * the request's constructor.
 */
package com.android.volley;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;

/** File downloader: streams a url's body into a file, reporting progress, on the shared queue. */
public class VolleyFileDownloader {

    /** Download callbacks: onResponse(file) on success, onErrorResponse(error) on failure. */
    public abstract static class Listener {
        public abstract void onResponse(File file);

        public void onErrorResponse(VolleyError error) {
        }

        public void onProgress(long transferred, long total) {
        }
    }

    private final RequestQueue queue;

    public VolleyFileDownloader(RequestQueue queue) {
        this.queue = queue;
    }

    /** Downloads url into the file at path. */
    public Request<File> download(String path, String url, final Listener listener) {
        // The request is queued before it is returned, so the caller gets a handle it can cancel
        // while the download runs.
        DownloadRequest request = new DownloadRequest(url, new File(path), listener);
        queue.add(request);
        return request;
    }

    private static class DownloadRequest extends BaseRequest<File> {
        private final File target;
        private final Listener listener;

        DownloadRequest(String url, File target, final Listener listener) {
            // The error path checks for a null listener itself, because the base class only checks
            // its own error listener.
            super(Method.GET, url, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (listener != null) {
                        listener.onErrorResponse(error);
                    }
                }
            });
            this.target = target;
            this.listener = listener;
            // With caching off, RequestQueue.add puts the request straight on the network queue.
            setShouldCache(false);
        }

        @Override
        public byte[] preHandleResponse(HttpResponse response) throws IOException, ResponseError {
            HttpEntity entity = response.getEntity();
            if (entity == null) {
                return new byte[0];
            }
            // Negative when the server sends no length, and that value is passed on as total to
            // onProgress.
            long total = entity.getContentLength();
            File parent = target.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            // Bytes go to a file named after the target plus ".tmp" first, so a partial or
            // cancelled download never replaces an existing file at the target.
            File temp = new File(target.getPath() + ".tmp");
            long transferred = 0;
            try (InputStream in = entity.getContent(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    // Cancellation is checked between reads of up to 8 KB. Breaking out leaves a
                    // partial temp file, which the check below deletes.
                    if (isCanceled()) {
                        break;
                    }
                    out.write(buffer, 0, count);
                    transferred += count;
                    // Progress is posted only when the queue's delivery is an ExecutorDelivery.
                    // Any other delivery, or no queue, means no progress calls.
                    ResponseDelivery delivery = getRequestQueue() == null ? null : getRequestQueue().getResponseDelivery();
                    if (delivery instanceof ExecutorDelivery) {
                        ((ExecutorDelivery) delivery).postDownloadProgress(this, transferred, total);
                    }
                }
            }
            // Integer division accepts any 2xx status: 206 / 100 is 2, while 304 / 100 is 3 and
            // 404 / 100 is 4. A non-2xx status deletes the temp file and leaves the target as it
            // was.
            if (response.getStatusLine().getStatusCode() / 100 == 2 && !isCanceled()) {
                // The old file is removed first because File.renameTo can fail when the
                // destination already exists.
                target.delete();
                if (!temp.renameTo(target)) {
                    throw new IOException("rename failed: " + target);
                }
            } else {
                temp.delete();
            }
            // The body is already on disk, so nothing is held in memory. parseNetworkResponse
            // ignores these bytes and returns the target file.
            return new byte[0];
        }

        @Override
        public Response<File> parseNetworkResponse(NetworkResponse response) {
            return Response.success(target, null);
        }

        @Override
        public void deliverResponse(File response) {
            if (listener != null) {
                listener.onResponse(response);
            }
        }

        @Override
        public void deliverDownloadProgress(long transferred, long total) {
            if (listener != null) {
                listener.onProgress(transferred, total);
            }
        }
    }
}
