package com.common.route.privacy;

/**
 * The UMP consent answer arrived.
 */
public interface UmpResultListener {
    void onResult();
}
