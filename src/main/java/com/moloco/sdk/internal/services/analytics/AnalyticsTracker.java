package com.moloco.sdk.internal.services.analytics;

public interface AnalyticsTracker {

    /**
     * Tracks duration in milliseconds.
     */
    void trackDuration(long durationMs);

    /**
     * Track time interval in milliseconds.
     */
    void trackInterval(long startMs, long endMs);
}
