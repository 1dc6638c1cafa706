/*
 * Global on/off switch held in a static field and read through a getter.
 */
package com.syronix.common.web;

public class WebFlags {
    public static boolean sEnabled;

    public static boolean getEnabled() {
        return sEnabled;
    }

}
