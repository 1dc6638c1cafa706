package com.android.volley;

/**
 * 用于处理请求结果的回调
 * 
 */
public interface ResponseDelivery {
    /**
     * 处理数据
     * @param request
     * @param response
     */
    public void postResponse(Request<?> request, Response<?> response);

    /**
     * 处理数据
     * @param request
     * @param response
     * @param runnable
     */
    public void postResponseWithRunnable(Request<?> request, Response<?> response,
            Runnable runnable);

    /**
     * 处理异常
     * @param request
     * @param error
     */
    public void postError(Request<?> request, VolleyError error);
}
