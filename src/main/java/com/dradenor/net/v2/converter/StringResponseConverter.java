/*
 * Returns the whole body as a string, checking it for a server error first when configured. The
 * check runs only when the input's config marks the request as not regular and asks for response
 * error checking, and it uses the error set that the config supplies.
 */
package com.dradenor.net.v2.converter;

import androidx.annotation.NonNull;

import com.android.volley.ResponseContentError;
import com.baidu.homework.common.net.core.ResponseHelper;
import com.baidu.homework.common.net.model.v1.common.InputBase;
import com.baidu.homework.common.net.model.v1.common.InputConfigHelper;
import com.dradenor.net.v2.ResponseConverter;
import com.dradenor.net.v2.ConverterDefaults;
import com.dradenor.net.v2.error.ResponseContentErrorCompact;

import java.io.IOException;

import zyb.okhttp3.ResponseBody;

class StringResponseConverter implements ResponseConverter<String> {

    private final InputBase input;

    public StringResponseConverter(InputBase input) {
        this.input = input;
    }

    @Override
    public boolean canHandleResponse(ResponseBody body) {
        return ConverterDefaults.defaultCanHandle(this, body);
    }

    @Override
    public boolean skipClose() {
        return ConverterDefaults.defaultSkipClose(this);
    }

    @NonNull
    @Override
    public String convert(ResponseBody body) throws IOException {
        // The body is read fully before the check, so OkHttpCall can close it afterwards, as
        // skipClose stays false.
        String bodyString = body.string();
        InputConfigHelper configHelper = input.getConfigHelper();
        if (!configHelper.isRegularRequest() && configHelper.checkResponseErr()) {
            try {
                ResponseHelper.checkResponseError(bodyString, configHelper.getErrorToCheck());
            } catch (ResponseContentError error) {
                throw new ResponseContentErrorCompact(error.getErrorCode());
            }
        }
        return bodyString;
    }
}
