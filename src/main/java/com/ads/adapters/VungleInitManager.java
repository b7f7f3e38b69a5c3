/*
 * Singleton that initializes the Vungle SDK and passes the app's privacy state to it.
 * initPlatforSDK starts VungleAds with the application context and FIRSTID. On success it sets
 * GDPR consent only for EEA users and then signals success to the base manager. On failure it
 * stores the error text and signals failure; an exception thrown during the call is only logged.
 */
package com.ads.adapters;

import android.content.Context;

import androidx.annotation.NonNull;

import com.jh.utils.AsyncTaskUtil;
import com.jh.utils.PrivacyUtils;
import com.vungle.ads.InitializationListener;
import com.vungle.ads.VungleAds;
import com.vungle.ads.VungleError;
import com.vungle.ads.VunglePrivacySettings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VungleInitManager extends BaseInitManager {
    private static VungleInitManager instance;
    private List<String> firstInitPidList = Collections.synchronizedList(new ArrayList<String>());

    private VungleInitManager() {
        this.TAG = "VungleInitManager ";
    }

    /**
     * Lazily creates the single instance, checking again under the class lock.
     */
    public static VungleInitManager getInstance() {
        if (instance == null) {
            synchronized (VungleInitManager.class) {
                if (instance == null) {
                    instance = new VungleInitManager();
                }
            }
        }
        return instance;

    }


    @Override
    public void initPlatforSDK(final Context context) {
        try {
            // Uses the application context, not the passed one; the passed context is used only
            // for the EEA and consent checks.
            VungleAds.init(com.common.common.UserAppHelper.getApplication().getApplicationContext(), FIRSTID, new InitializationListener() {
                @Override
                public void onSuccess() {
                    boolean isLocationEea = AsyncTaskUtil.getInstance().isLocationEea(context);
                    boolean isAllowPersonalAds = AsyncTaskUtil.getInstance().isAllowPersonalAds(context);
                    if (isLocationEea) {
                        // The consent flag is whether personal ads are allowed; outside the EEA
                        // the GDPR status is left unset.
                        VunglePrivacySettings.setGDPRStatus(isAllowPersonalAds, "");
                    }
                    OnInitSuccess("");
                }

                @Override
                public void onError(@NonNull VungleError vungleError) {
                    if (vungleError != null) {
                        // Stores the error text for the base manager before signalling failure.
                        initErrorMsg = vungleError.getErrorMessage();
                    }
                    OnInitFaile(vungleError);
                }
            });
        } catch (Exception e) {
            log(e.getLocalizedMessage());
        }
    }


    /**
     * 告诉合作方我们这边的coppa状态
     */
    public void setChildDirected(boolean isChildDirected) {
        VunglePrivacySettings.setCOPPAStatus(isChildDirected);
    }

    @Override
    public void updatePrivacyStates() {
        // Age-restricted users are reported to the SDK as child-directed under COPPA.
        boolean isAgeRestricted = PrivacyUtils.isAgeRestrictedUser();
        setChildDirected(isAgeRestricted);
    }
}
