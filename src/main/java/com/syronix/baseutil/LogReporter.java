/*
 * Reports one tagged entry with any number of message strings.
 */
package com.syronix.baseutil;

public interface LogReporter {
    void report(String tag, String... message);
}
