/*
 * Wraps a request so its setters can be chained. Static helpers set the tag, the caching flag or
 * the cache entry directly on any request.
 */
package com.android.volley;

/**
 * request的构建时用到的一些方法转发，这个类用来减小对Request类方法修改时的影响
 * 
 * 
 */
public class RequestBuilder<T, R extends Request<T>> {
    
    public final R request;

    public RequestBuilder(final R request) {
        this.request = request;
    }

    /** 添加属性到request中 */
    public RequestBuilder<T, R> setShouldCache(boolean shouldCache) {
        request.setShouldCache(shouldCache);
        // Returning the same builder lets further setter calls chain.
        return this;
    }

    public static void setRequestTag(Request<?> request, Object tag) {
        request.setTag(tag);
    }

    public static void setRequestShouldCache(Request<?> request, boolean shouldCache) {
        request.setShouldCache(shouldCache);
    }

    /** 更新请求的缓存情况 */
    public static void setCacheEntry(Request<?> request, Cache.Entry entry){
        request.setCacheEntry(entry);
    }
}
