/*
 * Wraps an ad load strategy, forwarding some of its values and lazily building an HTTP client with
 * a bounded, strategy-supplied timeout.
 */
package com.syronix.router

import com.dradenor.net.OkHttpClientFactory
import hybridconfig.AdLoadStrategy
import java.util.concurrent.TimeUnit
import zyb.okhttp3.OkHttpClient

class PrioritizedTaskDelegate(private val config: AdLoadStrategy) {

    /**
     * Built once on first access, so config.l() is read only once.
     */
    val client: OkHttpClient by lazy {
        OkHttpClientFactory.getInstance()
                .createClientBuilder()
                .connectTimeout(30, TimeUnit.SECONDS) // fixed 30 second timeout
                .d(limitTimeout(config.l()), TimeUnit.SECONDS) // configured timeout, kept within 60..300 seconds
                .build()
    }

    fun enableReadFromTar() = config.c()

    fun enableDownloadBr() = config.a()

    fun getForceLoadingProvider() = config.i()

    /**
     * For example, 10 becomes 60, 500 becomes 300, and 120 is unchanged.
     */
    private fun limitTimeout(num: Long): Long {
        if (num < 60) {
            return 60
        } else if (num > 300) {
            return 300
        } else {
            return num
        }
    }
}
