package com.dradenor.net.v2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Map;

import zyb.okhttp3.Request;

public interface ExtraParam {
    @NonNull
    List<String> getCookies();

    /**
     * Null is allowed here, unlike the cookie list.
     */
    @Nullable
    Map<String, String> getHeader();

    /**
     * 扩展原 Request Builder, 比如添加额外的 header 或者 post url body
     */
    @NonNull
    Request transform(Request request);
}
