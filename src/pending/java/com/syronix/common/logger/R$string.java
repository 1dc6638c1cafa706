/*
 * Exposes the integer resource identifier of the app_name string as a constant.
 */
package com.syronix.common.logger;

public final class R$string {
    public static final int app_name = 2131755045;
}
