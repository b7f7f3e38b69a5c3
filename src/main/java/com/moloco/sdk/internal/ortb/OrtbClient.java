/*
 * Declares an asynchronous bid fetch taking one string and a coroutine continuation.
 */
package com.moloco.sdk.internal.ortb;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public interface OrtbClient {

    @org.jetbrains.annotations.Nullable
    Object fetchBid(@NotNull String str, @NotNull Continuation continuation);
}
