/*
 * Holds one process-wide state string, read and written through the shared instance. It starts as
 * idle. The constants name the expected values, but setState stores any string it is given, null
 * included.
 */
package com.syronix.camel.cameraview;

/**
 * The last state the camera view went through, for statistics.
 */
public class CameraStateMonitor {

    public static final String STATE_IDLE = "idle";
    public static final String STATE_OPENED = "opened";
    public static final String STATE_PREVIEWING = "previewing";
    public static final String STATE_CAPTURING = "capturing";
    public static final String STATE_CLOSED = "closed";
    public static final String STATE_ERROR = "error";

    private static final CameraStateMonitor INSTANCE = new CameraStateMonitor();

    /**
     * It is volatile so that a state set on one thread is seen by reads on another thread without
     * locking.
     */
    private volatile String state = STATE_IDLE;

    public static CameraStateMonitor getInstance() {
        return INSTANCE;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }
}
