// Stand-in for the Bugly crash SDK's launch monitor (com.tencent.bugly.launch.AppLaunchProxy): records nothing.
package com.tencent.bugly.launch;

public class AppLaunchProxy {
    private static final AppLaunchProxy INSTANCE = new AppLaunchProxy();

    public static AppLaunchProxy getAppLaunch() {
        return INSTANCE;
    }

    public void reportAppFullLaunch() {
    }
}
