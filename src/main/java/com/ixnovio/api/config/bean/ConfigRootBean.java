package com.ixnovio.api.config.bean;

import java.util.List;

/** The API ads' local config (AdsCfg.json): the house videos that API network 21 shows. */
public class ConfigRootBean {
    private List<HouseAd> ads;

    public List<HouseAd> getAds() {
        return ads;
    }

    /** One house video: its creative id, video and click address. */
    public static class HouseAd {
        private String id;
        private String videoUrl;
        private String clickUrl;

        public String getId() {
            return id;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public String getClickUrl() {
            return clickUrl;
        }
    }
}
