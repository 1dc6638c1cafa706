package com.android.volley;

import android.os.Handler;

import java.util.concurrent.Executor;

/**
 * Delivers responses and errors.
 */
public class ExecutorDelivery extends ResponseDeliveryBase {
    /** Used for posting responses, typically to the main thread. */
    public final Executor mResponsePoster;

    /**
     * Creates a new response delivery interface.
     * @param handler {@link Handler} to post responses on
     */
    public ExecutorDelivery(final Handler handler) {
        super(handler);
        // Construct an Executor that wraps the handler.
        mResponsePoster = new Executor() {
            @Override
            public void execute(Runnable command) {
                // Every callback goes through handler.post, so it runs on the handler's thread, in
                // posting order.
                handler.post(command);
            }
        };
    }

    public void postCancel(final Request<?> request) {
        // The marker is recorded on the calling thread, before the callback is queued.
        request.addMarker("post-cancel");
        mResponsePoster.execute(new Runnable() {
            @Override
            public void run() {
                // Only a BaseRequest has deliverCancel; other Request types get just the marker.
                if(request instanceof BaseRequest) {
                    BaseRequest baseRequest = (BaseRequest) request;
                    baseRequest.deliverCancel();
                }
            }
        });
    }

    public void postDownloadProgress(final Request<?> request, final long transferred, final long total) {
        request.addMarker("post-downloadprogress");
        mResponsePoster.execute(new Runnable() {
            @Override
            public void run() {
                // transferred and total are passed through unchanged; non-BaseRequest types get
                // just the marker.
                if(request instanceof BaseRequest) {
                    BaseRequest baseRequest = (BaseRequest) request;
                    baseRequest.deliverDownloadProgress(transferred, total);
                }
            }
        });
    }
}
