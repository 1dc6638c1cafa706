/*
 * Closes the response body once the parent CallbackWrapper has handled the response, even when
 * that handling throws; a null body is simply skipped.
 */
package com.dradenor.net.v2

import com.dradenor.net.v2.error.HWCommonErrorHandler
import java.io.Closeable

/**
 * 自动关闭带Closeable接口的Response对象的Call包装类
 *
 */
internal class AutoClosedCallbackWrapper<T : Closeable>(callback: NetCallback<T>, errorHandler: HWCommonErrorHandler) : CallbackWrapper<T>(callback, errorHandler) {
    override fun onResponse(call: Call<T>, response: Response<T>) {
        response.body().use {
            super.onResponse(call, response)
        }
    }
}
