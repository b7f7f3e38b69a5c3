package com.common.route.gaid;

import router.LoginBaseType;

/**
 * The Google advertising id.
 */
public interface GaidProvider extends LoginBaseType {
    String getGAID();

    void initGaid();
}
