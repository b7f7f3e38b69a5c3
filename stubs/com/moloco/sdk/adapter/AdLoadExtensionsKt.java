// Stand-in for the Moloco SDK publisher API (mediation adapter part): the load call of a mediation
// adapter, which loads the ad with its markup in the activity given.
package com.moloco.sdk.adapter;

import android.app.Activity;

import com.moloco.sdk.adapter.mediation.MediationType;
import com.moloco.sdk.publisher.AdFormatType;
import com.moloco.sdk.publisher.AdLoad;
import com.moloco.sdk.publisher.FullScreenAd;

public class AdLoadExtensionsKt {
    public static void loadAd(AdLoad adLoad, Activity activity, AdFormatType adFormatType, String adUnitId, String adMarkup,
                              String mediationName, String mediationSdkVersion, AdLoad.Listener listener,
                              MediationType mediationType, String mediatorVersion) {
        if (adLoad instanceof FullScreenAd) {
            ((FullScreenAd) adLoad).setActivity(activity);
        }
        adLoad.load(adMarkup, listener);
    }
}
