package com.android.volley;

/**
 * Retry policy for a request.
 */
public interface RetryPolicy {

    /**
     * 返回请求的超时时间（毫秒）
     */
    public int getCurrentTimeout();

    /**
     * 返回请求的当前重试次数
     */
    public int getCurrentRetryCount();

    /**
     * 尝试及准备进行异常重试，如不重试则抛出 VolleyError.
     *
     * @param error 产生的异常
     * @throws VolleyError 不进行重试时抛出这个异常给调用者
     */
    public void retry(VolleyError error) throws VolleyError;
}
