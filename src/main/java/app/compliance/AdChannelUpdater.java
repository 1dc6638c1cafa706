/*
 * Calls a static `updateAllowedPersonalAds` method on each of a fixed list of ad channel classes
 * by reflection. Channels not in the app are skipped. Other failures are unwrapped and logged only
 * when debug is on, so nothing is thrown to the caller.
 */
package app.compliance;

import com.homework.alrato.util.AlraToLogger;

import ad.config.DebugConfig;

public final class AdChannelUpdater {
    public static final AdChannelUpdater INSTANCE = new AdChannelUpdater();
    /**
     * Order of this array is the order channels are updated in; each entry must name a class with
     * a public static no-argument updateAllowedPersonalAds.
     */
    public static final String[] CHANNEL_CLASS_NAMES = {"com.alrato.baidu.AlraToBDManager", "com.alrato.csj.AlraToCsjManager", "com.alrato.ks.AlraToKsManager", "com.alrato.ylh.AlraToYlhManager", "com.alrato.youku.AlraToYkManager"};

    public static final void updateAllChannels() {
        // Each call catches its own failures, so one broken channel does not stop the ones after
        // it.
        for (String className : CHANNEL_CLASS_NAMES) {
            INSTANCE.invokeUpdateForClass(className);
        }
    }

    public final void invokeUpdateForClass(String className) {
        try {
            // Channels are optional dependencies, so they are called by reflection.
            Class.forName(className).getMethod("updateAllowedPersonalAds", (Class<?>[]) null).invoke(null, (Object[]) null);
        } catch (ClassNotFoundException e) {
            if (DebugConfig.INSTANCE.isEnabled()) {
                AlraToLogger.debug("个性化广告设置未调用：未接入渠道 " + className);
            }
        } catch (Throwable th) {
            // Reflection wraps the channel's own exception in InvocationTargetException, so one
            // level of getCause exposes the real error.
            Throwable error = th;
            Throwable cause = error.getCause();
            if (cause != null) {
                error = cause;
            }
            if (DebugConfig.INSTANCE.isEnabled()) {
                String message = error.getMessage();
                if (message == null) {
                    // Exceptions without a message fall back to their class name, such as
                    // NullPointerException.
                    message = error.getClass().getSimpleName();
                }
                AlraToLogger.warn("个性化广告设置反射调用失败：" + className + "，" + message);
            }
        }
    }
}
