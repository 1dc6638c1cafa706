package zyb.okhttp3;

import java.io.IOException;
import java.io.InputStream;

/** Body of an in-house OkHttp response, on the public OkHttp body. */
public class ResponseBody implements java.io.Closeable {
    private final okhttp3.ResponseBody delegate;

    public ResponseBody(okhttp3.ResponseBody delegate) {
        this.delegate = delegate;
    }

    public String string() throws IOException {
        return delegate.string();
    }

    public InputStream byteStream() {
        return delegate.byteStream();
    }

    public long contentLength() {
        return delegate.contentLength();
    }

    public String contentType() {
        okhttp3.MediaType type = delegate.contentType();
        return type == null ? null : type.toString();
    }

    @Override
    public void close() {
        delegate.close();
    }
}
