/*
 * A VolleyError subtype whose constructors pass the response or message straight to VolleyError.
 */
package com.android.volley;

/** The server refused the credentials (401/403). */
public class AuthFailureError extends VolleyError {
    public AuthFailureError() {
    }

    public AuthFailureError(NetworkResponse response) {
        super(response);
    }

    public AuthFailureError(String message) {
        super(message);
    }
}
