/*
 * Provides the ARouter lookup as an IARouterService by forwarding both calls to
 * ARouterServiceFactory's static methods.
 */
package com.dradenor.router;

import androidx.annotation.NonNull;

import com.dradenor.router.annotation.ServiceImpl;

@ServiceImpl(IARouterService.class)
public class ARouterServiceImp implements IARouterService {
    @Override
    public <T>T getService(Class<T> clazz) {
        // A null clazz makes Checker throw IllegalArgumentException.
        return ARouterServiceFactory.getService(clazz);
    }

    @Override
    public void initialize(@NonNull Config config) {
        ARouterServiceFactory.initialize(config);
    }
}
