/*
 * Declares whether the withdrawal entry shows and opens the withdrawal screen.
 */
package com.common.route.privacy;

import router.LoginBaseType;

/**
 * Withdrawing the privacy agreement.
 */
public interface PrivacyRecallProvider extends LoginBaseType {
    void openPrivacyRecallAct();

    boolean showPrivacyRecall();
}
