/*
 * Forwards every call made on a dynamic proxy to one target object through reflection, so the
 * proxy behaves like the target.
 */
package com.common.common.managers;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Forwards each call on a ManagerClient proxy to the registered implementation.
 */
public class CommonInvocationHandler implements InvocationHandler {
    private final Object target;

    public CommonInvocationHandler(Object target) {
        this.target = target;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // Rethrows the target's own exception, so the proxy's caller sees it and not the
            // reflection wrapper.
            throw e.getCause();
        }
    }
}
