/*
 * Singleton that fans one registerGlobalInterceptors call out to each added register in insertion
 * order, all appending to the same list. The copy-on-write list lets registers be added or removed
 * while a pass iterates its own snapshot.
 */
package com.dradenor.net.interceptors;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import zyb.okhttp3.Interceptor;

public class InterceptorRegisterHolder implements IInterceptorRegister {

    private static final InterceptorRegisterHolder INSTANCE = new InterceptorRegisterHolder();
    private final CopyOnWriteArrayList<IInterceptorRegister> registerList = new CopyOnWriteArrayList<>();

    private InterceptorRegisterHolder() {
    }

    public static InterceptorRegisterHolder getInstance() {
        return INSTANCE;
    }

    public void addGlobalInterceptorRegister(IInterceptorRegister register) {
        // A register already present by equals is ignored, so adding it again does not make it
        // append its interceptors twice.
        if (registerList.contains(register)) {
            return;
        }
        registerList.add(register);
    }

    @Override
    public void registerGlobalInterceptors(List<Interceptor> list) {
        if (registerList.isEmpty()) {
            return;
        }
        for (IInterceptorRegister register : registerList) {
            register.registerGlobalInterceptors(list);
        }
    }

    public void removeGlobalInterceptorRegister(IInterceptorRegister register) {
        registerList.remove(register);
    }
}
