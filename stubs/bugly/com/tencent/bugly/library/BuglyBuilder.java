// Stand-in for the Bugly crash SDK's settings builder (com.tencent.bugly.library.BuglyBuilder): holds the values.
package com.tencent.bugly.library;

import com.tencent.feedback.eup.CrashHandleListener;

public class BuglyBuilder {
    public final String appId;
    public final String appKey;
    public String serverHostType;
    public String uniqueId;
    public String userId;
    public String deviceModel;
    public String appVersion;
    public String buildNumber;
    public String appVersionType;
    public String appChannel;
    public int logLevel;
    public boolean enableAllThreadStackCrash;
    public boolean enableAllThreadStackAnr;
    public boolean enableCrashProtect;
    public boolean debugMode;
    public String initAppState;
    public CrashHandleListener crashHandleListener;

    public BuglyBuilder(String appId, String appKey) {
        this.appId = appId;
        this.appKey = appKey;
    }

    public void setServerHostType(String serverHostType) {
        this.serverHostType = serverHostType;
    }

    public void setCrashHandleListener(CrashHandleListener listener) {
        this.crashHandleListener = listener;
    }
}
