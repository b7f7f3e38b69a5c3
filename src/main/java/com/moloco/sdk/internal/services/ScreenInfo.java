/*
 * Immutable value holder for screen size in pixels and dp, density, integer dpi and per-axis xdpi
 * and ydpi, with value-based equals, hashCode and toString. The constructor interleaves width and
 * height as px then dp, unlike ScreenData, so callers must pass arguments in exactly this order.
 */
package com.moloco.sdk.internal.services;

public final class ScreenInfo {
    public final int screenWidthPx;
    public final float screenWidthDp;
    public final int screenHeightPx;
    public final float screenHeightDp;
    public final float density;
    public final int dpi;
    public final float xdpi;
    public final float ydpi;

    /**
     * Arguments are positional and several share a type, so swapping screenWidthDp with
     * screenHeightDp or xdpi with ydpi compiles without error.
     */
    public ScreenInfo(int screenWidthPx, float screenWidthDp, int screenHeightPx, float screenHeightDp, float density, int dpi, float xdpi, float ydpi) {
        this.screenWidthPx = screenWidthPx;
        this.screenWidthDp = screenWidthDp;
        this.screenHeightPx = screenHeightPx;
        this.screenHeightDp = screenHeightDp;
        this.density = density;
        this.dpi = dpi;
        this.xdpi = xdpi;
        this.ydpi = ydpi;
    }

    public final int getScreenWidthPx() {
        return screenWidthPx;
    }

    public final float getScreenWidthDp() {
        return screenWidthDp;
    }

    public final int getScreenHeightPx() {
        return screenHeightPx;
    }

    public final float getScreenHeightDp() {
        return screenHeightDp;
    }

    public final float getDensity() {
        return density;
    }

    public final float getXdpi() {
        return xdpi;
    }

    public final float getYdpi() {
        return ydpi;
    }

    public final int getDpi() {
        return dpi;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ScreenInfo)) return false;
        ScreenInfo that = (ScreenInfo) o;
        // Floats use Float.compare, so NaN equals NaN but 0.0f and -0.0f differ; two instances
        // differing only in the sign of a zero density are therefore unequal.
        return screenWidthPx == that.screenWidthPx
                && Float.compare(this.screenWidthDp, that.screenWidthDp) == 0
                && screenHeightPx == that.screenHeightPx
                && Float.compare(this.screenHeightDp, that.screenHeightDp) == 0
                && Float.compare(this.density, that.density) == 0
                && dpi == that.dpi
                && Float.compare(this.xdpi, that.xdpi) == 0
                && Float.compare(this.ydpi, that.ydpi) == 0;
    }

    @Override
    public int hashCode() {
        // Combines all eight fields in constructor order with multiplier 31, floats via
        // floatToIntBits, so the hash agrees with equals; int overflow simply wraps.
        int result = screenWidthPx;
        result = 31 * result + Float.floatToIntBits(screenWidthDp);
        result = 31 * result + screenHeightPx;
        result = 31 * result + Float.floatToIntBits(screenHeightDp);
        result = 31 * result + Float.floatToIntBits(density);
        result = 31 * result + dpi;
        result = 31 * result + Float.floatToIntBits(xdpi);
        result = 31 * result + Float.floatToIntBits(ydpi);
        return result;
    }

    @Override
    public String toString() {
        // Prints every field in constructor order, so the text reflects exactly what equals
        // compares.
        return "ScreenInfo("
                + "screenWidthPx=" + screenWidthPx
                + ", screenWidthDp=" + screenWidthDp
                + ", screenHeightPx=" + screenHeightPx
                + ", screenHeightDp=" + screenHeightDp
                + ", density=" + density
                + ", dpi=" + dpi
                + ", xdpi=" + xdpi
                + ", ydpi=" + ydpi
                + ')';
    }
}
