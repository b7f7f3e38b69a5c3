package com.common.common.utils;

import com.common.route.privacy.GDPRProvider;
import com.common.route.statistic.firebase.FirebaseProvider;

import router.ServiceLocator;

/**
 * Which optional parts this build holds: a part is on when its provider is registered.
 */
public class FeatureFlags {
    public static boolean isGdprEnabled() {
        return ServiceLocator.getInstance().getProvider(GDPRProvider.class) != null;
    }

    public static boolean isFirebaseEnabled() {
        return ServiceLocator.getInstance().getProvider(FirebaseProvider.class) != null;
    }
}
