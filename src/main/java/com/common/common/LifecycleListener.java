package com.common.common;

/**
 * The app comes to the foreground (onStart) or goes to the background (onStop).
 */
public interface LifecycleListener {
    void onStart();
    void onStop();
}
