package com.android.volley;

import com.baidu.homework.common.net.ErrorCode;

/** The server answered with a non-zero errNo; carries that ErrorCode. */
public class ResponseContentError extends VolleyError {
    private final ErrorCode errorCode;

    public ResponseContentError(ErrorCode errorCode) {
        super(String.valueOf(errorCode));
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
