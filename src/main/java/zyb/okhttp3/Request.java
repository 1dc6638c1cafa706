package zyb.okhttp3;

/** Request of the in-house OkHttp (c = header, h = newBuilder), on the public OkHttp request. */
public class Request {
    private final okhttp3.Request delegate;

    public Request(okhttp3.Request delegate) {
        this.delegate = delegate;
    }

    public okhttp3.Request delegate() {
        return delegate;
    }

    public String url() {
        return delegate.url().toString();
    }

    public String method() {
        return delegate.method();
    }

    public String c(String name) {
        return delegate.header(name);
    }

    public Builder h() {
        return newBuilder();
    }

    public Builder newBuilder() {
        return new Builder(delegate.newBuilder());
    }

    @Override
    public String toString() {
        return delegate.toString();
    }

    /** a = addHeader, l = removeHeader, b = build. */
    public static class Builder {
        private final okhttp3.Request.Builder delegate;

        public Builder() {
            this(new okhttp3.Request.Builder());
        }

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

        /** n = url. */
        public Builder n(String url) {
            return url(url);
        }

        /** f = GET. */
        public Builder f() {
            delegate.get();
            return this;
        }

        public Builder a(String name, String value) {
            delegate.addHeader(name, value);
            return this;
        }

        public Builder l(String name) {
            delegate.removeHeader(name);
            return this;
        }

        public Request b() {
            return build();
        }

        public Request build() {
            return new Request(delegate.build());
        }
    }
}
