/*
 * Combines converters into one that delegates to the first member, in insertion order, whose
 * canHandleResponse accepts the body. It remembers the chosen member, so that skipClose, which
 * OkHttpCall queries after convert, reports that member's answer.
 */
package com.dradenor.net.v2.converter;

import androidx.annotation.NonNull;

import com.dradenor.net.v2.ResponseConverter;
import com.dradenor.net.v2.ConverterDefaults;

import java.io.IOException;
import java.util.ArrayList;

import zyb.okhttp3.ResponseBody;

public class ConverterList<T> implements ResponseConverter<T> {

    private final ArrayList<ResponseConverter<T>> converters = new ArrayList<>();
    /**
     * Set on each successful match; before any convert it is null and skipClose returns false.
     */
    private ResponseConverter<T> currentConverter;

    public void addConverter(ResponseConverter<T> converter) {
        converters.add(converter);
    }

    @Override
    public boolean canHandleResponse(ResponseBody body) {
        return ConverterDefaults.defaultCanHandle(this, body);
    }

    @NonNull
    @Override
    public T convert(ResponseBody body) throws IOException {
        // Example: for stream requests the JSON check is added first, so an application/json body
        // is handled by it and a text/html body falls through to the stream converter.
        for (ResponseConverter<T> converter : converters) {
            if (converter.canHandleResponse(body)) {
                currentConverter = converter;
                return converter.convert(body);
            }
        }
        // Reached only when no member accepts the body, for example when the list is empty.
        throw new IOException("No converter can handle the response");
    }

    @Override
    public boolean skipClose() {
        if(currentConverter != null) {
            return currentConverter.skipClose();
        }
        return false;
    }
}
