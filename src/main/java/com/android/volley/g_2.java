package com.android.volley;

/** No connection: the device is offline or the host could not be reached. */
public class g_2 extends VolleyError {
    public g_2(String message) {
        super(message);
    }

    public g_2(Throwable cause) {
        super(cause);
    }
}
