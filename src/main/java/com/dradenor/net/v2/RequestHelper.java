/*
 * Builds the base OkHttp request builder for an input: the URL comes from the input's toString,
 * and the InputExtra is attached under the ExtraParam tag.
 */
package com.dradenor.net.v2;

import zyb.okhttp3.Request;

final class RequestHelper {

    public static Request.Builder convertOkHttpRequestBuilder(InputExtra input) {
        Request.Builder builder = new Request.Builder();
        builder.url(input.getInput().toString());
        builder.tag(ExtraParam.class, new InputBaseExtraParam(input));
        return builder;
    }
}
