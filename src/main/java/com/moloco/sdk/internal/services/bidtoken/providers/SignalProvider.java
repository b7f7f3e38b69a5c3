/*
 * Contract for a signal source: an availability check, a preparation step, collection of a
 * nullable result, and a text description.
 */
package com.moloco.sdk.internal.services.bidtoken.providers;

import org.jetbrains.annotations.Nullable;

public interface SignalProvider {
    boolean isAvailable();

    void prepare();

    @Nullable
    Object collect();

    public String describe();
}
