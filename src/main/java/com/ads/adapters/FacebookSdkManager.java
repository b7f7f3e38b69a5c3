/*
 * Keeps one shared instance that counts as started as soon as it is asked, with no SDK call, and
 * hands out the bidder token that Audience Network's BidderTokenProvider makes for a context.
 */
package com.ads.adapters;

import android.content.Context;

import com.facebook.ads.BidderTokenProvider;

/** Facebook Audience Network, bought through the bidding kit: its bids carry the SDK's bidder token. */
public class FacebookSdkManager extends BaseInitManager {
    private static FacebookSdkManager instance;

    private FacebookSdkManager() {
        TAG = "FacebookSdkManager ";
    }

    public static FacebookSdkManager getInstance() {
        if (instance == null) {
            synchronized (FacebookSdkManager.class) {
                if (instance == null) {
                    instance = new FacebookSdkManager();
                }
            }
        }
        return instance;
    }

    @Override
    public void initPlatforSDK(Context context) {
        // Reports success at once and reads no FIRSTID.
        OnInitSuccess("");
    }

    /**
     * Does not check isInit, so it works whether or not initSDK has run.
     */
    public String getFaceBookToken(Context context) {
        return BidderTokenProvider.getBidderToken(context);
    }
}
