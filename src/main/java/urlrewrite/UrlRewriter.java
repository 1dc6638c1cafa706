package urlrewrite;

/** Rewrites a request url before it is sent (host switch rules). */
public interface UrlRewriter {
    String rewriteUrl(String url);
}
