/*
 * Keeps one global list of request and context pairs, both held only through weak references, so
 * tracking keeps neither object alive. register drops entries that are dead or already cancelled
 * before it adds a new one. cancelAll cancels and removes every entry owned by the given context,
 * and removes dead entries along the way. Both methods lock the list, so they can be called from
 * any thread.
 */
package com.android.volley;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Remembers which context started each request, so a closing screen can cancel its requests. */
public class RequestContextTracker {
    /**
     * Each element is a two-slot array: slot 0 holds a weak reference to the request, and slot 1
     * holds the caller's weak reference to the context.
     */
    private static final List<Object[]> sRequests = new ArrayList<>();

    /** Registers request under context. */
    public static void register(Request<?> request, WeakReference<Context> context) {
        synchronized (sRequests) {
            purge();
            sRequests.add(new Object[]{new WeakReference<Request<?>>(request), context});
        }
    }

    /** Cancels the requests registered under context. */
    @SuppressWarnings("unchecked")
    public static void cancelAll(Context context) {
        synchronized (sRequests) {
            Iterator<Object[]> it = sRequests.iterator();
            while (it.hasNext()) {
                Object[] item = it.next();
                Request<?> request = ((WeakReference<Request<?>>) item[0]).get();
                Context owner = ((WeakReference<Context>) item[1]).get();
                if (request == null || owner == null) {
                    it.remove();
                } else if (owner == context) {
                    request.cancel();
                    it.remove();
                }
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static void purge() {
        Iterator<Object[]> it = sRequests.iterator();
        while (it.hasNext()) {
            Object[] item = it.next();
            Request<?> request = ((WeakReference<Request<?>>) item[0]).get();
            // Called with the list lock already held by register.
            if (request == null || request.isCanceled() || ((WeakReference<Context>) item[1]).get() == null) {
                it.remove();
            }
        }
    }
}
