/*
 * Makes threads for a named pool and gives each one a sequence number plus the pool name.
 */
package com.dradenor.tp;

import androidx.annotation.NonNull;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class CommonThreadFactory implements ThreadFactory {
    private final AtomicInteger threadId;
    private final String threadPoolName;
    
    public CommonThreadFactory(@NonNull String threadPoolName) {
        threadId = new AtomicInteger(0);
        this.threadPoolName = threadPoolName;
    }
    
    private String getThreadName() {
        // incrementAndGet is atomic and starts at 1, so concurrent calls get unique names. For a
        // pool named "io" the names run "t1-io", "t2-io" and so on.
        return "t" + threadId.incrementAndGet() + "-" + threadPoolName;
    }
    
    @Override
    public Thread newThread(@NonNull Runnable runnable) {
        // The new thread is not started, and it takes its daemon status and priority from the
        // calling thread.
        return new Thread(runnable, getThreadName());
    }
}
