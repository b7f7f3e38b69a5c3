package com.common.route.privacy;

/**
 * The end of a GDPR consent step.
 */
public interface NewGDPRDelegate {
    void onComplete(int interfaceCode, int code, String msg);
}
