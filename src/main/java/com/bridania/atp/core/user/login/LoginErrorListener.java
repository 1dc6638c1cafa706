/*
 * Single-method callback that delivers an integer error number together with a message string.
 */
package com.bridania.atp.core.user.login;

public interface LoginErrorListener {
    void onError(int errno, String msg);
}
