/*
 * Owns the two priority queues, the set of requests in flight and the dispatcher threads. add tags
 * a request with this queue and a sequence number, records it, and puts it on the cache queue or,
 * when it must not be cached, straight on the network queue. start builds one cache dispatcher and
 * threadPoolSize network dispatchers over those queues. finish, reached through Request.finish,
 * removes a request from the in-flight set that cancelAll walks.
 */
package com.android.volley;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Dispatches requests: cache hits from the cache thread, the rest from the network threads, and
 * results through the delivery.
 */
public class RequestQueue {

    public interface RequestFilter {
        boolean apply(Request<?> request);
    }

    /**
     * Starts at 0 and is read with incrementAndGet, so the first request gets 1. Sequence numbers
     * order requests of the same priority by the order they were added.
     */
    private final AtomicInteger mSequenceGenerator = new AtomicInteger();
    /**
     * Guarded by its own monitor: add, finish and cancelAll all lock it.
     */
    private final Set<Request<?>> mCurrentRequests = new HashSet<Request<?>>();
    private final PriorityBlockingQueue<Request<?>> mCacheQueue = new PriorityBlockingQueue<Request<?>>();
    private final PriorityBlockingQueue<Request<?>> mNetworkQueue = new PriorityBlockingQueue<Request<?>>();

    private final Cache mCache;
    private final Network mNetwork;
    private final ResponseDelivery mDelivery;
    private final NetworkDispatcher[] mDispatchers;
    private CacheDispatcher mCacheDispatcher;

    public RequestQueue(Cache cache, Network network, int threadPoolSize, ResponseDelivery delivery) {
        mCache = cache;
        mNetwork = network;
        // The slots stay null until start runs, and stop skips null slots, so stop can be called
        // before the first start.
        mDispatchers = new NetworkDispatcher[threadPoolSize];
        mDelivery = delivery;
    }

    public void start() {
        // Stopping first means a second start quits the previous dispatchers instead of leaving
        // them running beside the new ones.
        stop();
        mCacheDispatcher = new CacheDispatcher(mCacheQueue, mNetworkQueue, mCache, mDelivery);
        mCacheDispatcher.start();
        for (int i = 0; i < mDispatchers.length; i++) {
            NetworkDispatcher networkDispatcher = new NetworkDispatcher(mNetworkQueue, mNetwork, mCache, mDelivery);
            mDispatchers[i] = networkDispatcher;
            networkDispatcher.start();
        }
    }

    public void stop() {
        if (mCacheDispatcher != null) {
            mCacheDispatcher.quit();
        }
        for (NetworkDispatcher dispatcher : mDispatchers) {
            if (dispatcher != null) {
                dispatcher.quit();
            }
        }
    }

    public int getSequenceNumber() {
        return mSequenceGenerator.incrementAndGet();
    }

    public Cache getCache() {
        return mCache;
    }

    /** The delivery results go through (a stream request posts its chunks through it too). */
    public ResponseDelivery getResponseDelivery() {
        return mDelivery;
    }

    public void cancelAll(RequestFilter filter) {
        synchronized (mCurrentRequests) {
            // Holding the lock keeps add and finish from changing the set during iteration. cancel
            // only sets a flag, so requests already being processed notice it later.
            for (Request<?> request : mCurrentRequests) {
                if (filter.apply(request)) {
                    request.cancel();
                }
            }
        }
    }

    public void cancelAll(final Object tag) {
        if (tag == null) {
            throw new IllegalArgumentException("Cannot cancelAll with a null tag");
        }
        cancelAll(new RequestFilter() {
            @Override
            public boolean apply(Request<?> request) {
                // Tags are compared by identity, not with equals.
                return request.getTag() == tag;
            }
        });
    }

    public <T> Request<T> add(Request<T> request) {
        request.setRequestQueue(this);
        synchronized (mCurrentRequests) {
            mCurrentRequests.add(request);
        }
        request.setSequence(getSequenceNumber());
        request.addMarker("add-to-queue");
        // Requests that must not be cached skip the cache dispatcher and go directly to the
        // network threads.
        if (!request.shouldCache()) {
            mNetworkQueue.add(request);
        } else {
            mCacheQueue.add(request);
        }
        return request;
    }

    void finish(Request<?> request) {
        synchronized (mCurrentRequests) {
            mCurrentRequests.remove(request);
        }
    }
}
