/*
 * Reads the whole body as text and parses it with Gson into a CompatResponse envelope, using
 * DynamicDataDeserializer so that data is built as the requested class. A nonzero errNo becomes
 * ResponseContentErrorCompact, carrying the server's error code and text. Any other failure,
 * including I/O, JSON and reflection errors, becomes ParseErrorCompact.
 */
package com.dradenor.net.v2.converter;

import androidx.annotation.NonNull;

import com.baidu.homework.common.net.ErrorCode;
import com.google.gson.Gson;
import com.dradenor.gson.GsonFactory;
import com.dradenor.net.v2.ResponseConverter;
import com.dradenor.net.v2.ConverterDefaults;
import com.dradenor.net.v2.error.ParseErrorCompact;
import com.dradenor.net.v2.error.ResponseContentErrorCompact;

import java.io.IOException;

import zyb.okhttp3.ResponseBody;

class DeserializeResponseConverter<T> implements ResponseConverter<T> {

    private final Class<?> deserializeClass;

    public DeserializeResponseConverter(Class<?> deserializeClass) {
        this.deserializeClass = deserializeClass;
    }

    @Override
    public boolean canHandleResponse(ResponseBody body) {
        return ConverterDefaults.defaultCanHandle(this, body);
    }

    @NonNull
    @Override
    public T convert(ResponseBody body) throws IOException {
        try {
            String bodyString;
            // Consumes the body fully; OkHttpCall still closes it afterwards because skipClose is
            // false.
            bodyString = body.string();

            // A new Gson is built on every call from the global instance, so the envelope adapter
            // is bound to this converter's class.
            Gson json = createJson(deserializeClass);
            CompatResponse<T> compatResponse = json.fromJson(bodyString, CompatResponse.class);
            int errNo = compatResponse.errNo;
            if (errNo != 0) {
                ErrorCode errorCode = ErrorCode.valueOf(errNo, compatResponse.errstr);
                throw new ResponseContentErrorCompact(errorCode);
            }
            return compatResponse.data;
        } catch (ResponseContentErrorCompact e) {
            throw e;
        } catch (Throwable t) {
            throw new ParseErrorCompact(t);
        }
    }

    /**
     * 反序列化时data的类型可能是数组
     * 需要给CompatResponse设置自定义解析器
     */
    public Gson createJson(Class<?> clazz) {
        return GsonFactory.getGlobal().newBuilder()
                .registerTypeAdapter(CompatResponse.class,
                        new DynamicDataDeserializer<>(clazz)).create();
    }

    @Override
    public boolean skipClose() {
        return ConverterDefaults.defaultSkipClose(this);
    }

}
