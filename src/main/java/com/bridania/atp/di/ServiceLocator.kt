/*
 * Holds the app context and a set of lazily built network objects: two OkHttp clients, a Retrofit
 * builder on each client, and a NetworkRepository made from both builders. The first
 * getNetworkRepository call builds the chain from clients to builders to repository, and each Lazy
 * returns that same instance afterwards. appContext must be set through setAppContext before it is
 * read, or lateinit throws. VMFactory builds MainViewModel directly and any other ViewModel class
 * by reflection.
 */
package com.bridania.atp.di

import android.annotation.SuppressLint
import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.config.server.ServerConfig
import app.network.ApiClientFactory
import com.bridania.atp.data.net.FileDownloadApi
import com.bridania.atp.data.net.NetMarker
import com.bridania.atp.data.net.NetworkRepository
import com.bridania.atp.viewmodel.MainViewModel
import okhttp3.OkHttpClient
import retrofit2.Retrofit

@SuppressLint("StaticFieldLeak")
object ServiceLocator {
    /**
     * The JvmName annotations rename the generated accessors so they do not clash on the JVM with
     * the explicit getAppContext and setAppContext functions.
     */
    @get:JvmName("appContextValue")
    @set:JvmName("appContextValue")
    lateinit var appContext: Context

    fun getAppContext(): Context = appContext

    fun setAppContext(context: Context) {
        appContext = context
    }

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still build a single
     * client.
     */
    private val defaultClient: Lazy<OkHttpClient> = lazy {
        createDefaultClient()
    }
    private val plainClient: Lazy<OkHttpClient> = lazy {
        createPlainClient()
    }

    private val defaultRetrofitBuilder: Lazy<Retrofit.Builder> = lazy {
        createDefaultRetrofitBuilder()
    }

    private val plainRetrofitBuilder: Lazy<Retrofit.Builder> = lazy {
        createPlainRetrofitBuilder()
    }

    private val networkRepository: Lazy<NetworkRepository> = lazy {
        createNetworkRepository()
    }

    fun getDefaultClient(): OkHttpClient {
        return defaultClient.value
    }

    fun getPlainClient(): OkHttpClient {
        return plainClient.value
    }

    fun getDefaultRetrofitBuilder(): Retrofit.Builder {
        return defaultRetrofitBuilder.value
    }

    fun getPlainRetrofitBuilder(): Retrofit.Builder {
        return plainRetrofitBuilder.value
    }

    fun getNetworkRepository(): NetworkRepository {
        return networkRepository.value
    }

    private fun createDefaultClient(): OkHttpClient {
        return ApiClientFactory.createHttpClient()
    }

    private fun createPlainClient(): OkHttpClient {
        // This client is built with displayLog = false and backs only the file-download service.
        return ApiClientFactory.createHttpClient(displayLog = false)
    }

    private fun createDefaultRetrofitBuilder(): Retrofit.Builder {
        return ApiClientFactory.createRetrofitBuilder(getDefaultClient())
    }

    private fun createPlainRetrofitBuilder(): Retrofit.Builder {
        return ApiClientFactory.createRetrofitBuilder(getPlainClient())
    }

    private fun createNetworkRepository(): NetworkRepository {
        val networkService = getDefaultRetrofitBuilder()
            .baseUrl(ServerConfig.INSTANCE.getBaseUrl())
            .build()
            .create(NetMarker::class.java)
        // Downloads use the plain builder, and therefore the client created with displayLog =
        // false.
        val downloadService = getPlainRetrofitBuilder()
            .baseUrl("https://files.example")
            .build()
            .create(FileDownloadApi::class.java)
        return NetworkRepository(networkService, downloadService)
    }

    object VMFactory : ViewModelProvider.Factory {
        /**
         * Matches on the exact class object. Any other class needs an accessible no-arg
         * constructor, because newInstance calls it and throws otherwise.
         */
        override fun <T : ViewModel> create(clz: Class<T>): T = when (clz) {
            MainViewModel::class.java -> MainViewModel()
            else -> clz.newInstance()
        } as T
    }
}
