package com.dradenor.approve;

/**
 * Told how a phone bind or third-party register ended.
 */
public interface JiguangBindCallback {
    void bindResult(JGOauthregisterStatus status);
}
