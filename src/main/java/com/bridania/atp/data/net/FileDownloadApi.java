/*
 * Retrofit suspend endpoint that streams a GET from a caller-given URL without buffering the whole
 * body in memory.
 */
package com.bridania.atp.data.net;

import kotlin.coroutines.Continuation;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface FileDownloadApi {
    @Streaming
    @GET
    Object downloadFile(@Url String url,
                        Continuation<? super Response<ResponseBody>> continuation);
}
