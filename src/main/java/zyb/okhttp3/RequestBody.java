/*
 * Wraps a public OkHttp request body. Each create method unwraps the media type, passes it to
 * OkHttp's create with the content first, as OkHttp's order has it, and wraps the result.
 */
package zyb.okhttp3;

import java.io.File;

/** Request body of the in-house OkHttp, on the public one. */
public class RequestBody {
    private final okhttp3.RequestBody delegate;

    RequestBody(okhttp3.RequestBody delegate) {
        this.delegate = delegate;
    }

    public okhttp3.RequestBody delegate() {
        return delegate;
    }

    /**
     * A null content type stays null, so the body is sent without a Content-Type.
     */
    private static okhttp3.MediaType type(MediaType contentType) {
        return contentType == null ? null : contentType.delegate();
    }

    public static RequestBody create(MediaType contentType, String content) {
        return new RequestBody(okhttp3.RequestBody.create(content, type(contentType)));
    }

    public static RequestBody create(MediaType contentType, byte[] content) {
        return new RequestBody(okhttp3.RequestBody.create(content, type(contentType)));
    }

    public static RequestBody create(MediaType contentType, File file) {
        return new RequestBody(okhttp3.RequestBody.create(file, type(contentType)));
    }
}
