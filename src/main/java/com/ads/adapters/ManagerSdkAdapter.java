package com.ads.adapters;

import android.app.Application;

/**
 * A network whose SDK one init manager starts: started from the ad config's ids at the ads' start,
 * so that its first request finds it ready. The manager takes the first of the ids (the app id).
 */
public abstract class ManagerSdkAdapter extends AdPlatformAdapter {

    protected abstract BaseInitManager getManager();

    /** The id the manager starts the SDK with. */
    protected String getInitId(String adIdVals) {
        return adIdVals == null ? "" : adIdVals.split(",")[0];
    }

    @Override
    public void initAdsSdk(Application application, String adIdVals) {
        getManager().initSDK(application, getInitId(adIdVals), null);
    }

    @Override
    public void updatePrivacyStates() {
        if (getManager().isInit()) {
            getManager().updatePrivacyStates();
        }
    }
}
