package adconfig;

/** A banner slot. */
public class AdPlatformConfig extends AdConfig2 {
    /** 0 normal banner, 1 collapsible banner, 2 banner3. */
    public int bannerType;
    /** Seconds a banner stays before the next one is shown. */
    public double banRefreshTime = 30;
    /** Seconds before the refresh at which the banner's bidding starts. */
    public double bidAdvanceTime;

    public AdPlatformConfig() {
    }

    public AdPlatformConfig(int adzType, String adzCode) {
        super(adzType, adzCode);
    }
}
