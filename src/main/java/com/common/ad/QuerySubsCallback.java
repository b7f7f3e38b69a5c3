package com.common.ad;

/**
 * The subscription query ended.
 */
public interface QuerySubsCallback {
    void onFinish();
}
