package com.common.common;

/**
 * Callback pair for start and stop; the shown code never calls either method.
 */
public interface LifecycleListener {
    void onStart();
    void onStop();
}
