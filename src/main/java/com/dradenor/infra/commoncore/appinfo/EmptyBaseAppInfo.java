/*
 * Returns the same fixed values on every call, with no state or context: constant id strings,
 * "unknown" for app id and channel, version 0.0.0 with code 0, and a released, non-QA build.
 */
package com.dradenor.infra.commoncore.appinfo;

public final class EmptyBaseAppInfo implements IBaseAppInfo {


    @Override
    public String getAdid() {
        return "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa";
    }

    @Override
    public String getAppId() {
        return "unknown";
    }

    @Override
    public String getChannel() {
        return "unknown";
    }

    @Override
    public String getCuid() {
        return "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa|0";
    }

    @Override
    public String getDid() {
        return "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa";
    }

    @Override
    public String getVersionName() {
        return "0.0.0";
    }

    @Override
    public int getVersionCode() {
        return 0;
    }

    @Override
    public boolean isQaOrDebug() {
        return false;
    }


    @Override
    public boolean isReleased() {
        return true;
    }


}
