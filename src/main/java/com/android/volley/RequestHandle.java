package com.android.volley;

import java.util.Map;

/**
 * The request handle that Net.post hands back and NetConfig hooks receive: every Request is one.
 */
public abstract class RequestHandle {
    public abstract Map<String, String> getParams() throws AuthFailureError;

    public abstract void cancel();

    public abstract boolean isCanceled();
}
