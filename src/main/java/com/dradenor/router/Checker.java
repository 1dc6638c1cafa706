/*
 * Static argument guards that throw IllegalArgumentException with the given message when a
 * condition fails.
 */
package com.dradenor.router;

class Checker {
    public static void assertAssignable(Class<?> expectedSuperType, Class<?> actualType, String msg) {
        assertNotNull(expectedSuperType, msg);
        // A null actualType makes isAssignableFrom throw NullPointerException instead of the
        // IllegalArgumentException.
        if (!expectedSuperType.isAssignableFrom(actualType)) {
            throw new IllegalArgumentException(msg);
        }
    }

    /**
     * Uses a fixed message, while the two-argument overload takes the caller's message.
     */
    public static void assertNotNull(Object object) {
        if (null == object) {
            throw new IllegalArgumentException("null argument");
        }
    }

    public static void assertNull(Object object, String msg) {
        if (null != object) {
            throw new IllegalArgumentException(msg);
        }
    }

    public static void assertNotNull(Object object, String msg) {
        if (null == object) {
            throw new IllegalArgumentException(msg);
        }
    }
}
