/*
 * Runs a SafeRunnable so that nothing it throws escapes. A failure in onRun is handed to onThrows,
 * and a failure inside onThrows is dropped.
 */
package io.bidmachine.rendering.utils;

import androidx.annotation.NonNull;

public abstract class A_2 {

    public static void lB(@NonNull SafeRunnable safeRunnable) {
        try {
            safeRunnable.onRun();
        } catch (Throwable throwable) {
            try {
                safeRunnable.onThrows(throwable);
            } catch (Throwable ignored) {
                // Failures of the error handler itself are ignored
            }
        }
    }

    public static void A(@NonNull SafeRunnable safeRunnable, @NonNull Throwable throwable) {
    }

}
