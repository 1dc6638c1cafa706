package com.android.volley;

/**
 * Logging class.
 */
@SuppressWarnings("unused")
public interface LogListener {

}
