/*
 * Generic callback that receives either a response of type T or a NetError.
 */
package com.homework.fastad.strategy;

import com.baidu.homework.common.net.NetError;

/**
 * 请求结果回调
 */
public interface ResponseCallback<T> {
    void onResponse(T response);

    void onError(NetError error);

}
