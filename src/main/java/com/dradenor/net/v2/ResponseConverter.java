package com.dradenor.net.v2;

import androidx.annotation.NonNull;

import java.io.IOException;

import zyb.okhttp3.ResponseBody;

/**
 * ConverterList calls canHandleResponse before convert. skipClose is read after convert, so its
 * answer may depend on how that conversion went.
 */
public interface ResponseConverter<T> {

    boolean canHandleResponse(ResponseBody body);

    /**
     * 将response body转换为T类型，如果body解析失败，抛IOException
     * 如果此body是其他类型的convert，须自己关闭自己的body
     * @return T
     */
    @NonNull
    T convert(ResponseBody body) throws IOException;

    /**
     * that response body is handled by this converter
     * @return true if response body is handled by this converter
     */
    boolean skipClose();

}
