package com.dradenor.router;

import androidx.annotation.NonNull;

/**
 * The ARouter side of the service lookup: ServiceFactory asks it for services ServiceLoader does
 * not register.
 */
public interface IARouterService {
    <T> T getService(Class<T> clazz);

    void initialize(@NonNull Config config);
}
