package pj;

/**
 * How a hybrid page uses the web view's cache.
 */
public final class WebCache {

    private WebCache() {
    }

    public enum CacheStrategy {
        /** The cache as the server's headers allow. */
        NORMAL,
        /** Cached content even when expired; the network only when nothing is cached. */
        FORCE,
        /** Always the network. */
        NO_CACHE
    }
}
