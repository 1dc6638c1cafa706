package com.syronix.common.web;

/**
 * An interface defines a cancelable request.
 */
public interface CancelableRequest {
    void cancel();
}
