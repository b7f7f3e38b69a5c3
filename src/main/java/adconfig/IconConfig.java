package adconfig;

/** An icon ad slot. */
public class IconConfig extends AdConfig2 {
    public IconConfig() {
    }

    public IconConfig(int adzType, String adzCode) {
        super(adzType, adzCode);
    }
}
