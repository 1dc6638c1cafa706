/*
 * Client-facing result listener; every failure arrives already converted to a NetError.
 */
package com.dradenor.net.v2;

import com.baidu.homework.common.net.NetError;

public interface NetCallback<T> {
    void onResponse(Call<T> call, Response<T> response);

    void onErrorResponse(Call<T> call, NetError netError);
}
