/*
 * Declares the under-age limit level as an int and a notice whose closing reaches an
 * OnEligibleDismissListener.
 */
package com.common.route.eligibleage;

import android.app.Activity;

import router.LoginBaseType;

/**
 * The eligible-age notice.
 */
public interface EligibleAgeProvider extends LoginBaseType {
    int getUnderAgeLimitLevelStatic();

    void showEligibleAgeAlert(Activity activity, OnEligibleDismissListener listener);
}
