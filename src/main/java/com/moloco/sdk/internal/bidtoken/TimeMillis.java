/*
 * Wraps a single long in an immutable holder; with no equals or hashCode override, instances
 * compare by identity.
 */
package com.moloco.sdk.internal.bidtoken;

/**
 * A time in milliseconds.
 */
public final class TimeMillis {
    public final long millis;

    public TimeMillis(long millis) {
        this.millis = millis;
    }

    public final long getMillis() {
        return millis;
    }
}
