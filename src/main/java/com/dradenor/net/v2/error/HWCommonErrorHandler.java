/*
 * Converts a failed request's Throwable into a NetError and has side effects along the way. A
 * certificate validity error, on the throwable or on the cause ThrowableUtils finds, queues a
 * set-time prompt on an executor. Failures on URLs containing the second configured host are
 * passed to NetErrorAnalyser, classed as timeout, SSL or general network errors. The returned code
 * is CLIENT_TIMEOUT_EXCEPTION for timeouts, the carried code for ResponseContentErrorCompact, and
 * CLIENT_NET_EXCEPTION otherwise.
 */
package com.dradenor.net.v2.error;

import com.baidu.homework.common.net.ErrorCode;
import com.baidu.homework.common.net.Net;
import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.core.NetErrorAnalyser;
import com.baidu.homework.common.utils.ThrowableUtils;

import executor.ExecutorFactory;

import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;

import javax.net.ssl.SSLHandshakeException;

import app.net.config.NetConfigManager;

import zyb.okhttp3.Request;

/**
 * 处理HW通用错误
 */
public class HWCommonErrorHandler {

    private final Request request;

    public HWCommonErrorHandler(Request request) {
        this.request = request;
    }

    private void handleCertError(final Throwable t) {
        Throwable cause = ThrowableUtils.findCause(t);
        if (!isCertException(t) && !isCertException(cause)) {
            return;
        }
        // The prompt is handed to an executor instead of being shown from inside the error path.
        ExecutorFactory.getExecutor().execute(Net::showSetTimePrompt);
    }

    private void handleError(Throwable t) {
        String url = request.url().toString();
        if (isTimeoutError(t)) {
            // Every branch analyses only when the full URL string contains host2; errors on other
            // hosts are converted without analysis.
            if (url.contains(NetConfigManager.getHost2())) {
                NetErrorAnalyser.analyse(ErrorCode.CLIENT_TIMEOUT_EXCEPTION, ThrowableUtils.describe(t));
            }
        } else if (t instanceof SSLHandshakeException) {
            if (url.contains(NetConfigManager.getHost2())) {
                NetErrorAnalyser.analyse(ErrorCode.CLIENT_SSL_EXCEPTION, ThrowableUtils.describe(t));
            }
        } else {
            if (url.contains(NetConfigManager.getHost2())) {
                NetErrorAnalyser.analyse(ErrorCode.CLIENT_NET_EXCEPTION, ThrowableUtils.describe(t));
            }
        }
    }

    private boolean isCertException(Throwable th) {
        return th instanceof CertificateNotYetValidException
                || th instanceof CertificateExpiredException;
    }

    private boolean isOkhttpTimeout(Throwable t) {
        // Only the exact message "timeout" counts; an InterruptedIOException with any other
        // message is not treated as a timeout.
        return t instanceof InterruptedIOException && "timeout".equals(t.getMessage());
    }

    private boolean isTimeoutError(Throwable t) {
        if (t instanceof SocketTimeoutException) {
            return true;
        }
        if (isOkhttpTimeout(t)) {
            return true;
        }
        // Connection failures are counted as timeouts too, so they map to
        // CLIENT_TIMEOUT_EXCEPTION.
        if (t instanceof ConnectException) {
            return true;
        }
        return false;
    }

    public NetError convertNetError(Throwable t) {
        handleCertError(t);
        handleError(t);
        // The timeout check runs before the content-error check, so timeout classification wins;
        // an SSLHandshakeException has no case of its own here and becomes CLIENT_NET_EXCEPTION.
        if (isTimeoutError(t)) {
            return new NetError(ErrorCode.CLIENT_TIMEOUT_EXCEPTION, t);
        }
        if (t instanceof ResponseContentErrorCompact) {
            return new NetError(((ResponseContentErrorCompact) t).getErrorCode(), t);
        }
        return new NetError(ErrorCode.CLIENT_NET_EXCEPTION, t);
    }
}
