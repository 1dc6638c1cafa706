/*
 * Builds an OkHttpClient from the shared factory with one network interceptor. If proceeding
 * throws IllegalStateException or ArrayIndexOutOfBoundsException, the interceptor cancels the call
 * and rethrows the error as an IOException. Each buildClient call yields a new client.
 */
package com.homework.alrato.util

import com.baidu.homework.common.net.factory.OkHttpClientFactory
import ad.config.DebugConfig
import java.io.IOException
import okhttp3.OkHttpClient

object OkHttpHelper {

    fun buildClient(): OkHttpClient = OkHttpClientFactory
        .getInstance()
        .createClientBuilder()
        .addNetworkInterceptor { chain ->
            val safeRequest = chain.request()
                .newBuilder()                       // 这里可以添加公共 Header

            try {
                // Callers treat IOException as an ordinary request failure, so only these two
                // unchecked types are converted; the original is kept as the cause.
                chain.proceed(safeRequest.build())
            } catch (e: IllegalStateException) {  // state: 0 仍可能发生
                // The exact message "state: 0" gets its own extra log line before the general one.
                if (e.message == "state: 0" && DebugConfig.isDebug()) {
                    AlraToLogger.error("okhttp state: 0")
                }

                // 取消本次调用
                try {
                    // A failure while cancelling is only logged, so the IOException below is still
                    // thrown.
                    chain.call().cancel()
                } catch (e: Throwable) {
                    if (DebugConfig.isDebug()) AlraToLogger.error(e.message ?: "cancel throwable")
                }

                if (DebugConfig.isDebug()) {
                    AlraToLogger.error("OkHttp state error: ${e.message}")
                }
                // 向调用者抛出一个普通的 IOException，阻止崩溃
                throw IOException("AlraTo OkHttp state error", e)
            }catch (e: ArrayIndexOutOfBoundsException) {
                // 取消本次调用
                try {
                    // Same handling as above: cancel, log, then throw the IOException.
                    chain.call().cancel()
                } catch (e: Throwable) {
                    if (DebugConfig.isDebug()) AlraToLogger.error(e.message ?: "cancel throwable")
                }
                if (DebugConfig.isDebug()) {
                    AlraToLogger.error("OkHttp state error: ${e.message}")
                }
                // 向调用者抛出一个普通的 IOException，阻止崩溃
                throw IOException("AlraTo OkHttp ArrayIndexOutOfBoundsException error", e)
            }
        }


        .build()
}
