package com.common.route.age;

/**
 * Hears whether the user's age answer allows personal ads.
 */
public interface AgeOptionListener {
    void onResult(boolean allowed);
}
