/*
 * Singleton that sets up the Five ad SDK. On the first initPlatforSDK it builds a FiveAdConfig
 * from FIRSTID, applies the child-directed flag when the user's age is known and a GDPR
 * non-personalized flag for EEA users, then initializes the SDK and reports success. A config
 * passed to setAdConfig beforehand skips this privacy setup, because the config is only built
 * while the field is null.
 */
package com.ads.adapters;

import android.content.Context;

import com.five_corp.ad.FiveAd;
import com.five_corp.ad.FiveAdConfig;
import com.five_corp.ad.NeedChildDirectedTreatment;
import com.five_corp.ad.NeedGdprNonPersonalizedAdsTreatment;
import com.jh.utils.AsyncTaskUtil;
import com.jh.utils.PrivacyUtils;

public class LineInitManager extends BaseInitManager {

    static LineInitManager instance = null;
    private FiveAdConfig fiveAdConfig;

    private LineInitManager() {
        TAG = "LineInitManager ";
    }

    /**
     * Created lazily; the synchronized re-check keeps two threads that pass the first check from
     * each creating an instance.
     */
    public static LineInitManager getInstance() {
        if (instance == null) {
            synchronized (LineInitManager.class) {
                if (instance == null) {
                    instance = new LineInitManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initPlatforSDK(Context context) {
        // The config is built once and reused on later calls, so the privacy states read at first
        // setup stay in it.
        if (fiveAdConfig == null) {
            fiveAdConfig = new FiveAdConfig(FIRSTID);
            fiveAdConfig.isTest = false;
            fiveAdConfig = updatePrivacyStates(fiveAdConfig);
            boolean isEu = AsyncTaskUtil.getInstance().isLocationEea(context);
            boolean isPersonal = AsyncTaskUtil.getInstance().isAllowPersonalAds(context);
            // Outside the EEA the GDPR field keeps its default; inside it, allowed personal ads
            // give FALSE and refused ones give TRUE.
            if (isEu){
                fiveAdConfig.needGdprNonPersonalizedAdsTreatment =
                        isPersonal? NeedGdprNonPersonalizedAdsTreatment.FALSE:
                                NeedGdprNonPersonalizedAdsTreatment.TRUE;
            }

        }
        FiveAd.initialize(context, fiveAdConfig);
        // Success is reported as soon as FiveAd.initialize returns, with an empty message.
        OnInitSuccess("");

    }

    public void setAdConfig(FiveAdConfig fiveAdConfig) {
        if (fiveAdConfig != null) {
            this.fiveAdConfig = fiveAdConfig;
        }
    }
    public FiveAdConfig setChildDirected(boolean child, FiveAdConfig fiveAdConfig){
        fiveAdConfig.needChildDirectedTreatment = child? NeedChildDirectedTreatment.TRUE:
                NeedChildDirectedTreatment.FALSE;
        return fiveAdConfig;
    }

    public FiveAdConfig updatePrivacyStates(FiveAdConfig fiveAdConfig) {
        boolean canReturnValue = PrivacyUtils.canReturnAge();
        // When the age cannot be given, the config is returned unchanged and the child-directed
        // field keeps its default.
        if (canReturnValue) {
            boolean isChild = PrivacyUtils.isAgeRestrictedUser();
            return setChildDirected(isChild, fiveAdConfig);
        }
        return fiveAdConfig;
    }

}
