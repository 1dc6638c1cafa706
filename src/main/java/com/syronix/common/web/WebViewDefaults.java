/*
 * Final class with no members and no behaviour.
 */
package com.syronix.common.web;

public final class WebViewDefaults {
}
