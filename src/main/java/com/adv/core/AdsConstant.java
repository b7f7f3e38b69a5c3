package com.adv.core;

/**
 * The build's settings, read by name through ConfigConstantReader (a setting missing here takes
 * the reader's default). The ids are this build's placeholders.
 */
public class AdsConstant {
    /** The AppsFlyer dev key. */
    public static final String APPSFLYER_ID = "placeholder-af-dev-key";
    /** The Bugly app id. */
    public static final String BUGLY_ID = "placeholder-bugly-app-id";
}
