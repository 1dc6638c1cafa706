package com.android.volley;

/** Retry policy of HW requests; e(ms) sets the timeout a request's input asks for. */
public class BaseDefaultRetryPolicy extends DefaultRetryPolicy {
    public BaseDefaultRetryPolicy() {
        super();
    }

    public BaseDefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
    }

    public void e(int timeoutMs) {
        setTimeoutMs(timeoutMs);
    }
}
