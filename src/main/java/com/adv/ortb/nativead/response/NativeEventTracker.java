package com.adv.ortb.nativead.response;

/** An event tracker, the address fired on the impression. */
public class NativeEventTracker {
    private String url;

    public String getUrl() {
        return url;
    }
}
