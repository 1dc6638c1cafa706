package com.android.volley;

import com.baidu.homework.common.net.ErrorCode;

/** The server answered with a non-zero errNo; carries that ErrorCode. */
public class y_2 extends VolleyError {
    private final ErrorCode errorCode;

    public y_2(ErrorCode errorCode) {
        super(String.valueOf(errorCode));
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
