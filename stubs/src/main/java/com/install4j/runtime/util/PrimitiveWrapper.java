/*
 * Stand-in for install4j (the installer and launcher host): turns a script's result into the
 * object that evaluate returns to the host.
 */
package com.install4j.runtime.util;

/**
 * Wraps script results as objects.
 */
public class PrimitiveWrapper {

    private PrimitiveWrapper() {
    }

    /** @return the boolean as a Boolean */
    public static Object wrap(boolean value) {
        return Boolean.valueOf(value);
    }

    /** @return the object itself */
    public static Object wrap(Object value) {
        return value;
    }
}
