// Stand-in for the YLH (Tencent GDT) ad SDK, com.qq.e, which is not served: only the members the app calls; it loads no ad.
package com.qq.e.comm.util;

public class AdError {
    private final int errorCode;
    private final String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() { return errorCode; }

    public String getErrorMsg() { return errorMsg; }
}
