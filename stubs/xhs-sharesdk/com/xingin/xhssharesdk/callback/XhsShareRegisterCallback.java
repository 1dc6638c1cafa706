// Stand-in for the Xiaohongshu share SDK (com.xingin.xhssharesdk); the SDK is not served.
// Xiaohongshu counts as not installed and no note is shared.
package com.xingin.xhssharesdk.callback;

public interface XhsShareRegisterCallback {
    void onSuccess();

    void onError(int errorCode, String errorMessage, Exception exception);
}
