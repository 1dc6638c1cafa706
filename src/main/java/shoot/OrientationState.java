package shoot;

import android.content.res.Configuration;

/**
 * The camera's shared orientation state: the device rotation last accepted by the camera screen
 * (0, 90, 180 or 270, as reported by OrientationEventListener) and the screen orientation the
 * camera UI is kept in.
 */
public final class OrientationState {

    public static int rotation = 0;

    /** The Configuration orientation the camera UI is kept in; its buttons rotate instead. */
    public static int lockedOrientation = Configuration.ORIENTATION_PORTRAIT;

    /** 1 phone, 2 tablet. */
    public static int deviceType = 1;

    private OrientationState() {
    }

    public static void setDeviceType(int type) {
        deviceType = type;
    }

    /** The device is turned clockwise onto its side (sensor reading 90). */
    public static boolean isLandscapeLeft() {
        return rotation == 90;
    }

    /** The device is turned counter-clockwise onto its side (sensor reading 270). */
    public static boolean isLandscapeRight() {
        return rotation == 270;
    }
}
