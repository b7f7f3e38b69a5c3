/*
 * Holds a single pool instance built once when the class loads and returned by every call.
 */
package io.ktor.utils.io.core;

import io.ktor.utils.io.pool.lB_2;

public abstract class BXX_2 {
    private static final lB_2 A = new rheX_2(0, 0, null, 7, null);

    public static final lB_2 A() {
        return A;
    }
}
