/*
 * Wraps a public OkHttp response, with each accessor forwarding to it. request and body build a
 * new wrapper on every call. Closing this closes the wrapped response and releases its body.
 */
package zyb.okhttp3;

/** Response of the in-house OkHttp, on the public OkHttp response. */
public class Response implements java.io.Closeable {
    private final okhttp3.Response delegate;

    public Response(okhttp3.Response delegate) {
        this.delegate = delegate;
    }

    public okhttp3.Response delegate() {
        return delegate;
    }

    public int code() {
        return delegate.code();
    }

    public boolean isSuccessful() {
        return delegate.isSuccessful();
    }

    public String message() {
        return delegate.message();
    }

    public String header(String name) {
        return delegate.header(name);
    }

    public Request request() {
        return new Request(delegate.request());
    }

    /**
     * A missing public body comes back as null, not as an empty wrapper.
     */
    public ResponseBody body() {
        okhttp3.ResponseBody body = delegate.body();
        return body == null ? null : new ResponseBody(body);
    }

    /**
     * With body, lets a caller put a new body on a copy of this response, for example after the
     * original body has been read.
     */
    public Builder newBuilder() {
        return new Builder(delegate.newBuilder());
    }

    @Override
    public void close() {
        delegate.close();
    }

    @Override
    public String toString() {
        return delegate.toString();
    }

    public static class Builder {
        private final okhttp3.Response.Builder delegate;

        /**
         * Reached only through newBuilder, so every builder starts from an existing response.
         */
        Builder(okhttp3.Response.Builder delegate) {
            this.delegate = delegate;
        }

        public Builder body(ResponseBody body) {
            // A null body is passed on as null, leaving the built response with no body.
            delegate.body(body == null ? null : body.delegate());
            return this;
        }

        public Response build() {
            return new Response(delegate.build());
        }
    }
}
