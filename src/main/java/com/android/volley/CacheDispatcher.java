/*
 * A background thread initializes the cache, then loops taking requests from the cache queue. A
 * missing or hard-expired entry sends the request on to the network queue with that entry
 * attached. A fresh entry is parsed and delivered. A soft-expired entry is delivered as an
 * intermediate response, and the request then goes to the network queue too.
 */
package com.android.volley;

import android.os.Process;

import java.util.concurrent.BlockingQueue;

/** Answers requests from the cache where it can, and hands the rest to the network queue. */
public class CacheDispatcher extends Thread {
    private final BlockingQueue<Request<?>> mCacheQueue;
    private final BlockingQueue<Request<?>> mNetworkQueue;
    private final Cache mCache;
    private final ResponseDelivery mDelivery;
    private volatile boolean mQuit = false;

    public CacheDispatcher(BlockingQueue<Request<?>> cacheQueue, BlockingQueue<Request<?>> networkQueue,
                           Cache cache, ResponseDelivery delivery) {
        mCacheQueue = cacheQueue;
        mNetworkQueue = networkQueue;
        mCache = cache;
        mDelivery = delivery;
        setName("volley-cache");
    }

    public void quit() {
        // The volatile flag is set before the interrupt, so the woken take sees it and the thread
        // returns.
        mQuit = true;
        interrupt();
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        // initialize runs on this thread before the first take, so queued requests wait until it
        // finishes.
        mCache.initialize();
        while (true) {
            try {
                final Request<?> request = mCacheQueue.take();
                request.addMarker("cache-queue-take");
                if (request.isCanceled()) {
                    request.finish("cache-discard-canceled");
                    continue;
                }
                Cache.Entry entry = mCache.get(request.getCacheKey());
                if (entry == null || entry.isExpired()) {
                    request.addMarker(entry == null ? "cache-miss" : "cache-hit-expired");
                    // On expiry the stale entry stays attached to the request; on a miss this sets
                    // null.
                    request.setCacheEntry(entry);
                    mNetworkQueue.put(request);
                    continue;
                }
                request.addMarker("cache-hit");
                Response<?> response = request.parseNetworkResponse(
                        new NetworkResponse(entry.data, entry.responseHeaders));
                if (!entry.refreshNeeded()) {
                    mDelivery.postResponse(request, response);
                } else {
                    request.setCacheEntry(entry);
                    // intermediate marks this response as not final. The network queueing happens
                    // only in the runnable, after the cached response is delivered.
                    response.intermediate = true;
                    mDelivery.postResponseWithRunnable(request, response, new Runnable() {
                        @Override
                        public void run() {
                            try {
                                mNetworkQueue.put(request);
                            } catch (InterruptedException e) {
                                // Not much we can do about this.
                            }
                        }
                    });
                }
            } catch (InterruptedException e) {
                // An interrupt without quit is ignored, and the loop goes back to take.
                if (mQuit) {
                    return;
                }
            }
        }
    }
}
