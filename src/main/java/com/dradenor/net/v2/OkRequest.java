/*
 * Turns an InputBase into an OkHttp request, picks a response converter for it and runs it as an
 * OkHttpCall. Every request takes the same path: InputExtra wraps the input, RequestHelper builds
 * the request builder, an optional Hooker edits it, and ConvertFactory chooses the converter from
 * the input's deserialize class. The asynchronous methods wrap the NetCallback with an
 * HWCommonErrorHandler and return the started call so it can be canceled. execute blocks and maps
 * any throwable to NetError. Each instance builds its client once, with the common params, header
 * and URL-rewrite interceptors added.
 */
package com.dradenor.net.v2;

import androidx.annotation.NonNull;

import com.baidu.homework.common.net.NetError;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.dradenor.net.OkHttpClientFactory;
import com.dradenor.net.v2.converter.ConvertFactory;
import com.dradenor.net.v2.converter.HWResponseConverter;
import com.dradenor.net.v2.error.HWCommonErrorHandler;
import com.dradenor.net.v2.interceptors.CommonHeaderInterceptor;
import com.dradenor.net.v2.interceptors.CommonParamsInterceptor;
import com.dradenor.net.v2.interceptors.UrlRewriterInterceptor;

import java.io.InputStream;

import zyb.okhttp3.OkHttpClient;
import zyb.okhttp3.Request;

public class OkRequest {

    @NonNull
    private final OkHttpClient client;
    /**
     * Optional and read on every request, so setting it affects only requests built afterwards.
     */
    private Hooker hooker;

    public interface Hooker {
        /**
         * 在这里可以修改或添加公共参数，对外暴露okhttp的Request.Builder
         *
         * @param builder okhttp builder
         * @return the builder
         */
        Request.Builder hookRequest(Request.Builder builder);
    }

    private final ConvertFactory convertFactory = new ConvertFactory();

    public OkRequest() {
        this.client = createClient();
    }

    public OkRequest(@NonNull OkHttpClient client) {
        // Derives a new client from the given one, keeping its settings while adding the same
        // three interceptors as the default constructor; the passed client itself is not modified.
        OkHttpClient.Builder newBuilder = client.newBuilder()
                // 添加公共参数
                .addInterceptor(new CommonParamsInterceptor())
                // 添加公共header
                .addInterceptor(new CommonHeaderInterceptor())
                // 改变url的interceptor
                .addInterceptor(new UrlRewriterInterceptor());
        this.client = newBuilder.build();
    }

    private Request convertRequest(InputExtra extra) {
        Request.Builder builder = RequestHelper.convertOkHttpRequestBuilder(extra);
        // The hook's return value is ignored, so a hook must change the given builder in place to
        // take effect.
        if (hooker != null) {
            hooker.hookRequest(builder);
        }
        return builder.build();
    }

    /**
     * 创建okhttpclient，添加了公共interceptor
     *
     * @return okhttpclient
     */
    private OkHttpClient createClient() {
        return OkHttpClientFactory.getInstance()
                .createClientBuilder()
                // 添加公共参数
                .addInterceptor(new CommonParamsInterceptor())
                // 添加公共header
                .addInterceptor(new CommonHeaderInterceptor())
                // 改变url的interceptor
                .addInterceptor(new UrlRewriterInterceptor())
                .build();
    }

    public <T> Call<T> enqueue(InputBase input, NetCallback<T> callback) {
        InputExtra extra = new InputExtra(input);
        Request request = convertRequest(extra);
        // Both the error handler and the converter receive the request after hooking.
        CallbackWrapper<T> wrapper = new CallbackWrapper<>(callback, new HWCommonErrorHandler(request));
        HWResponseConverter<T> converter = convertFactory.createConverter(extra, request);
        Call<T> call = new OkHttpCall<>(request, client, converter);
        call.enqueue(wrapper);
        return call;
    }

    public <T> com.dradenor.net.v2.Response<T> execute(InputBase input) throws NetError {
        InputExtra extra = new InputExtra(input);
        Request request = convertRequest(extra);
        HWResponseConverter<T> converter = convertFactory.createConverter(extra, request);
        OkHttpCall<T> call = new OkHttpCall<>(request, client, converter);
        try {
            // Any failure, whether from call creation, the network or conversion, is mapped to
            // NetError by a new error handler for this request. A non-2xx reply does not throw
            // here; it comes back as an error Response.
            return call.execute();
        } catch (Throwable e) {
            throw new HWCommonErrorHandler(request).convertNetError(e);
        }
    }

    public Hooker getHooker() {
        return hooker;
    }

    /**
     * For a regular request, or a reply that is not JSON, the stream reads the live body, which
     * OkHttpCall does not close, so the code that reads the stream is responsible for closing it.
     */
    public Call<InputStream> requestStream(InputBase input, NetCallback<InputStream> callback) {
        InputExtra extra = new InputExtra(input);
        Request request = convertRequest(extra);
        CallbackWrapper<InputStream> wrapper = new CallbackWrapper<>(callback, new HWCommonErrorHandler(request));
        HWResponseConverter<InputStream> converter = convertFactory.createConverter(extra, request);
        Call<InputStream> call = new OkHttpCall<>(request, client, converter);
        call.enqueue(wrapper);
        return call;
    }

    /**
     * Differs from requestStream only in using AutoClosedCallbackWrapper as the callback wrapper.
     */
    public Call<InputStream> requestStreamWithAutoClose(InputBase input, NetCallback<InputStream> callback) {
        InputExtra extra = new InputExtra(input);
        Request request = convertRequest(extra);
        AutoClosedCallbackWrapper<InputStream> wrapper = new AutoClosedCallbackWrapper<>(callback, new HWCommonErrorHandler(request));
        HWResponseConverter<InputStream> converter = convertFactory.createConverter(extra, request);
        Call<InputStream> call = new OkHttpCall<>(request, client, converter);
        call.enqueue(wrapper);
        return call;
    }

    /**
     * OK请求前做的处理内容
     *
     * @param h requestHook
     */
    public OkRequest setRequestHook(Hooker h) {
        // Returns this so the setter can be chained after construction.
        this.hooker = h;
        return this;
    }
}
