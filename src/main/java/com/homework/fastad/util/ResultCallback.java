/*
 * Declares a single callback, onResult, taking no arguments and returning nothing.
 */
package com.homework.fastad.util;

public interface ResultCallback {
    void onResult();
}
