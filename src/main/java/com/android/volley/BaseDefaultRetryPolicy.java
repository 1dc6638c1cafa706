package com.android.volley;

/** Retry policy of HW requests; setTimeoutMs(ms) sets the timeout a request's input asks for. */
public class BaseDefaultRetryPolicy extends DefaultRetryPolicy {
    public BaseDefaultRetryPolicy() {
        super();
    }

    public BaseDefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
    }
}
