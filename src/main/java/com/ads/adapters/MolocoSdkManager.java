/*
 * Wraps Moloco.initialize in a lazily created singleton and turns the SDK's one status callback
 * into the base manager's success or failure report, keeping the failure description in
 * initErrorMsg.
 */
package com.ads.adapters;

import android.content.Context;

import com.moloco.sdk.publisher.Moloco;
import com.moloco.sdk.publisher.MolocoInitializationListener;

/** Starts the Moloco SDK once, with the app key of the first Moloco platform that asks. */
public class MolocoSdkManager extends BaseInitManager {
    /**
     * volatile makes the double-checked locking in getInstance work, so no thread sees a partly
     * built manager.
     */
    private static volatile MolocoSdkManager instance;

    private MolocoSdkManager() {
        TAG = "MolocoSdkManager ";
    }

    public static MolocoSdkManager getInstance() {
        if (instance == null) {
            synchronized (MolocoSdkManager.class) {
                if (instance == null) {
                    instance = new MolocoSdkManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initPlatforSDK(Context context) {
        // The application context keeps the SDK from holding an activity; FIRSTID comes from the
        // base manager.
        Moloco.initialize(context.getApplicationContext(), FIRSTID, new MolocoInitializationListener() {
            @Override
            public void onMolocoInitializationStatus(boolean initialized, String description) {
                if (initialized) {
                    OnInitSuccess("");
                } else {
                    // The description is stored before OnInitFaile runs, so it is already set
                    // while the failure is reported.
                    initErrorMsg = description;
                    OnInitFaile(description);
                }
            }
        });
    }
}
