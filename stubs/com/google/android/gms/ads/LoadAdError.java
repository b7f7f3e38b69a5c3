// Stand-in for Google Mobile Ads' LoadAdError (an AAR): an ad that did not load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
