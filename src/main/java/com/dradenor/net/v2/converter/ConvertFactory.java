/*
 * Chooses the response converter for a request from the input's deserialize class, and wraps each
 * supported choice in an HWResponseConverter with an antispam error handler. Stream and String
 * results get dedicated converters, File is rejected, and any other class is parsed from JSON.
 */
package com.dradenor.net.v2.converter;

import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.dradenor.net.v2.InputExtra;
import com.dradenor.net.v2.ResponseConverter;
import com.dradenor.net.v2.error.AntispamErrorHandler;

import java.io.File;
import java.io.InputStream;

import zyb.okhttp3.Request;

public class ConvertFactory {

    @SuppressWarnings("unchecked")
    public <T> HWResponseConverter<T> createConverter(InputExtra extra, Request request) {
        InputBase input = extra.getInput();
        Class<?> deserializeClass = extra.getDeserializeClassOrEmptyClass();
        // For streams, a regular request gets the plain stream converter. Otherwise a
        // ConverterList tries the JSON error check first, so a JSON reply is read whole and
        // checked for an error code, and any other reply falls through to the raw stream.
        if (InputStream.class == deserializeClass) {
            if (extra.getConfigHelper().isRegularRequest()) {
                return new HWResponseConverter<T>(input, request, (ResponseConverter)new StreamResponseConverter(), new AntispamErrorHandler(request, extra));
            }
            ConverterList<InputStream> converterList = new ConverterList<>();
            converterList.addConverter(new StreamErrorCheckResponseConverter());
            converterList.addConverter(new StreamResponseConverter());
            return (HWResponseConverter<T>) new HWResponseConverter<>(input, request, converterList, new AntispamErrorHandler(request, extra));
        } else if (String.class == deserializeClass) {
            return (HWResponseConverter<T>) new HWResponseConverter<>(input, request, (ResponseConverter) new StringResponseConverter(input), new AntispamErrorHandler(request, extra));
        } else if (File.class == deserializeClass) {
            // File results are rejected for every request, before any network call is made.
            throw new RuntimeException("not impl yet!");
        } else {
            // Any other class is parsed as a JSON envelope whose data is built as that class.
            return new HWResponseConverter<>(input, request, new DeserializeResponseConverter<T>(deserializeClass), new AntispamErrorHandler(request, extra));
        }
    }
}
