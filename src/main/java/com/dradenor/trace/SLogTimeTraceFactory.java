/*
 * Builds TimeTrace objects that report through one shared SLogPrinter, timed with either the
 * millisecond or the nanosecond Timer. The overloads without an active flag pass true.
 */
package com.dradenor.trace;

public class SLogTimeTraceFactory {
    /**
     * Keeps the printer in a nested holder so it is created only when a factory method first uses
     * it.
     */
    public static class SLogPrinterHolder {
        static final Printer sPrinter = new SLogPrinter();
    }

    public static TimeTrace countByMilliseconds(String message, boolean active) {
        return new TimeTrace(message, SLogPrinterHolder.sPrinter, MillisTimerHolder.sTimer, active);
    }

    public static TimeTrace countByNanoseconds(String message, boolean active) {
        return new TimeTrace(message, SLogPrinterHolder.sPrinter, NanoTimerHolder.sTimer, active);
    }

    public static TimeTrace countByMilliseconds(String message) {
        return countByMilliseconds(message, true);
    }

    public static TimeTrace countByNanoseconds(String message) {
        return countByNanoseconds(message, true);
    }
}
