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

    public void cancel() {
        delegate.cancel();
    }

    public boolean isCanceled() {
        return delegate.isCanceled();
    }
}
