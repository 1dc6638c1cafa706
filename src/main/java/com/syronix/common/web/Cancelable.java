/*
 * Declares a single cancel operation for work that can be stopped.
 */
package com.syronix.common.web;

public interface Cancelable {
    void cancel();
}
