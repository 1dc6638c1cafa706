/*
 * Retry policy that counts retries and grows the timeout by the backoff multiplier on each one.
 * Once the count passes maxNumRetries, it rethrows the error.
 */
package com.android.volley;

/**
 * 默认的重试策略，包含默认的超时时间和尝试的次数
 */
public class BaseRetryPolicy implements RetryPolicy {
    public int currentTimeout;

    public int currentRetryCount;

    public final float backoffMultiplier;

    public final int maxNumRetries;

    public BaseRetryPolicy() {
        this(2500, 1, 1f);
    }

    /** 返回当前的重试次数 */
    @Override
    public int getCurrentRetryCount() {
        return currentRetryCount;
    }

    @Override
    public void retry(VolleyError error) throws VolleyError {
        currentRetryCount++;
        // With the defaults (2500, 1, 1f), the first retry makes the count 1 and the timeout 5000;
        // since 1 <= 1, the request is retried. The second retry makes the count 2 and the timeout
        // 10000, and then throws.
        currentTimeout += (currentTimeout * backoffMultiplier);
        if (!hasAttemptRemaining()) {
            /** 没机会重试，直接抛出异常 */
            throw error;
        }
    }

    /** Returns true if this policy has attempts remaining, false otherwise. */
    public boolean hasAttemptRemaining() {
        return currentRetryCount <= maxNumRetries;
    }

    @Override
    public int getCurrentTimeout() {
        return currentTimeout;
    }

    public BaseRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        currentTimeout = initialTimeoutMs;
        this.maxNumRetries = maxNumRetries;
        this.backoffMultiplier = backoffMultiplier;
    }
}
