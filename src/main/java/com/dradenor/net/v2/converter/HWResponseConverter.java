/*
 * Outer converter for every request: it delegates to an inner converter and sorts each failure
 * into one of two types. A server-reported error is logged, passed to the antispam handler and, on
 * a background executor, to NetConfigManager, then rethrown as is. Every other failure, including
 * OutOfMemoryError, is logged and surfaced as ParseErrorCompact.
 */
package com.dradenor.net.v2.converter;

import androidx.annotation.NonNull;

import com.baidu.homework.common.net.ErrorCode;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.dradenor.log.Logger;
import com.dradenor.log.LoggerFactory;
import com.dradenor.net.v2.ResponseConverter;
import com.dradenor.net.v2.ConverterDefaults;
import com.dradenor.net.v2.error.AntispamErrorHandler;
import com.dradenor.net.v2.error.ParseErrorCompact;
import com.dradenor.net.v2.error.ResponseContentErrorCompact;

import executor.ExecutorFactory;

import java.io.IOException;

import app.net.config.NetConfigManager;

import zyb.okhttp3.Request;
import zyb.okhttp3.ResponseBody;

public class HWResponseConverter<T> implements ResponseConverter<T> {

    private static final Logger log = LoggerFactory.getLogger("HWResponse.Converter");

    protected final InputBase input;
    protected final Request request;

    private final ResponseConverter<T> responseConverter;
    protected final AntispamErrorHandler antispamErrorHandler;

    public HWResponseConverter(InputBase input, Request request, ResponseConverter<T> responseConverter, AntispamErrorHandler antispamErrorHandler) {
        this.input = input;
        this.request = request;
        this.responseConverter = responseConverter;
        this.antispamErrorHandler = antispamErrorHandler;
    }

    /**
     * 处理需要额外处理的业务错误码，比如触发反作弊
     */
    private void handleContentErrorCode(ErrorCode errorCode) {
        // The antispam handler runs on the parsing thread, while NetConfigManager is notified
        // through an executor, so this call does not wait for it.
        antispamErrorHandler.handleAntispamError(errorCode);
        ExecutorFactory.getExecutor().execute(() -> NetConfigManager.onRequestError(input, errorCode));
    }

    @Override
    public boolean canHandleResponse(ResponseBody body) {
        return ConverterDefaults.defaultCanHandle(this, body);
    }

    @NonNull
    @Override
    public final T convert(ResponseBody body) throws IOException {
        try {
            return responseConverter.convert(body);
        } catch (ResponseContentErrorCompact content) {
            log.e(content, "content error");
            handleContentErrorCode(content.getErrorCode());
            throw content;
        } catch (OutOfMemoryError memoryError) {
            log.e(memoryError, "oom error");
            throw new ParseErrorCompact(memoryError);
        } catch (ParseErrorCompact parseError) {
            log.e(parseError, "parseNetError");
            throw parseError;
        } catch (Throwable throwable) {
            log.e(throwable, "parseNetError");
            throw new ParseErrorCompact(throwable);
        }
    }

    @Override
    public boolean skipClose() {
        // Delegates, so that when the result is a stream its open body is not closed by
        // OkHttpCall.
        return responseConverter.skipClose();
    }
}
