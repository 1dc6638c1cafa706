/*
 * Lets a request's ExtraParam tag rewrite the request through transform before the rest of the
 * chain sees it; requests without the tag are forwarded unchanged.
 */
package com.dradenor.net.v2.interceptors;

import androidx.annotation.NonNull;

import com.dradenor.net.v2.ExtraParam;

import java.io.IOException;

import zyb.okhttp3.Interceptor;
import zyb.okhttp3.Request;
import zyb.okhttp3.Response;

public class CommonParamsInterceptor implements Interceptor {

    @NonNull
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        ExtraParam param = request.tag(ExtraParam.class);
        if (param == null) {
            return chain.proceed(request);
        }
        return chain.proceed(param.transform(request));
    }
}
