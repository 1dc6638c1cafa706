package com.syronix.common.web;

import android.webkit.ValueCallback;

/**
 * Restates ValueCallback.onReceiveValue; the file chooser callbacks in ChromeClientAdapter use
 * this type.
 */
public interface UploadValueCallback<T> extends  ValueCallback<T> {
    /**
     * Invoked when the value is available.
     * @param value The value.
     */
    public void onReceiveValue(T value);
}
