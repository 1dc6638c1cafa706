package com.syronix.hybrid.plugin;

import com.syronix.hybrid.plugin.call.JSPluginCall;

/**
 * Hands a page's call to the native plugin that declares its action. Plugins are classes marked
 * with com.dradenor.annotation.NativePlugin; the app declares none, so every call is left to the
 * web actions.
 */
public final class HybridPluginManager {

    private static final HybridPluginManager INSTANCE = new HybridPluginManager();

    public static HybridPluginManager getInstance() {
        return INSTANCE;
    }

    private HybridPluginManager() {
    }

    /**
     * The plugin's result, or null when no plugin handles the call.
     */
    public Object invokeAction(JSPluginCall call) {
        return null;
    }
}
