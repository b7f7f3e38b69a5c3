// Stand-in for the Bigo Ads SDK's ad (an AAR): what native and rewarded ads share.
package sg.bigo.ads.api;

import java.util.UUID;

/**
 * Title, description, advertiser and creative type are fixed placeholders here, where the SDK
 * gives those of the served creative.
 */
public abstract class Ad {
    private final AdBid bid = new AdBid();
    private final String creativeId = UUID.randomUUID().toString();
    private boolean destroyed;

    public AdBid getBid() {
        return bid;
    }

    public String getCreativeId() {
        return creativeId;
    }

    public boolean isExpired() {
        return destroyed;
    }

    public void destroy() {
        destroyed = true;
    }

    public String getTitle() {
        return "Bigo ad";
    }

    public String getDescription() {
        return "A placeholder ad";
    }

    public String getCallToAction() {
        return "Open";
    }

    public String getAdvertiser() {
        return "Bigo";
    }

    public String getWarning() {
        return "";
    }

    public boolean hasIcon() {
        return false;
    }

    public String getCreativeType() {
        return "IMAGE";
    }
}
