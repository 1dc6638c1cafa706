/*
 * Reads a static field or calls a method by name through reflection. Any exception, including one
 * thrown by the invoked method itself, becomes a null result, so null cannot be told apart from a
 * member that holds or returns null.
 */
package com.baidu.homework.common.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Reflection helpers; each returns null when the member cannot be reached.
 */
public class ReflectUtils {

    /**
     * getDeclaredField searches only the named class itself, not its superclasses.
     */
    public static Object getStaticField(String className, String fieldName) {
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(null);
        } catch (Exception e) {
            return null;
        }
    }

    public static Object invokeMethod(Object target, String methodName, Class<?>[] parameterTypes, Object[] args) {
        try {
            // getMethod finds public methods of the target's runtime class, inherited ones
            // included, and parameterTypes must match exactly.
            Method method = target.getClass().getMethod(methodName, parameterTypes);
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (Exception e) {
            return null;
        }
    }
}
