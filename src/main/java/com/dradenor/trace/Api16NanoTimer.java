/*
 * A Timer backed by System.nanoTime; only the difference between two readings has meaning.
 */
package com.dradenor.trace;

class Api16NanoTimer implements Timer {
    @Override
    public long currentTime() {
        return System.nanoTime();
    }

    @Override
    public String unitName() {
        return "ns";
    }
}
