/*
 * An IOException that carries the server's ErrorCode, so code that catches IOException can unwrap
 * the code through getErrorCode.
 */
package com.dradenor.net.v2.error;

import com.baidu.homework.common.net.ErrorCode;

import java.io.IOException;

/** The reply carried a non-zero errNo. */
public class ResponseContentErrorCompact extends IOException {
    private final ErrorCode errorCode;

    public ResponseContentErrorCompact(ErrorCode errorCode) {
        // The message is the code's string form, or "null" when errorCode is null.
        super(String.valueOf(errorCode));
        this.errorCode = errorCode;
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }
}
