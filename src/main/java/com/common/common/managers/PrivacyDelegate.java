package com.common.common.managers;

/**
 * The end of a privacy step: code 0 means the user refused, any other code that the start may go on.
 */
public interface PrivacyDelegate {
    void onComplete(int code, String msg);
}
