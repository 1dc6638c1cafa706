/*
 * Runs the shell command pm clear on this app's own package, printing and swallowing any
 * exception.
 */
package com.bridania.atp.utils;

import app.AppContext;

public class AppCleaner {
    public static void clearData() {
        try {
            Runtime.getRuntime().exec("pm clear " + AppContext.getApplication().getPackageName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
