/*
 * Declares the certification check's entry points: a plain start, a start from a pay limit, and
 * one whose outcome comes back through a CertificationResultCallback. It also declares the limit
 * dialog and configuration changes.
 */
package com.common.route.certification;

import android.content.Context;
import android.content.res.Configuration;

import router.LoginBaseType;

/**
 * The real-name certification and its payment limits.
 */
public interface CertificationProvider extends LoginBaseType {
    void startCheck(Context context);

    void startCheckFromPayLimit(Context context);

    void showLimitPayDialog(Context context);

    void startCheckForResult(Context context, boolean flag, CertificationResultCallback callback);

    void onConfigurationChanged(Context context, Configuration configuration);
}
