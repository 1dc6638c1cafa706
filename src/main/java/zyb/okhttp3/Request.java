/*
 * Wraps a public OkHttp request and its builder, forwarding every getter and builder step to the
 * wrapped object. The builder keeps no state of its own: everything lives in the public builder,
 * and build wraps the finished public request. newBuilder starts from a copy of the wrapped
 * request, so an interceptor can change a request and rebuild it.
 */
package zyb.okhttp3;

/** Request of the in-house OkHttp, on the public OkHttp request. */
public class Request {
    private final okhttp3.Request delegate;

    public Request(okhttp3.Request delegate) {
        this.delegate = delegate;
    }

    public okhttp3.Request delegate() {
        return delegate;
    }

    /**
     * Each call builds a new HttpUrl from the public URL.
     */
    public HttpUrl url() {
        return new HttpUrl(delegate.url());
    }

    public String method() {
        return delegate.method();
    }

    public String header(String name) {
        return delegate.header(name);
    }

    /**
     * Looks up a tag by the class it was stored under with Builder.tag.
     */
    public <T> T tag(Class<? extends T> type) {
        return delegate.tag(type);
    }

    public Builder newBuilder() {
        return new Builder(delegate.newBuilder());
    }

    @Override
    public String toString() {
        return delegate.toString();
    }

    public static class Builder {
        private final okhttp3.Request.Builder delegate;

        public Builder() {
            this(new okhttp3.Request.Builder());
        }

        /**
         * Used by newBuilder to start from an existing request's settings.
         */
        Builder(okhttp3.Request.Builder delegate) {
            this.delegate = delegate;
        }

        public okhttp3.Request.Builder delegate() {
            return delegate;
        }

        public Builder url(String url) {
            delegate.url(url);
            return this;
        }

        public Builder get() {
            delegate.get();
            return this;
        }

        /**
         * The body is unwrapped first, so a null body throws NullPointerException here.
         */
        public Builder post(RequestBody body) {
            delegate.post(body.delegate());
            return this;
        }

        /**
         * Keeps any earlier values under the same name, so a header can appear more than once.
         */
        public Builder addHeader(String name, String value) {
            delegate.addHeader(name, value);
            return this;
        }

        /**
         * Replaces every earlier value under this name with the one given.
         */
        public Builder header(String name, String value) {
            delegate.header(name, value);
            return this;
        }

        public Builder removeHeader(String name) {
            delegate.removeHeader(name);
            return this;
        }

        public <T> Builder tag(Class<? super T> type, T tag) {
            delegate.tag(type, tag);
            return this;
        }

        public Request build() {
            return new Request(delegate.build());
        }
    }
}
