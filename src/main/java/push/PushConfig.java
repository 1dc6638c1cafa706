/*
 * Bundles what PushManager.startPush needs: the application, push app id and key, init callback,
 * user provider and sdkId, which startPush uses as the delay in milliseconds before setting up the
 * SDK.
 */
package push;

import android.app.Application;

public class PushConfig {
    public String appId;
    public String appKey;
    public Application application;
    public PushInitCallback callback;
    public int sdkId;
    public PushUserProvider userProvider;

    /**
     * Takes appId before appKey, both strings, so swapped arguments still compile.
     */
    public PushConfig(Application application, String appId, String appKey, int sdkId, PushInitCallback callback, PushUserProvider provider) {
        this.appId = appId;
        this.appKey = appKey;
        this.application = application;
        this.callback = callback;
        this.userProvider = provider;
        this.sdkId = sdkId;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getAppKey() {
        return this.appKey;
    }

    public Application getApplication() {
        return this.application;
    }

    public int getSdkId() {
        return this.sdkId;
    }

    public PushInitCallback getCallback() {
        return this.callback;
    }

    public PushUserProvider getUserProvider() {
        return this.userProvider;
    }
}
