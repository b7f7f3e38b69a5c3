package com.jh.utils;

import router.LoginBaseType;

/** The ad platform's SDK version and a word about it. */
public interface PlatformInfoProvider extends LoginBaseType {
    String getPlatformVersion();

    String getPlatformMessage();
}
