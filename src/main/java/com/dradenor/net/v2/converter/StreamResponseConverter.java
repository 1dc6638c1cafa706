/*
 * Returns the body's live byte stream and tells OkHttpCall not to close the body, so the stream
 * stays open for the caller to read.
 */
package com.dradenor.net.v2.converter;

import androidx.annotation.NonNull;

import com.dradenor.net.v2.ResponseConverter;
import com.dradenor.net.v2.ConverterDefaults;

import java.io.IOException;
import java.io.InputStream;

import zyb.okhttp3.ResponseBody;

class StreamResponseConverter implements ResponseConverter<InputStream> {

    /**
     * Starts true and becomes false only when byteStream fails, so the unused body is then closed
     * by OkHttpCall.
     */
    private boolean skipClose = true;

    @Override
    public boolean canHandleResponse(ResponseBody body) {
        return ConverterDefaults.defaultCanHandle(this, body);
    }

    @Override
    public boolean skipClose() {
        return skipClose;
    }

    @NonNull
    @Override
    public InputStream convert(ResponseBody body) throws IOException {
        try {
            return body.byteStream();
        } catch (Throwable e) {
            skipClose = false;
            throw new IOException(e);
        }
    }
}
