/*
 * Turns Volley, socket, SSL and parse failures into one error type that carries an ErrorCode, so
 * listeners can branch on a code instead of on exception classes. The Throwable constructor passes
 * the cause through toErrorCode, which checks in order: codes already carried by NetError or
 * ResponseContentError, then Volley and java.net types, then the type of the direct cause, and
 * falls back to CLIENT_UNKNOWN_EXCEPTION. getMessage falls back to the code's text when no message
 * was given.
 */
package com.baidu.homework.common.net;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.ResponseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.NoConnectionError;
import com.android.volley.ResponseContentError;

import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

/** A failed request as the app's listeners see it: the ErrorCode and the cause. */
public class NetError extends VolleyError {
    private final ErrorCode errorCode;

    public NetError(ErrorCode errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public NetError(ErrorCode errorCode, Throwable cause) {
        super(cause);
        this.errorCode = errorCode;
    }

    /** Maps a transport or parse failure to its client error code. */
    public NetError(Throwable cause) {
        this(toErrorCode(cause), cause);
    }

    public ErrorCode getErrorCode() {
        return errorCode;
    }

    @Override
    public String getMessage() {
        String message = super.getMessage();
        // A null or empty message reports the code instead, so new NetError(code, "") has
        // String.valueOf(code) as its message.
        return message == null || message.isEmpty() ? String.valueOf(errorCode) : message;
    }

    /**
     * The first matching check wins, so order matters: a NoConnectionError whose cause is an
     * SSLException maps to CLIENT_SSL_EXCEPTION, because the SSL check comes before the
     * no-connection check.
     */
    public static ErrorCode toErrorCode(Throwable t) {
        if (t instanceof NetError) {
            return ((NetError) t).getErrorCode();
        }
        if (t instanceof ResponseContentError) {
            return ((ResponseContentError) t).getErrorCode();
        }
        if (t instanceof TimeoutError || t instanceof SocketTimeoutException) {
            return ErrorCode.CLIENT_TIMEOUT_EXCEPTION;
        }
        if (t instanceof ParseError) {
            return ErrorCode.CLIENT_PARSE_EXCEPTION;
        }
        if (t instanceof AuthFailureError) {
            return ErrorCode.CLIENT_AUTH_EXCEPTION;
        }
        if (t instanceof ServerError || t instanceof ResponseError) {
            return ErrorCode.CLIENT_SERVER_EXCEPTION;
        }
        // Only one level of cause is inspected. A null t passes every instanceof check and ends at
        // CLIENT_UNKNOWN_EXCEPTION.
        Throwable cause = t == null ? null : t.getCause();
        if (t instanceof SSLException || cause instanceof SSLException) {
            return ErrorCode.CLIENT_SSL_EXCEPTION;
        }
        if (t instanceof OutOfMemoryError || cause instanceof OutOfMemoryError) {
            return ErrorCode.CLIENT_OOM_EXCEPTION;
        }
        if (t instanceof NoConnectionError || t instanceof UnknownHostException || cause instanceof UnknownHostException) {
            return ErrorCode.CLIENT_NO_NETWORK_EXCEPTION;
        }
        if (t instanceof NetworkError || t instanceof java.io.IOException) {
            return ErrorCode.CLIENT_NET_EXCEPTION;
        }
        return ErrorCode.CLIENT_UNKNOWN_EXCEPTION;
    }
}
