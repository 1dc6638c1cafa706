/*
 * Wraps a public OkHttp call so that callers see the in-house Request and Response types. Each
 * method forwards to the wrapped call and wraps what comes back.
 */
package zyb.okhttp3;

import java.io.IOException;

/** A call of the in-house OkHttp, on the public OkHttp call. */
public class Call {
    private final okhttp3.Call delegate;

    Call(okhttp3.Call delegate) {
        this.delegate = delegate;
    }

    public Request request() {
        return new Request(delegate.request());
    }

    public Response execute() throws IOException {
        return new Response(delegate.execute());
    }

    public void enqueue(final Callback callback) {
        // The public callback is adapted so that the caller's callback always gets this wrapper,
        // never the public call, and each response is wrapped anew.
        delegate.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(okhttp3.Call call, IOException e) {
                callback.onFailure(Call.this, e);
            }

            @Override
            public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                callback.onResponse(Call.this, new Response(response));
            }
        });
    }

    public void cancel() {
        delegate.cancel();
    }

    public boolean isCanceled() {
        return delegate.isCanceled();
    }
}
