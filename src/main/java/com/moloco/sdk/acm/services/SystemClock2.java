/*
 * Supplies the current wall-clock time in milliseconds through the MillisSupplier invoke method.
 */
package com.moloco.sdk.acm.services;

public final class SystemClock2 implements MillisSupplier {

    @Override
    public long invoke() {
        return System.currentTimeMillis();
    }
}
