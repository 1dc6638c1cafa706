/*
 * Handles JSON replies on stream requests: it reads the body into a string, checks it for an error
 * with ResponseHelper, and returns an in-memory stream of the same text. Bodies with any other
 * content type are declined, so the next converter in a ConverterList can stream them.
 */
package com.dradenor.net.v2.converter;

import androidx.annotation.NonNull;

import com.baidu.homework.common.net.core.ResponseHelper;
import com.dradenor.net.v2.ResponseConverter;
import com.dradenor.net.v2.ConverterDefaults;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import zyb.okhttp3.MediaType;
import zyb.okhttp3.ResponseBody;

class StreamErrorCheckResponseConverter implements ResponseConverter<InputStream> {

    private static final MediaType JSON_TYPE = MediaType.get("application/json");

    /**
     * Compares only type and subtype, so parameters such as charset are ignored: application/json;
     * charset=utf-8 matches, while a missing content type does not.
     */
    private boolean isJsonResponse(MediaType contentType) {
        if (contentType == null) {
            return false;
        }
        return contentType.type().equals(JSON_TYPE.type())
                && contentType.subtype().equals(JSON_TYPE.subtype());
    }

    @Override
    public boolean canHandleResponse(ResponseBody body) {
        return isJsonResponse(body.contentType());
    }

    @Override
    public boolean skipClose() {
        return ConverterDefaults.defaultSkipClose(this);
    }

    @NonNull
    @Override
    public InputStream convert(ResponseBody body) throws IOException {
        String bodyString;
        // The whole body is read here, so OkHttpCall can close the original afterwards, which it
        // does because skipClose is false.
        bodyString = body.string();
        ResponseHelper.checkResponseError(bodyString);
        // The caller gets a stream over the text already read, not the network stream.
        InputStream bodyInputStream = new ByteArrayInputStream(bodyString.getBytes());
        return bodyInputStream;
    }
}
