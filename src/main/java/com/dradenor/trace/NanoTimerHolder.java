/*
 * Holds one shared Api16NanoTimer, created when this holder class first loads.
 */
package com.dradenor.trace;

class NanoTimerHolder {
    static final Timer sTimer =  new Api16NanoTimer();
}
