/*
 * Empty marker type for results passed to JavaScript dialog callbacks.
 */
package com.syronix.common.web;

public interface JsResult {
}
