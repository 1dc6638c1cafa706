package com.baidu.homework.common.utils;

/**
 * Makes its value with the factory on the first get() and keeps it.
 */
public class LazyHolder<T> {

    public interface Factory<T> {
        T create();
    }

    private final Factory<T> factory;
    private volatile T value;

    public LazyHolder(Factory<T> factory) {
        this.factory = factory;
    }

    public T get() {
        T result = value;
        if (result == null) {
            synchronized (this) {
                result = value;
                if (result == null) {
                    result = factory.create();
                    value = result;
                }
            }
        }
        return result;
    }
}
