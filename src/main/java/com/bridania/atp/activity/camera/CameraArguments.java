package com.bridania.atp.activity.camera;

/**
 * Keys of the camera's launch arguments: the fragment argument that holds the launching intent,
 * and that intent's extras (modes, starting mode, source type and tag, remember-position flag).
 */
public final class CameraArguments {

    public static final Keys KEYS = new Keys();

    public static final class Keys {
        public String getIntentKey() {
            return "CAMERA_INTENT";
        }

        public String getModeListKey() {
            return "INPUT_MODE_LIST";
        }

        public String getModeKey() {
            return "INPUT_SEARCH_MODE";
        }

        public String getSourceTypeKey() {
            return "INPUT_SOURCE_TYPE";
        }

        public String getRememberKey() {
            return "INPUT_REMEMBER_POSITION";
        }

        public String getSourceTagKey() {
            return "INPUT_SOURCE_TAG";
        }
    }
}
