/*
 * A full-screen native slot's config, adding nothing to AdConfig2.
 */
package adconfig;

/** A full-screen native slot. */
public class NativeOverConfig extends AdConfig2 {
    public NativeOverConfig() {
    }

    public NativeOverConfig(int adzType, String adzCode) {
        super(adzType, adzCode);
    }
}
