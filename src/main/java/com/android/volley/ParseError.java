/*
 * Parse failure error that carries only a message and no network response.
 */
package com.android.volley;

/**
 * 解析异常，继承自 VolleyError
 * 
 * 
 */
public class ParseError extends VolleyError {
    public ParseError(String exceptionMessage){
        super(exceptionMessage);
    }
}
