/*
 * Declares two error reporting entry points: one for API failures with endpoint, message and
 * details, one for raw throwables.
 */
package com.moloco.sdk.internal.error.api;

import org.jetbrains.annotations.NotNull;

public interface ErrorApi {

    /**
     * Report error in api
     */
    void reportApiError(
            @NotNull String endpoint,
            @NotNull String message,
            @NotNull com.moloco.sdk.internal.error.ErrorDetails error_details
    );

    /**
     * Report throwable details.
     */
    void reportThrowable(@NotNull Throwable throwable);
}
