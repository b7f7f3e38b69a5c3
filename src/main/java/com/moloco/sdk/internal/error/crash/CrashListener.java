/*
 * Callback contract that receives a throwable when a crash occurs.
 */
package com.moloco.sdk.internal.error.crash;

import org.jetbrains.annotations.NotNull;

public interface CrashListener {

    void onCrash(@NotNull Throwable throwable);
}
