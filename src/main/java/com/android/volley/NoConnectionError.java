package com.android.volley;

/** No connection: the device is offline or the host could not be reached. */
public class NoConnectionError extends VolleyError {
    public NoConnectionError(String message) {
        super(message);
    }

    public NoConnectionError(Throwable cause) {
        super(cause);
    }
}
