package com.common.common.utils;

import com.common.common.ConfigConstantReader;

/**
 * Whether the app shows its common-info page at start (a build setting).
 */
public class AppCommonInfoConfig {
    public static boolean isAppCommonInfoPageEnabled() {
        return ConfigConstantReader.getAdsBoolean("AppCommonInfoPage", false);
    }
}
