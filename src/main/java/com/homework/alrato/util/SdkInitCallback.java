package com.homework.alrato.util;

/** Result of starting one ad network SDK. */
public interface SdkInitCallback {
    void success();

    void fail(int code, String message);
}
