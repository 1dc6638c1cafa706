/*
 * Shared default answers for converters: every body is accepted, and OkHttpCall closes the body
 * after conversion.
 */
package com.dradenor.net.v2;

import zyb.okhttp3.ResponseBody;

public final class ConverterDefaults {

    public static boolean defaultCanHandle(ResponseConverter converter, ResponseBody body) {
        return true;
    }

    public static boolean defaultSkipClose(ResponseConverter converter) {
        return false;
    }
}
