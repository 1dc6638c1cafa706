package com.dradenor.infra.commoncore.appinfo;

/**
 * The app's identity as the common libraries read it (see BaseAppInfo, InitApplication).
 */
public interface IBaseAppInfo {
    String getAdid();

    String getAppId();

    String getChannel();

    String getCuid();

    String getDid();

    int getVersionCode();

    String getVersionName();

    boolean isQaOrDebug();

    boolean isReleased();
}
