package com.dradenor.trace;

/**
 * This backs TimeTraceFactory. enable always returns true.
 */
class LogcatPrinter implements Printer {

    // Formats the message only; the result is not written anywhere.
    @Override
    public void print(String tag, String content, Object... objects) {
        String.format(content,objects);
    }

    @Override
    public boolean enable() {
        return true;
    }
}
