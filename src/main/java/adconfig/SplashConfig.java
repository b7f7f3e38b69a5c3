package adconfig;

/** A splash slot. */
public class SplashConfig extends AdConfig2 {
    /** 0 the cold-start splash, 1 the hot splash on returning to the app. */
    public int hotsplash;

    public SplashConfig() {
    }

    public SplashConfig(int adzType, String adzCode, int hotsplash) {
        super(adzType, adzCode);
        this.hotsplash = hotsplash;
    }
}
