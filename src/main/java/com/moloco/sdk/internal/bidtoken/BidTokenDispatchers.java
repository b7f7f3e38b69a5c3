/*
 * Exposes one shared IO coroutine context for bid token work, read once from SchedulerProvider
 * when the class is loaded.
 */
package com.moloco.sdk.internal.bidtoken;

import com.moloco.sdk.internal.scheduling.SchedulerProvider;

import kotlin.coroutines.CoroutineContext;

import org.jetbrains.annotations.NotNull;

public abstract class BidTokenDispatchers {

    /**
     * The dispatcher provider is queried during static initialization, so SchedulerProvider must
     * be usable before this class is first touched.
     */
    @NotNull
    public static final CoroutineContext ioContext = SchedulerProvider.getDispatcherProvider().getIo();

    @NotNull
    public static final CoroutineContext getIoContext() {
        return ioContext;
    }
}
