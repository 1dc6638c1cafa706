/*
 * Callback that receives the new user agent string after a change.
 */
package com.syronix.common.web;

public interface UserAgentListener {
    void onUserAgentChanged(String userAgent);
}
