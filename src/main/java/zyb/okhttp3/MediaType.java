package zyb.okhttp3;

/** Media type of the in-house OkHttp, on the public one. */
public final class MediaType {
    private final okhttp3.MediaType delegate;

    MediaType(okhttp3.MediaType delegate) {
        this.delegate = delegate;
    }

    static MediaType of(okhttp3.MediaType delegate) {
        return delegate == null ? null : new MediaType(delegate);
    }

    public okhttp3.MediaType delegate() {
        return delegate;
    }

    /** Parses a media type; throws on a malformed one. */
    public static MediaType get(String string) {
        return new MediaType(okhttp3.MediaType.get(string));
    }

    /** Parses a media type; null when malformed. */
    public static MediaType parse(String string) {
        return of(okhttp3.MediaType.parse(string));
    }

    public String type() {
        return delegate.type();
    }

    public String subtype() {
        return delegate.subtype();
    }

    @Override
    public String toString() {
        return delegate.toString();
    }
}
