/*
 * Holds the integer resource id for the app_name string.
 */
package com.syronix.airclass.okhttp;

public final class R$string {
    public static final int app_name = 2131755045;
}
