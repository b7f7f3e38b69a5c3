package com.moloco.sdk.internal.error.crash.filters;

/**
 * Provides filtering for throwables.
 */
public interface CrashFilter {

    /**
     * Accepts null, so implementations must decide what a missing throwable means.
     */
    boolean shouldReport(@org.jetbrains.annotations.Nullable Throwable throwable);
}
