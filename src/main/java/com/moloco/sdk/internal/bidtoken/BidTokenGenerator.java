/*
 * Declares an asynchronous bid token generator that takes an endpoint string and a coroutine
 * continuation.
 */
package com.moloco.sdk.internal.bidtoken;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public interface BidTokenGenerator {

    @org.jetbrains.annotations.Nullable
    Object generate(@NotNull String endpoint, @NotNull Continuation continuation);
}
