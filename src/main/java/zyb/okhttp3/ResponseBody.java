/*
 * Wraps a public OkHttp response body and forwards every reader to it, so OkHttp's rules apply.
 * The content can be read only once, through string, byteStream or source, and close releases it.
 */
package zyb.okhttp3;

import java.io.IOException;
import java.io.InputStream;

import okio.BufferedSource;

/** Body of an in-house OkHttp response, on the public OkHttp body. */
public class ResponseBody implements java.io.Closeable {
    private final okhttp3.ResponseBody delegate;

    public ResponseBody(okhttp3.ResponseBody delegate) {
        this.delegate = delegate;
    }

    public okhttp3.ResponseBody delegate() {
        return delegate;
    }

    /**
     * Wraps an existing source as a body. A null type is passed on as none, and contentLength is
     * taken as given, with -1 meaning unknown.
     */
    public static ResponseBody create(MediaType contentType, long contentLength, BufferedSource content) {
        return new ResponseBody(okhttp3.ResponseBody.create(content, contentType == null ? null : contentType.delegate(), contentLength));
    }

    public String string() throws IOException {
        return delegate.string();
    }

    public InputStream byteStream() {
        return delegate.byteStream();
    }

    public BufferedSource source() {
        return delegate.source();
    }

    public long contentLength() {
        return delegate.contentLength();
    }

    /**
     * MediaType.of turns a missing content type into null.
     */
    public MediaType contentType() {
        return MediaType.of(delegate.contentType());
    }

    @Override
    public void close() {
        delegate.close();
    }
}
