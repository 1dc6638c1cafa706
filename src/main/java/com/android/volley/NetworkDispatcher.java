/*
 * A background thread takes requests off one queue and performs each through Network. It then
 * parses the raw answer, writes the cache entry when the request allows it, and posts the result
 * through ResponseDelivery. A VolleyError goes through the request's parseNetworkError. Any other
 * Exception is logged and wrapped in a plain VolleyError, so one failing request does not end the
 * loop.
 */
package com.android.volley;

import android.os.Process;

import java.util.concurrent.BlockingQueue;

/** Takes requests off the network queue, performs them, parses and posts the result. */
public class NetworkDispatcher extends Thread {
    private final BlockingQueue<Request<?>> mQueue;
    private final Network mNetwork;
    private final Cache mCache;
    private final ResponseDelivery mDelivery;
    private volatile boolean mQuit = false;

    public NetworkDispatcher(BlockingQueue<Request<?>> queue, Network network, Cache cache, ResponseDelivery delivery) {
        mQueue = queue;
        mNetwork = network;
        mCache = cache;
        mDelivery = delivery;
        setName("volley-network");
    }

    public void quit() {
        mQuit = true;
        interrupt();
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        Request<?> request;
        while (true) {
            try {
                request = mQueue.take();
            } catch (InterruptedException e) {
                // An interrupt without quit just retries the take.
                if (mQuit) {
                    return;
                }
                continue;
            }
            try {
                // BaseRequest builds its final url on this marker.
                request.addMarker("network-queue-take");
                if (request.isCanceled()) {
                    request.finish("network-discard-cancelled");
                    // Only an ExecutorDelivery is told of the cancel; any other delivery gets
                    // nothing for a cancelled request.
                    if (mDelivery instanceof ExecutorDelivery) {
                        ((ExecutorDelivery) mDelivery).postCancel(request);
                    }
                    continue;
                }
                NetworkResponse networkResponse = mNetwork.performRequest(request);
                request.addMarker("network-http-complete");
                // A not-modified answer for a request that already had a response delivered, such
                // as the cached one from the soft-expired path, finishes here with no second
                // delivery.
                if (networkResponse.notModified && request.hasHadResponseDelivered()) {
                    request.finish("not-modified");
                    continue;
                }
                Response<?> response = request.parseNetworkResponse(networkResponse);
                request.addMarker("network-parse-complete");
                // The cache is written before the response is posted, and only when the request
                // caches and parsing produced an entry.
                if (request.shouldCache() && response.cacheEntry != null) {
                    mCache.put(request.getCacheKey(), response.cacheEntry);
                    request.addMarker("network-cache-written");
                }
                request.markDelivered();
                mDelivery.postResponse(request, response);
            } catch (VolleyError volleyError) {
                mDelivery.postError(request, request.parseNetworkError(volleyError));
            } catch (Exception e) {
                // The stack trace is logged, and the failure is delivered as a generic
                // VolleyError.
                android.util.Log.e("Volley", "Unhandled exception " + e, e);
                mDelivery.postError(request, new VolleyError(e));
            }
        }
    }
}
