/*
 * Declares an HTTP request executor whose execute call takes a request, a failure callback and a
 * coroutine continuation, returning a nullable result.
 */
package com.moloco.sdk.acm.http;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * HTTP Request Handler.
 */
public interface RequestExecutor {

    @org.jetbrains.annotations.Nullable
    Object execute(@NotNull HttpRequest httpRequest, @NotNull Function1 onFailed, @NotNull Continuation continuation);
}
