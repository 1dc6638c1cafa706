/*
 * Builds TimeTrace objects wired to the shared LogcatPrinter and a millisecond or nanosecond
 * Timer. The overloads without enable pass true.
 */
package com.dradenor.trace;

public class TimeTraceFactory {
    /**
     * Keeps the printer in a nested holder so it is created only on first use.
     */
    public static class LogcatPrinterHolder {
        static final Printer sPrinter = new LogcatPrinter();
    }

    public static TimeTrace countByMilliseconds(String msg,boolean enable) {
        return new TimeTrace(msg,LogcatPrinterHolder.sPrinter,MillisTimerHolder.sTimer,enable);
    }

    public static TimeTrace countByNanoseconds(String msg,boolean enable) {
        return new TimeTrace(msg,LogcatPrinterHolder.sPrinter,NanoTimerHolder.sTimer,enable);
    }

    public static TimeTrace countByMilliseconds(String msg) {
        return countByMilliseconds(msg, true);
    }

    public static TimeTrace countByNanoseconds(String msg) {
        return countByNanoseconds(msg,true);
    }
}
