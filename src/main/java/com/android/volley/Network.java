package com.android.volley;

/** Performs one request and returns its raw answer. */
public interface Network {
    NetworkResponse performRequest(Request<?> request) throws VolleyError;
}
