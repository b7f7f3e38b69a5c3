package com.ads.adapters;

import android.content.Context;

import com.maticoo.sdk.core.MaticooAds;
import com.maticoo.sdk.ad.utils.error.Error;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Starts the Maticoo SDK once; names the parts a native banner needs from an ad. */
public class MaticooInitManager extends BaseInitManager {
    private static volatile MaticooInitManager instance;

    private MaticooInitManager() {
        TAG = "MaticooInitManager ";
    }

    public static MaticooInitManager getInstance() {
        if (instance == null) {
            synchronized (MaticooInitManager.class) {
                if (instance == null) {
                    instance = new MaticooInitManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initPlatforSDK(Context context) {
        MaticooAds.init(context.getApplicationContext(), FIRSTID, new com.maticoo.sdk.core.InitCallback() {
            @Override
            public void onSuccess() {
                OnInitSuccess("");
            }

            @Override
            public void onError(Error error) {
                initErrorMsg = error == null ? "" : error.getMessage();
                OnInitFaile(error);
            }
        });
    }

    /** The parts the native banner shows: headline, body, call to action and media. */
    public List<String> getElementList() {
        return new ArrayList<>(Arrays.asList("headline", "body", "cta", "media"));
    }
}
