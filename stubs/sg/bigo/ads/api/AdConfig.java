// Stand-in for the Bigo Ads SDK's start config (an AAR): the app id.
package sg.bigo.ads.api;

public class AdConfig {
    private final String appId;

    private AdConfig(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public static class Builder {
        private String appId;

        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public AdConfig build() {
            return new AdConfig(appId);
        }
    }
}
