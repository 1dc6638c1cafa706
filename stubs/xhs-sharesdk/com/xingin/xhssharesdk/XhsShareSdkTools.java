// Stand-in for the Xiaohongshu share SDK (com.xingin.xhssharesdk); the SDK is not served.
// Xiaohongshu counts as not installed and no note is shared.
package com.xingin.xhssharesdk;

import android.content.Context;

public class XhsShareSdkTools {
    /** The app is not installed. */
    public static final int RESULT_NOT_INSTALLED = -1;

    private XhsShareSdkTools() {
    }

    public static CheckResult isSupportShareNote(Context context) {
        return new CheckResult(RESULT_NOT_INSTALLED);
    }

    /** Result of the share-note check: -2 version too old, -1 not installed, else supported. */
    public static class CheckResult {
        private final int checkResultCode;

        public CheckResult(int checkResultCode) {
            this.checkResultCode = checkResultCode;
        }

        public int getCheckResultCode() {
            return checkResultCode;
        }
    }
}
