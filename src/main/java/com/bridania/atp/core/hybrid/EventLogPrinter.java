/*
 * Writes each bridge log event to the Android error log as one line with the pid, event id and
 * arguments.
 */
package com.bridania.atp.core.hybrid;

import android.util.Log;

import java.util.Arrays;

import bridge.LogPrinter;

public class EventLogPrinter implements LogPrinter {

    @Override
    public void print(String pid, String logid, String... args) {
        Log.e("Arlo", String.format("pid = %s event = %s %s", pid, logid, Arrays.toString(args)));
    }
}
