package com.common.common.utils;

/**
 * Receives the height of the screen's notch, 0 when there is none.
 */
public interface NotchCallback {
    void onComplete(int notchHeight);
}
