/*
 * Final utility class that declares no members.
 */
package com.syronix.common.web;

public final class WebViewUtils {
}
