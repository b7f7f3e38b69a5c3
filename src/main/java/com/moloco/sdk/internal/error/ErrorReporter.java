/*
 * Declares error reporting by tag with extra details, plus a static helper that fills in default
 * details when a caller omits them.
 */
package com.moloco.sdk.internal.error;

import org.jetbrains.annotations.NotNull;

public interface ErrorReporter {

    void reportError(@NotNull String tag, @NotNull ErrorDetails additionalInfo);

    /**
     * Used when you don't want to report an additional error details
     */
    abstract class ReportErrorDefaults {
        /**
         * Bit 2 of i marks additionalInfo as omitted: with i = 2 it is replaced by new
         * ErrorDetails(null, 1, null), with i = 0 the given value passes through unchanged; a
         * non-null object always throws before reporting.
         */
        public static void reportError(ErrorReporter error_reporter, String tag, ErrorDetails additionalInfo, int i, Object object) {
            if (object != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: reportError");
            }
            if ((i & 2) != 0) {
                additionalInfo = new ErrorDetails(null, 1, null);
            }
            error_reporter.reportError(tag, additionalInfo);
        }
    }
}
