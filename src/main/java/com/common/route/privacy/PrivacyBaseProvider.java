package com.common.route.privacy;

import android.app.Activity;
import android.content.Context;

import router.LoginBaseType;

/**
 * The privacy agreement: the terms and privacy pages, the filing page and whether user data may be collected.
 */
public interface PrivacyBaseProvider extends LoginBaseType {
    boolean allowCollectUserInfo();

    void enableTempAlreadyAgree();

    boolean getOccasionLimitation();

    void gotoAppFilingGovWeb();

    void gotoPrivacyPolicy(Activity activity);

    void gotoTermsService(Activity activity);

    boolean isAllowCollectUserInfoNorLogError();

    boolean isShowPrivacy(Context context);

    void setAppEnterBackgroundState(boolean background);
}
