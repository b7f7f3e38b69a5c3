package com.jh.utils;

import router.LoginBaseType;

/**
 * The ad platform SDK's version and a message about it; the registry holds a fallback that says
 * the information is missing.
 */
public interface PlatformInfoProvider extends LoginBaseType {
    String getPlatformVersion();

    String getPlatformMessage();
}
