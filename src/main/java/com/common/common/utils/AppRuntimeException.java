/*
 * An unchecked exception that carries only a message, with no cause.
 */
package com.common.common.utils;

public class AppRuntimeException extends RuntimeException {
    public AppRuntimeException(String message) {
        super(message);
    }
}
