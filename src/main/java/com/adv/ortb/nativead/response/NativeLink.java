package com.adv.ortb.nativead.response;

import java.util.List;

/** Where a click on the native ad leads, and the trackers a click fires. */
public class NativeLink {
    private String url;
    private List<String> clicktrackers;

    public String getUrl() {
        return url;
    }

    public List<String> getClicktrackers() {
        return clicktrackers;
    }
}
