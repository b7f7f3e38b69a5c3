// Stand-in for the Moloco SDK's error details (internal; the SDK is an AAR): the details that go with a
// reported error, none when left out.
package com.moloco.sdk.internal.error;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ErrorDetails {
    private final Object details;

    /** Kotlin's form of a constructor with a default: bit 1 of defaults leaves the details out. */
    public ErrorDetails(Object details, int defaults, DefaultConstructorMarker marker) {
        this.details = (defaults & 1) != 0 ? null : details;
    }
}
