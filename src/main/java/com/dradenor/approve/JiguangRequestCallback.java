package com.dradenor.approve;

/**
 * Told how the one-key login SDK's setup ended: a code and its message.
 */
public interface JiguangRequestCallback {
    void onResult(int code, String msg);
}
