/*
 * Holds one process-wide IDoraemonProvider in a static field; the getter returns null until it is
 * set, and each set replaces the previous provider.
 */
package com.dradenor.nlog.listener;

public class DoraemonProviderFactory {
    private static IDoraemonProvider iDoraemonProvider;

    /**
     * 获取全局配置的子类
     */
    public static IDoraemonProvider getDoraemonProvider() {
        return iDoraemonProvider;
    }

    /**
     * 全局设置IDoraemonProvider子类
     */
    public static void setDoraemonProvider(IDoraemonProvider iDoraemonProvider) {
        DoraemonProviderFactory.iDoraemonProvider = iDoraemonProvider;
    }
}
