/*
 * Starts LevelPlay with FIRSTID through the base initSDK and routes ironSource impression data to
 * listeners keyed by ad unit id. The constructor adds one global impression listener, which runs
 * once for the single shared instance. Each impression is looked up by its mediation ad unit id
 * and passed to the listener registered for that id.
 */
package com.ads.adapters;

import android.content.Context;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.impressionData.ImpressionData;
import com.ironsource.mediationsdk.impressionData.ImpressionDataListener;
import com.unity3d.mediation.LevelPlay;
import com.unity3d.mediation.LevelPlayAdError;
import com.unity3d.mediation.LevelPlayInitListener;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Starts ironSource LevelPlay once with the app key, and hands each impression's data to the
 * listener that the ad unit's adapter registered last.
 */
public class IronSourceSdkManager extends BaseInitManager {
    private static volatile IronSourceSdkManager instance;
    /**
     * A ConcurrentHashMap lets adapters register while SDK callbacks read it, without a lock; a
     * later put for the same unit id replaces the earlier listener.
     */
    private final Map<String, ImpressionListener> impressionListeners = new ConcurrentHashMap<>();

    public interface ImpressionListener {
        void onImpressionSuccess(ImpressionData impressionData);
    }

    private IronSourceSdkManager() {
        TAG = "IronSourceSdkManager ";
        IronSource.addImpressionDataListener(new ImpressionDataListener() {
            @Override
            public void onImpressionSuccess(ImpressionData impressionData) {
                // The ad unit id is turned into a string to match the keys given to
                // registerImpressionDataListener; impressions for units with no listener are
                // dropped.
                ImpressionListener listener = impressionListeners.get(String.valueOf(impressionData.getMediationAdUnitId()));
                if (listener != null) {
                    listener.onImpressionSuccess(impressionData);
                }
            }
        });
    }

    public static IronSourceSdkManager getInstance() {
        if (instance == null) {
            synchronized (IronSourceSdkManager.class) {
                if (instance == null) {
                    instance = new IronSourceSdkManager();
                }
            }
        }
        return instance;
    }

    public boolean isIronsourceJhInit() {
        return isInit();
    }

    /**
     * Delegates to the base initSDK, so appKey becomes FIRSTID and the callback is handled there.
     */
    public void initIronsourceJhSDK(Context context, String appKey, InitCallback callback) {
        initSDK(context, appKey, callback);
    }

    public void registerImpressionDataListener(String unitId, ImpressionListener listener) {
        impressionListeners.put(unitId, listener);
    }

    @Override
    public void initPlatforSDK(Context context) {
        // The application context is passed so the SDK holds no activity.
        LevelPlay.init(context.getApplicationContext(), FIRSTID, new LevelPlayInitListener() {
            @Override
            public void onInitSuccess() {
                OnInitSuccess("");
            }

            @Override
            public void onInitFailed(LevelPlayAdError error) {
                // The message is kept in initErrorMsg before the failure is reported, and the
                // error object itself goes to OnInitFaile.
                initErrorMsg = error.getErrorMessage();
                OnInitFaile(error);
            }
        });
    }
}
