/*
 * Static switches for camera and app behaviour, all false by default, plus a 3000 ms timeout. The
 * fields are public and non-final, so code can change them at runtime. Each getter reads the
 * current field value rather than a snapshot taken at class load.
 */
package app.camera;

/**
 * @describe: 本地配置常量
 */
public class FeatureFlags {
    /** 是否开启debug **/
    public static boolean DEBUG_MODE = false;
    /** FLOG日志上传 **/
    public static boolean LOG_ENABLED = false;
    /** 是否开启自动对焦 **/
    public static boolean AUTO_FOCUS = false;
    /** 是否开启持续扫描 **/
    public static boolean CONTINUOUS_SCAN = false;
    /** 是否使用闪光灯 **/
    public static boolean FLASH_ENABLED = false;
    /** 是否开启缩放 **/
    public static boolean ZOOM_ENABLED = false;
    /** 是否开启预览反转 **/
    public static boolean PREVIEW_MIRROR = false;
    /** 是否开启人脸检测 **/
    public static boolean FACE_DETECT = false;
    /** 是否启用系统传感器 **/
    public static boolean SENSOR_ENABLED = false;
    /** 是否声音开启 **/
    public static boolean SOUND_ENABLED = false;
    /** 是否震动开启 **/
    public static boolean VIBRATE = false;
    /** 超时间隔 **/
    public static int timeout_ms = 3000;
    /** 是否横屏 **/
    public static boolean LANDSCAPE = false;
    /** 是否缓存 **/
    public static boolean CACHE_ENABLED = false;

    /**
     * Wraps one boolean; its constructor is private, so instances come only from inside
     * FeatureFlags, such as DEFAULT.
     */
    public static class FlagValue {
        public boolean enabled;

        private FlagValue(boolean enabled) {
            this.enabled = enabled;
        }

        public boolean getEnabled() {
            return this.enabled;
        }
    }

    /**
     * A shared instance starting at false; its enabled field is public and writable, so a change
     * is seen by every holder of DEFAULT.
     */
    public static final FlagValue DEFAULT = new FlagValue(false);

    /**
     * Returns the timeout in milliseconds, 3000 unless timeout_ms was reassigned.
     */
    public static int getTimeoutMs() {
        return timeout_ms;
    }

    public static boolean getContinuousScan() {
        return CONTINUOUS_SCAN;
    }

    public static boolean getFaceDetect() {
        return FACE_DETECT;
    }

    public static boolean getPreviewMirror() {
        return PREVIEW_MIRROR;
    }

    public static boolean getZoomEnabled() {
        return ZOOM_ENABLED;
    }

    public static boolean getFlashEnabled() {
        return FLASH_ENABLED;
    }

    public static boolean getAutoFocus() {
        return AUTO_FOCUS;
    }

    public static boolean getSoundEnabled() {
        return SOUND_ENABLED;
    }

    public static boolean getDebugMode() {
        return DEBUG_MODE;
    }

    public static boolean getVibrate() {return VIBRATE;}

    public static boolean getLogEnabled() {return LOG_ENABLED;}

    public static boolean getSensorEnabled() {return SENSOR_ENABLED;}

    public static boolean getLandscape() {return LANDSCAPE;}

    public static boolean getCacheEnabled() {return CACHE_ENABLED;}


}
