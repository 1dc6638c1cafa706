/*
 * Moves results from worker threads onto the thread of the given Handler. The post methods wrap
 * the request and a Response in a DeliveryRunnable and post it. On the handler's thread, the
 * runnable drops cancelled requests and calls the request's deliver method. It then finishes the
 * request unless the response is intermediate, and finally runs the optional extra runnable.
 */
package com.android.volley;

import android.os.Handler;

/** Posts parsed responses and errors to a Handler's thread. */
public class ResponseDeliveryBase implements ResponseDelivery {
    private final Handler handler;

    public ResponseDeliveryBase(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void postResponse(Request<?> request, Response<?> response) {
        postResponseWithRunnable(request, response, null);
    }

    @Override
    public void postResponseWithRunnable(Request<?> request, Response<?> response, Runnable runnable) {
        // Marked on the posting thread before the handler runs, so the request counts as delivered
        // even if it is cancelled before the runnable executes.
        request.markDelivered();
        request.addMarker("post-response");
        handler.post(new DeliveryRunnable(request, response, runnable));
    }

    @Override
    public void postError(Request<?> request, VolleyError error) {
        request.addMarker("post-error");
        // An error travels as a Response with a null result, so the runnable's isSuccess check
        // sends it to deliverError.
        Response<?> response = Response.error(error);
        handler.post(new DeliveryRunnable(request, response, null));
    }

    @SuppressWarnings("rawtypes")
    private static class DeliveryRunnable implements Runnable {
        private final Request mRequest;
        private final Response mResponse;
        private final Runnable mRunnable;

        DeliveryRunnable(Request request, Response response, Runnable runnable) {
            mRequest = request;
            mResponse = response;
            mRunnable = runnable;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void run() {
            if (mRequest.isCanceled()) {
                mRequest.finish("canceled-at-delivery");
                mRequest.deliverCancel();
                return;
            }
            if (mResponse.isSuccess()) {
                mRequest.deliverResponse(mResponse.result);
            } else {
                mRequest.deliverError(mResponse.error);
            }
            // An intermediate response leaves the request unfinished, so it stays in the queue's
            // in-flight set and can be cancelled until the response that follows arrives.
            if (mResponse.intermediate) {
                mRequest.addMarker("intermediate-response");
            } else {
                mRequest.finish("done");
            }
            if (mRunnable != null) {
                mRunnable.run();
            }
        }
    }
}
