/*
 * Immutable value holder for screen measurements in pixels and dp, plus dpi and pxRatio, with
 * value-based equals, hashCode and toString over all six fields.
 */
package com.moloco.sdk.common_adapter_internal;

public final class ScreenData {
    public final int widthPx;
    public final int heightPx;
    public final float widthDp;
    public final float heightDp;
    public final int dpi;
    public final float pxRatio;

    public ScreenData(int widthPx, int heightPx, float widthDp, float heightDp, int dpi, float pxRatio) {
        this.widthPx = widthPx;
        this.heightPx = heightPx;
        this.widthDp = widthDp;
        this.heightDp = heightDp;
        this.dpi = dpi;
        this.pxRatio = pxRatio;
    }

    public final int getWidthPx() {
        return widthPx;
    }

    public final int getHeightPx() {
        return heightPx;
    }

    public final float getWidthDp() {
        return widthDp;
    }

    public final float getHeightDp() {
        return heightDp;
    }

    public final int getDpi() {
        return dpi;
    }

    public final float getPxRatio() {
        return pxRatio;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ScreenData)) return false;
        ScreenData that = (ScreenData) o;
        // Float fields are compared with Float.compare rather than ==, so two NaN values count as
        // equal while 0.0f and -0.0f do not; this matches the bit-based hashCode below.
        return widthPx == that.widthPx
                && heightPx == that.heightPx
                && Float.compare(this.widthDp, that.widthDp) == 0
                && Float.compare(this.heightDp, that.heightDp) == 0
                && dpi == that.dpi
                && Float.compare(this.pxRatio, that.pxRatio) == 0;
    }

    @Override
    public int hashCode() {
        // Folds the fields in declaration order with multiplier 31; floats enter through
        // floatToIntBits so that values equal under Float.compare always hash the same, e.g.
        // widthPx 1080 and heightPx 1920 give 1080*31+1920 = 35400 before the third field.
        int result = widthPx;
        result = 31 * result + heightPx;
        result = 31 * result + Float.floatToIntBits(widthDp);
        result = 31 * result + Float.floatToIntBits(heightDp);
        result = 31 * result + dpi;
        result = 31 * result + Float.floatToIntBits(pxRatio);
        return result;
    }

    @Override
    public String toString() {
        return "ScreenData("
                + "widthPx=" + widthPx
                + ", heightPx=" + heightPx
                + ", widthDp=" + widthDp
                + ", heightDp=" + heightDp
                + ", dpi=" + dpi
                + ", pxRatio=" + pxRatio
                + ')';
    }
}
