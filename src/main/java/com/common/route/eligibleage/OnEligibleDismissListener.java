package com.common.route.eligibleage;

/**
 * The eligible-age notice closed.
 */
public interface OnEligibleDismissListener {
    void onEligibleDismiss();
}
