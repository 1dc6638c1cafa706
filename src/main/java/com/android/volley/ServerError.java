/*
 * Server-side failure error that may wrap a cause or a network response, or hold neither.
 */
package com.android.volley;

/**
 * 服务器错误异常
 * 
 * 
 */
public class ServerError extends VolleyError {

    public ServerError(){

    }

    public ServerError(Throwable cause){
        super(cause);
    }

    public ServerError(NetworkResponse response){
        super(response);
    }
}
