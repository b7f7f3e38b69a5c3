/*
 * Holds the parsed fields of a native ad response; getters only hand them back, and Gson leaves
 * any field missing from the JSON as null.
 */
package com.adv.ortb.nativead.response;

import java.util.List;

/** The "native" object of an OpenRTB native ad's markup, as Gson reads it. */
public class NativeAdUnit {
    private List<NativeAsset> assets;
    private NativeLink link;
    /**
     * Plain impression tracker addresses; eventtrackers holds further tracker objects, each read
     * for its url.
     */
    private List<String> imptrackers;
    private String jstracker;
    private List<NativeEventTracker> eventtrackers;

    public List<NativeAsset> getAssets() {
        return assets;
    }

    public NativeLink getLink() {
        return link;
    }

    public List<String> getImptrackers() {
        return imptrackers;
    }

    public String getJstracker() {
        return jstracker;
    }

    public List<NativeEventTracker> getEventtrackers() {
        return eventtrackers;
    }
}
