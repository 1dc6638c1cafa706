// Stand-in for the Xiaohongshu share SDK (com.xingin.xhssharesdk); the SDK is not served.
// Xiaohongshu counts as not installed and no note is shared.
package com.xingin.xhssharesdk.callback;

public interface XhsShareCallback {
    void onSuccess(String sessionId);

    void onError(String sessionId, int errorCode, String errorMessage, Throwable exception);
}
