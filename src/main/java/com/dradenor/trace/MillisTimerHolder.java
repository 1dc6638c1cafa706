/*
 * Holds one shared MillisTimer, created when this holder class first loads.
 */
package com.dradenor.trace;

class MillisTimerHolder {
    static final Timer sTimer = new MillisTimer();
}
