/*
 * Wraps a public OkHttp url. Reads go to the wrapped url, and its Builder edits a wrapped public
 * builder, with build returning a new wrapper.
 */
package zyb.okhttp3;

/** Url of the in-house OkHttp. */
public final class HttpUrl {
    private final okhttp3.HttpUrl delegate;

    HttpUrl(okhttp3.HttpUrl delegate) {
        this.delegate = delegate;
    }

    /**
     * The wrapped public url, for code that calls the public OkHttp directly.
     */
    public okhttp3.HttpUrl delegate() {
        return delegate;
    }

    public String host() {
        return delegate.host();
    }

    public Builder newBuilder() {
        return new Builder(delegate.newBuilder());
    }

    @Override
    public String toString() {
        return delegate.toString();
    }

    public static final class Builder {
        private final okhttp3.HttpUrl.Builder delegate;

        Builder(okhttp3.HttpUrl.Builder delegate) {
            this.delegate = delegate;
        }

        public Builder query(String query) {
            // Changes the wrapped builder in place and returns this wrapper for chaining.
            delegate.query(query);
            return this;
        }

        public Builder fragment(String fragment) {
            delegate.fragment(fragment);
            return this;
        }

        public HttpUrl build() {
            return new HttpUrl(delegate.build());
        }
    }
}
