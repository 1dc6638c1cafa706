/*
 * Wraps OkHttp's multipart body and its builder so form parts built from in-house request bodies
 * can be sent; as a RequestBody, the built body goes straight to Request.Builder.post.
 */
package zyb.okhttp3;

/** Multipart body of the in-house OkHttp (FORM = multipart/form-data), on the public one. */
public final class MultipartBody extends RequestBody {
    public static final MediaType FORM = new MediaType(okhttp3.MultipartBody.FORM);

    MultipartBody(okhttp3.MultipartBody delegate) {
        super(delegate);
    }

    public static final class Builder {
        private final okhttp3.MultipartBody.Builder delegate = new okhttp3.MultipartBody.Builder();

        /**
         * The type is unwrapped first, so a null type throws NullPointerException here.
         */
        public Builder setType(MediaType type) {
            delegate.setType(type.delegate());
            return this;
        }

        /**
         * A null body throws NullPointerException when it is unwrapped.
         */
        public Builder addFormDataPart(String name, String filename, RequestBody body) {
            delegate.addFormDataPart(name, filename, body.delegate());
            return this;
        }

        public MultipartBody build() {
            return new MultipartBody(delegate.build());
        }
    }
}
