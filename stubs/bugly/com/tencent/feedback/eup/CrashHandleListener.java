// Stand-in for the Bugly crash SDK's crash hook interface (com.tencent.feedback.eup.CrashHandleListener).
package com.tencent.feedback.eup;

public interface CrashHandleListener {
    void onCrashHandleStart(boolean isNativelyDebug);

    boolean onCrashSaving(boolean isNativelyDebug, String crashType, String path, String timestamp, String summary,
                          int pid, long javaStackSignal, String threadName, String uuid, String memSuggestStr,
                          String extraInfo);

    boolean onCrashHandleEnd(boolean success);

    byte[] getCrashExtraData(boolean isNativelyDebug, String crashType, String path, String timestamp, int pid,
                             long javaStackSignal);

    String getCrashExtraMessage(boolean isNativelyDebug, String crashType, String path, String timestamp, int pid,
                                long javaStackSignal);
}
