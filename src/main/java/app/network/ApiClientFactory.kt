/*
 * Builds the OkHttpClient and Retrofit.Builder used by network code. Every client gets 30-second
 * connect, read and write timeouts and a CommonParamInterceptor, and QA builds also get a logging
 * interceptor.
 */
package app.network

import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import com.bridania.atp.utils.AppVersion
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * 创建 OkHttpClient 与 Retrofit.Builder
 * 统一配置超时时间、日志拦截器、通用参数拦截器
 */
object ApiClientFactory {
    
    /**
     * 创建 OkHttpClient
     * @param displayLog 是否显示详细日志
     */
    fun createHttpClient(displayLog: Boolean = true): OkHttpClient {
        val builder = OkHttpClient.Builder()
            .connectTimeout(30 * 1000L, TimeUnit.MILLISECONDS)
            .readTimeout(30 * 1000L, TimeUnit.MILLISECONDS)
            .writeTimeout(30 * 1000L, TimeUnit.MILLISECONDS)
        
        // QA 环境添加日志拦截器
        if (AppVersion.isQaVersion()) {
            val loggingInterceptor = HttpLoggingInterceptor()
            loggingInterceptor.level =
                if (displayLog) HttpLoggingInterceptor.Level.BODY
                else HttpLoggingInterceptor.Level.BASIC
            // The logger is added before CommonParamInterceptor, so it records each request before
            // the common headers, query parameters and "_t" are appended.
            builder.addInterceptor(loggingInterceptor)
        }
        
        // 通用参数拦截器
        builder.addInterceptor(CommonParamInterceptor())
        
        return builder.build()
    }
    
    /**
     * 创建 Retrofit.Builder
     */
    fun createRetrofitBuilder(okHttpClient: OkHttpClient): Retrofit.Builder {
        // No base URL is set, so the caller must add one before build(), which Retrofit otherwise
        // rejects.
        return Retrofit.Builder()
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .addConverterFactory(GsonConverterFactory.create())
            .client(okHttpClient)
    }
}
