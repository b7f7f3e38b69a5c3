// Stand-in for the InMobi SDK's ad meta info (an AAR): the creative and its bid (a fixed
// placeholder: the stand-in runs no auction).
package com.inmobi.ads;

public class AdMetaInfo {
    /** The price of the placeholder bid. */
    public static final double PLACEHOLDER_BID = 1000.0;

    private final String creativeId;

    public AdMetaInfo(String creativeId) {
        this.creativeId = creativeId;
    }

    public String getCreativeID() {
        return creativeId;
    }

    public double getBid() {
        return PLACEHOLDER_BID;
    }
}
