/*
 * Declares an asynchronous bid token fetch that receives a MolocoBidTokenListener and a coroutine
 * continuation.
 */
package com.moloco.sdk.internal.services.bidtoken;

import com.moloco.sdk.publisher.MolocoBidTokenListener;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;

public interface BidTokenProvider {

    @org.jetbrains.annotations.Nullable
    Object fetchBidToken(
            @NotNull MolocoBidTokenListener molocoBidTokenListener, @NotNull Continuation continuation
    );
}
