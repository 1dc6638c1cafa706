/*
 * Clock for TimeTrace: currentTime gives a reading, and unitName names its unit, such as "ns".
 */
package com.dradenor.trace;

interface Timer {
    long currentTime();

    String unitName();
}
