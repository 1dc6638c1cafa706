/*
 * Contract for code that appends interceptors to a caller-supplied list.
 */
package com.dradenor.net.interceptors;

import java.util.List;

import zyb.okhttp3.Interceptor;

public interface IInterceptorRegister {

    void registerGlobalInterceptors(List<Interceptor> list);
}
