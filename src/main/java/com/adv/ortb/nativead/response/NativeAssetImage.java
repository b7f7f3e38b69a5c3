package com.adv.ortb.nativead.response;

/** The image asset, by its address. */
public class NativeAssetImage {
    private String url;

    public String getUrl() {
        return url;
    }
}
