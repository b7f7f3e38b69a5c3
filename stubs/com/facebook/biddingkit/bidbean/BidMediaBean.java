// Stand-in for the bidding kit's bid media bean: the creative of a server-side bid that the app
// renders itself (1: HTML, 2: image), with its click address and its impression and click trackers,
// as the bidding server's answer carries it ("bidMediaBean").
package com.facebook.biddingkit.bidbean;

import java.util.ArrayList;
import java.util.List;

public class BidMediaBean {
    private int mediaType;
    private String mediaContent;
    private String imgUrl;
    private String ctaUrl;
    private List<String> impressiontrackers = new ArrayList<>();
    private List<String> clicktrackers = new ArrayList<>();

    public int getMediaType() {
        return mediaType;
    }

    public String getMediaContent() {
        return mediaContent;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getCtaUrl() {
        return ctaUrl;
    }

    public List<String> getImpressiontrackers() {
        return impressiontrackers;
    }

    public List<String> getClicktrackers() {
        return clicktrackers;
    }
}
