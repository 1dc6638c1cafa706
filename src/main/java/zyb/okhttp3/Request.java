package zyb.okhttp3;

/**
 * Request of the in-house OkHttp, on the public OkHttp request. Short names: c = header,
 * h = newBuilder, j = url.
 */
public class Request {
    private final okhttp3.Request delegate;

    public Request(okhttp3.Request delegate) {
        this.delegate = delegate;
    }

    public okhttp3.Request delegate() {
        return delegate;
    }

    public HttpUrl j() {
        return new HttpUrl(delegate.url());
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

    public <T> T tag(Class<? extends T> type) {
        return delegate.tag(type);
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

    /**
     * Short names: n = url, f = get, j = post, a = addHeader, g = header (set), l = removeHeader,
     * b = build.
     */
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

        public Builder n(String url) {
            delegate.url(url);
            return this;
        }

        public Builder url(String url) {
            return n(url);
        }

        public Builder f() {
            delegate.get();
            return this;
        }

        public Builder j(RequestBody body) {
            delegate.post(body.delegate());
            return this;
        }

        public Builder a(String name, String value) {
            delegate.addHeader(name, value);
            return this;
        }

        public Builder g(String name, String value) {
            delegate.header(name, value);
            return this;
        }

        public Builder l(String name) {
            delegate.removeHeader(name);
            return this;
        }

        public <T> Builder tag(Class<? super T> type, T tag) {
            delegate.tag(type, tag);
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
