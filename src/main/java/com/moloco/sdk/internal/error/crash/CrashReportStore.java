/*
 * Declares an asynchronous loader for stored crash reports, resumed through a coroutine
 * continuation.
 */
package com.moloco.sdk.internal.error.crash;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface CrashReportStore {

    @Nullable
    Object loadCrashReports(@NotNull Continuation continuation);
}
