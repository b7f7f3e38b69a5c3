package com.common.route.certification;

/**
 * The result of a real-name certification check: whether it passed, and whether play may go on.
 */
public interface CertificationResultCallback {
    void onResult(boolean certified, boolean canContinue);
}
