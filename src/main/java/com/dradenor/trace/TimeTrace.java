package com.dradenor.trace;

/**
 * Measures one operation: start() (or creation) marks the beginning, each step(name) prints the
 * time since the previous mark and since the start, end() prints the total. An inactive trace
 * prints nothing.
 */
public class TimeTrace {
    private final String message;
    private final Printer printer;
    private final Timer timer;
    private final boolean active;
    private long startTime;
    private long lastTime;

    public TimeTrace(String message, Printer printer, Timer timer, boolean active) {
        this.message = message;
        this.printer = printer;
        this.timer = timer;
        this.active = active;
        start();
    }

    public TimeTrace start() {
        startTime = timer.currentTime();
        lastTime = startTime;
        return this;
    }

    public TimeTrace step(String name) {
        long now = timer.currentTime();
        print("%s step %s: %d%s (total %d%s)", message, name, now - lastTime, timer.unitName(),
                now - startTime, timer.unitName());
        lastTime = now;
        return this;
    }

    public long end() {
        long now = timer.currentTime();
        long total = now - startTime;
        print("%s end: %d%s", message, total, timer.unitName());
        lastTime = now;
        return total;
    }

    private void print(String content, Object... args) {
        if (active && printer.enable()) {
            printer.print("TimeTrace", content, args);
        }
    }
}
