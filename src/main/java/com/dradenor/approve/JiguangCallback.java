package com.dradenor.approve;

/**
 * Told the outcome of a one-key login step (token, prefetch, auth); null when the step gave nothing.
 */
public interface JiguangCallback {
    void loginResult(VerifyResult result);
}
