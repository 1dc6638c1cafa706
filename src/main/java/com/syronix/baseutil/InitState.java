/*
 * Initialization progress states, from not started through running to finished.
 */
package com.syronix.baseutil;

public enum InitState {
    NOT_INIT,
    INIT_RUNNING,
    END;
}
