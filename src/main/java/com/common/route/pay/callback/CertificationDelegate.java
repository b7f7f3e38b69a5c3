package com.common.route.pay.callback;

/**
 * The real-name certification before a purchase ended.
 */
public interface CertificationDelegate {
    void onSkip(int result);
}
