/*
 * Sets GDPR consent on the BidMachine SDK and then initializes it with FIRSTID, as a single shared
 * instance. Success is reported through OnInitSuccess from the SDK callback. updatePrivacyStates
 * is a separate path that sends the age-restriction flag to the SDK as COPPA.
 */
package com.ads.adapters;

import android.content.Context;

import com.jh.utils.AsyncTaskUtil;
import com.jh.utils.PrivacyUtils;

import io.bidmachine.BidMachine;
import io.bidmachine.InitializationCallback;

public class BidmachineInitManager extends BaseInitManager {

    private BidmachineInitManager() {
        TAG = "BidmachineInitManager ";
    }

    private static BidmachineInitManager instance;

    /**
     * Creates the instance on first use and checks the field again inside the class lock, so
     * threads that both saw null do not each build one.
     */
    public static BidmachineInitManager getInstance() {
        if (instance == null) {
            synchronized (BidmachineInitManager.class) {
                if (instance == null) {
                    instance = new BidmachineInitManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initPlatforSDK(Context context) {
        boolean isLocationEea = AsyncTaskUtil.getInstance().isLocationEea(context);
        boolean isAllowPersonalAds = AsyncTaskUtil.getInstance().isAllowPersonalAds(context);
        // Consent is touched only for EEA users; elsewhere no GDPR flag or consent is set before
        // initialize.
        if (isLocationEea) {// 欧盟地区要求
            if (isAllowPersonalAds) {
                BidMachine.setSubjectToGDPR(true);
                BidMachine.setConsentConfig(true, null);
            } else {
                BidMachine.setSubjectToGDPR(true);
                BidMachine.setConsentConfig(false, null);
            }
        }
        BidMachine.initialize(context, FIRSTID, new InitializationCallback() {
            @Override
            public void onInitialized() {
                // Success is reported with an empty string.
                OnInitSuccess("");
            }
        });
    }

    @Override
    public void updatePrivacyStates() {
        BidMachine.setCoppa(PrivacyUtils.isAgeRestrictedUser());
    }
}
