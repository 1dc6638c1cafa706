package com.dradenor.permission;

/**
 * A one-value result callback.
 */
public interface CallBack<T> {
    void call(T t);
}
