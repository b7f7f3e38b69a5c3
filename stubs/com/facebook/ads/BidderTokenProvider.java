// Stand-in for Facebook Audience Network's bidder token provider (an AAR): the token that a bid
// request carries for this device's app.
package com.facebook.ads;

import android.content.Context;

import java.util.UUID;

public class BidderTokenProvider {
    private static String token;

    public static synchronized String getBidderToken(Context context) {
        if (token == null) {
            token = UUID.randomUUID().toString();
        }
        return token;
    }
}
