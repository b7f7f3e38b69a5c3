/*
 * Contract for showing and dismissing a rating dialog.
 */
package com.common.route.rate;

import android.content.Context;

import router.LoginBaseType;

public interface RateProvider extends LoginBaseType {
    void showRateDialog(Context context);

    void dismissRateDialog();
}
