package com.android.volley;

/**
 * 默认的重试策略，有固定的超时时间和重新尝试的次数
 * 
 */
public class DefaultRetryPolicy extends BaseRetryPolicy {
    
    /** 当前的超时时间 */
    public int timeoutMs;

    /**
     * 默认的构造器
     */
    public DefaultRetryPolicy(){
        // The implicit super() also sets the base policy to a 2500 ms timeout, one retry and
        // multiplier 1.
        timeoutMs = 2500;
    }
    /** Returns the current timeout. */
    @Override
    public int getCurrentTimeout() {
        // This returns timeoutMs, not the base currentTimeout that retry() grows, so backoff does
        // not show here.
        return timeoutMs;
    }

    public void setTimeoutMs(int timeoutMs){
        // Negative values are ignored and the previous timeout is kept.
        if(timeoutMs>=0){
            this.timeoutMs=timeoutMs;
        }
    }

    /**
     * 构建一个默认的重试策略
     * @param initialTimeoutMs 当前的超时时间
     * @param maxNumRetries 最大重试次数
     * @param backoffMultiplier 退避因子
     */
    public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
        this.timeoutMs = initialTimeoutMs;
    }
}
