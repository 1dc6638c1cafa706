package com.dradenor.trace;

/**
 * Wall-clock milliseconds, for traces counted by countByMilliseconds.
 */
class MillisTimer implements Timer {
    @Override
    public long currentTime() {
        return System.currentTimeMillis();
    }

    @Override
    public String unitName() {
        return "ms";
    }
}
