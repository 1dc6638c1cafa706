/*
 * Adapts a raw Callback to a NetCallback. Transport failures, empty responses and unsuccessful
 * responses all reach the client as a NetError, so the client sees only success or error.
 */
package com.dradenor.net.v2;

import com.baidu.homework.common.net.ErrorCode;
import com.baidu.homework.common.net.NetError;
import com.dradenor.net.v2.error.HWCommonErrorHandler;

class CallbackWrapper<T> implements Callback<T> {
    private final NetCallback<T> callback;
    protected final HWCommonErrorHandler errorHandler;

    public CallbackWrapper(NetCallback<T> callback, HWCommonErrorHandler errorHandler) {
        this.callback = callback;
        this.errorHandler = errorHandler;
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // Converting the throwable into a NetError is left to the shared error handler.
        NetError netError = errorHandler.convertNetError(t);
        callback.onErrorResponse(call, netError);
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // An empty response counts as an error even when its status is successful, so onResponse
        // only receives responses with content; both error branches carry the response message.
        if(response.noContent()){
            callback.onErrorResponse(call,new NetError(ErrorCode.CLIENT_NET_EXCEPTION, response.message()));
            return;
        }
        if (response.isSuccessful()) {
            callback.onResponse(call, response);
        } else {
            callback.onErrorResponse(call,new NetError(ErrorCode.CLIENT_NET_EXCEPTION, response.message()));
        }
    }
}
