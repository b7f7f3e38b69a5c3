package com.common.route.privacy;

import router.LoginBaseType;

/**
 * Whether the user agreed to the privacy terms.
 */
public interface PrivacyProvider extends LoginBaseType {
    boolean isAgreePrivacy();
}
