/*
 * Holds the common reply envelope: error number, error text and typed data.
 */
package com.dradenor.net.v2.converter;

class CompatResponse<T> {
    int errNo = -1;
    String errstr = "";
    T data;
}
