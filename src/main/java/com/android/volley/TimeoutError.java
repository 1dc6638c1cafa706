package com.android.volley;

/** The socket or connection timed out. */
public class TimeoutError extends VolleyError {
    public TimeoutError() {
    }

    public TimeoutError(Throwable cause) {
        super(cause);
    }
}
