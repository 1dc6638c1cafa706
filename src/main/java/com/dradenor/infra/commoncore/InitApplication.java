/*
 * Static facade that forwards each getter to the shared BaseAppInfo instance, or to
 * ApplicationHolder for the Application. It keeps no state, so every value reflects what those
 * singletons hold at the moment of the call.
 */
package com.dradenor.infra.commoncore;

import android.app.Application;

import com.dradenor.infra.commoncore.app.ApplicationHolder;
import com.dradenor.infra.commoncore.appinfo.BaseAppInfo;

public final class InitApplication {
    /**
     * The only instance, since the constructor is private; all members are static anyway.
     */
    public static final InitApplication INSTANCE = new InitApplication();

    private InitApplication() {
    }

    public static final String getAdid() {
        return BaseAppInfo.Companion.getInstance().getAdid();
    }

    public static final String getAppId() {
        return BaseAppInfo.Companion.getInstance().getAppId();
    }

    public static final Application getApplication() {
        return ApplicationHolder.Companion.getInstance().getApplication();
    }

    public static final String getChannel() {
        return BaseAppInfo.Companion.getInstance().getChannel();
    }

    public static final String getCuid() {
        return BaseAppInfo.Companion.getInstance().getCuid();
    }

    public static final String getDid() {
        return BaseAppInfo.Companion.getInstance().getDid();
    }

    public static final int getVersionCode() {
        return BaseAppInfo.Companion.getInstance().getVersionCode();
    }

    public static final String getVersionName() {
        return BaseAppInfo.Companion.getInstance().getVersionName();
    }

    /**
     * isQaOrDebug and isReleased are read independently, and nothing here keeps them consistent
     * with each other.
     */
    public static final boolean isQaOrDebug() {
        return BaseAppInfo.Companion.getInstance().isQaOrDebug();
    }

    public static final boolean isReleased() {
        return BaseAppInfo.Companion.getInstance().isReleased();
    }
}
