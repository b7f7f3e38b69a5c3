/*
 * Declares consent queries, most taking a Context, plus init and two screens, one in the launcher
 * and one in the app. Each screen's end reaches a NewGDPRDelegate, while UMP answers reach a
 * separate UmpResultListener.
 */
package com.common.route.privacy;

import android.content.Context;

import router.LoginBaseType;

/**
 * GDPR consent: the launcher's and the in-app consent screens and the answers they give.
 */
public interface GDPRProvider extends LoginBaseType {
    boolean canCollectDataInEEA(Context context);

    boolean canUsePrivacyDataInEEA(Context context);

    /**
     * Returns the state as an int code whose values rest with the implementation.
     */
    int getGDPRStateCode(Context context);

    void init(Context context);

    boolean isAllowShowPersonalAds(Context context);

    boolean isAlreadyAgreedGDPR();

    boolean isSatisfiedGDPREngagement();

    boolean isShowingGDPRDialog();

    boolean isUseUmp();

    boolean locationInEeaOrUnknown();

    void setUmpResultListener(UmpResultListener listener);

    /**
     * Unlike the launcher screen, this one also takes a type and a from string.
     */
    void showGDPRInApp(Context context, int type, String from, NewGDPRDelegate delegate);

    void showGDPRInLauncher(Context context, NewGDPRDelegate delegate);
}
