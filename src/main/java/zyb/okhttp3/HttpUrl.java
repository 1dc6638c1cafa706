package zyb.okhttp3;

/** Url of the in-house OkHttp (q = newBuilder; Builder p = query, e = fragment, a = build). */
public final class HttpUrl {
    private final okhttp3.HttpUrl delegate;

    HttpUrl(okhttp3.HttpUrl delegate) {
        this.delegate = delegate;
    }

    public okhttp3.HttpUrl delegate() {
        return delegate;
    }

    public String host() {
        return delegate.host();
    }

    public Builder q() {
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

        public Builder p(String query) {
            delegate.query(query);
            return this;
        }

        public Builder e(String fragment) {
            delegate.fragment(fragment);
            return this;
        }

        public HttpUrl a() {
            return new HttpUrl(delegate.build());
        }
    }
}
