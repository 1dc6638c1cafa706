/*
 * Output sink for traces: print takes a tag, a format string and its arguments.
 */
package com.dradenor.trace;

interface Printer {
    boolean enable();

    void print(String tag, String content, Object... objects);
}
