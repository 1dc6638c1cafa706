package com.dradenor.net.v2;

import zyb.okhttp3.Request;

/** One HTTP call whose body is converted to T; enqueue or execute once, cancel any time. */
public interface Call<T> {
    void enqueue(Callback<T> callback);

    Response<T> execute() throws java.io.IOException;

    void cancel();

    boolean isCanceled();

    boolean isExecuted();

    Request request();
}
