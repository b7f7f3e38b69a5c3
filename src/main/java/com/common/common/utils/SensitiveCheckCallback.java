package com.common.common.utils;

/**
 * The answer of a sensitive-word check: the checker's JSON result.
 */
public interface SensitiveCheckCallback {
    void onResult(String result);
}
