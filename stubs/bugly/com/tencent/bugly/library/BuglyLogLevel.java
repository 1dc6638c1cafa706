// Stand-in for the Bugly crash SDK's log levels (com.tencent.bugly.library.BuglyLogLevel).
package com.tencent.bugly.library;

public class BuglyLogLevel {
    public static final int LEVEL_DEBUG = 3;
}
