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

    public String D(String name) {
        return delegate.header(name);
    }

    public Request request() {
        return new Request(delegate.request());
    }

    public ResponseBody body() {
        okhttp3.ResponseBody body = delegate.body();
        return body == null ? null : new ResponseBody(body);
    }

    @Override
    public void close() {
        delegate.close();
    }
}
