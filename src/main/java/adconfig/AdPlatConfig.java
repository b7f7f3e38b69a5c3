package adconfig;

/** An interstitial slot. */
public class AdPlatConfig extends AdConfig2 {
    /** 0 the main interstitial, 3 the game-play one, 8 the exploratory one. */
    public int playinters;

    public AdPlatConfig() {
    }

    public AdPlatConfig(int adzType, String adzCode) {
        super(adzType, adzCode);
    }
}
